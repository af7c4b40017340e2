/*
 * Holds the fields of a role form: the role's own attributes, begin and end values for its numeric
 * attributes, and the organisation and function selections that RoleBO reads when it links or
 * grants. The getters and setters return and store arrays as given, so a change made through one
 * reference shows through the other.
 */
package com.privenex.portal.role;

import com.privenex.common.bean.FormBean;


public class RoleFormBean extends FormBean {

	private String currRoleName = null;

	/**
	 * The single organisation whose grants RoleBO.disFuncGjj replaces. When this is null, that
	 * method uses the caller's organisation and writes it back here.
	 */
	private String selOrgID = null;

	/**
	 * Organisations the role is linked to by RoleBO.add and update. Null or empty means no
	 * organisation other than the caller's is linked.
	 */
	private String[] orgID = null;
	/**
	 * Selected function IDs. When this is null or empty, the grant methods in RoleBO clear the
	 * role's grants and insert none.
	 */
	private String[] funcID = null;

	private String roleID = null;

	private String roleName = null;

	private Integer userLinkNum = null;

	private Integer totalLinkNum = null;

	private String language = null;

	private Integer linkTime = null;

	private String face = null;

	private String recdac = null;

	private String sysType = null;

	/**
	 * The status that RoleBO.updateRoleStatus writes to one organisation-role link.
	 */
	private String status = null;

	/**
	 * The begin and end fields pair up for userLinkNum, totalLinkNum and linkTime. They are
	 * nullable Integers, so an unset value stays null rather than zero.
	 */
	private Integer beginUserLinkNum = null;

	private Integer endUserLinkNum = null;

	private Integer beginTotalLinkNum = null;

	private Integer endTotalLinkNum = null;

	private Integer beginLinkTime = null;

	private Integer endLinkTime = null;

	public RoleFormBean() {
	}

	public String getRoleID() {
		return this.roleID;
	}

	public void setRoleID(String p_roleID) {
		this.roleID = p_roleID;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String p_roleName) {
		this.roleName = p_roleName;
	}

	public Integer getUserLinkNum() {
		return this.userLinkNum;
	}

	public void setUserLinkNum(Integer p_userLinkNum) {
		this.userLinkNum = p_userLinkNum;
	}

	public Integer getTotalLinkNum() {
		return this.totalLinkNum;
	}

	public void setTotalLinkNum(Integer p_totalLinkNum) {
		this.totalLinkNum = p_totalLinkNum;
	}

	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String p_roleLanguage) {
		this.language = p_roleLanguage;
	}

	public Integer getLinkTime() {
		return this.linkTime;
	}

	public void setLinkTime(Integer p_linkTime) {
		this.linkTime = p_linkTime;
	}

	public String getFace() {
		return this.face;
	}

	public void setFace(String p_roleFace) {
		this.face = p_roleFace;
	}

	public String getRecdac() {
		return this.recdac;
	}

	public void setRecdac(String p_recdac) {
		this.recdac = p_recdac;
	}

	public String getSysType() {
		return this.sysType;
	}

	public void setSysType(String p_sysType) {
		this.sysType = p_sysType;
	}

	public Integer getBeginUserLinkNum() {
		return this.beginUserLinkNum;
	}

	public void setBeginUserLinkNum(Integer p_beginUserLinkNum) {
		this.beginUserLinkNum = p_beginUserLinkNum;
	}

	public Integer getEndUserLinkNum() {
		return this.endUserLinkNum;
	}

	public void setEndUserLinkNum(Integer p_endUserLinkNum) {
		this.endUserLinkNum = p_endUserLinkNum;
	}

	public Integer getBeginTotalLinkNum() {
		return this.beginTotalLinkNum;
	}

	public void setBeginTotalLinkNum(Integer p_beginTotalLinkNum) {
		this.beginTotalLinkNum = p_beginTotalLinkNum;
	}

	public Integer getEndTotalLinkNum() {
		return this.endTotalLinkNum;
	}

	public void setEndTotalLinkNum(Integer p_endTotalLinkNum) {
		this.endTotalLinkNum = p_endTotalLinkNum;
	}

	public Integer getBeginLinkTime() {
		return this.beginLinkTime;
	}

	public void setBeginLinkTime(Integer p_beginLinkTime) {
		this.beginLinkTime = p_beginLinkTime;
	}

	public Integer getEndLinkTime() {
		return this.endLinkTime;
	}

	public void setEndLinkTime(Integer p_endLinkTime) {
		this.endLinkTime = p_endLinkTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String[] getFuncID() {
		return funcID;
	}

	public void setFuncID(String[] funcID) {
		this.funcID = funcID;
	}

	public String getCurrRoleName() {
		return currRoleName;
	}

	public void setCurrRoleName(String currRoleName) {
		this.currRoleName = currRoleName;
	}

	public String[] getOrgID() {
		return orgID;
	}

	public void setOrgID(String[] orgID) {
		this.orgID = orgID;
	}

	public String getSelOrgID() {
		return selOrgID;
	}

	public void setSelOrgID(String selOrgID) {
		this.selOrgID = selOrgID;
	}

}
