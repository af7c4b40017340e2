/*
 * Holds the values of one organisation form as plain properties. Every setter stores its argument
 * as given and every getter returns the field unchanged, with no checking, trimming or conversion.
 */
package com.privenex.portal.org;

import com.privenex.common.bean.FormBean;

/**
 * One PORTAL_ORG row (see OrgPO; level is the P_LEVEL column) plus the fields the organisation
 * pages post: funcID holds the checked functions of the organisation, newUpOrgID and
 * newLevelSort the parent and sort number chosen on the edit page, rootOrgID the organisation
 * the page returns to after a delete.
 */
public class OrgFormBean extends FormBean {
	/**
	 * Every field starts as null, so a property that was never set reads back as null rather than
	 * as an empty string or zero.
	 */
	private String orgID = null;
	private String orgName = null;
	private String orgEnName = null;
	private String orgShortName = null;
	private String address = null;
	private String postcode = null;
	private String principal = null;
	private String fax = null;
	private String phone = null;
	private String email = null;
	private String url = null;
	private String upOrgID = null;
	private String upBusiOrgID = null;
	private String areaID = null;
	private String innerID = null;
	private String status = null;
	private String isLeaf = null;
	private String levelID = null;
	/**
	 * levelSort, level and newLevelSort are Integer rather than int, so a missing number stays
	 * null instead of becoming 0.
	 */
	private Integer levelSort = null;
	private String recdac = null;
	private Integer level = null;
	/**
	 * newUpOrgID and newLevelSort sit beside upOrgID and levelSort, so the bean can hold the
	 * current parent and position and the newly chosen ones at the same time.
	 */
	private String newUpOrgID = null;
	private Integer newLevelSort = null;
	private String rootOrgID = null;
	/**
	 * An array because several checked functions can arrive under one name; it stays null until
	 * setFuncID is called.
	 */
	private String[] funcID = null;

	/**
	 * A public no-argument constructor, which JavaBeans tools need to create the bean before they
	 * call its setters.
	 */
	public OrgFormBean() {
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgEnName() {
		return orgEnName;
	}

	public void setOrgEnName(String orgEnName) {
		this.orgEnName = orgEnName;
	}

	public String getOrgShortName() {
		return orgShortName;
	}

	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpOrgID() {
		return upOrgID;
	}

	public void setUpOrgID(String upOrgID) {
		this.upOrgID = upOrgID;
	}

	public String getUpBusiOrgID() {
		return upBusiOrgID;
	}

	public void setUpBusiOrgID(String upBusiOrgID) {
		this.upBusiOrgID = upBusiOrgID;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getInnerID() {
		return innerID;
	}

	public void setInnerID(String innerID) {
		this.innerID = innerID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getLevelID() {
		return levelID;
	}

	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}

	public Integer getLevelSort() {
		return levelSort;
	}

	public void setLevelSort(Integer levelSort) {
		this.levelSort = levelSort;
	}

	public String getRecdac() {
		return recdac;
	}

	public void setRecdac(String recdac) {
		this.recdac = recdac;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getNewUpOrgID() {
		return newUpOrgID;
	}

	public void setNewUpOrgID(String newUpOrgID) {
		this.newUpOrgID = newUpOrgID;
	}

	public Integer getNewLevelSort() {
		return newLevelSort;
	}

	public void setNewLevelSort(Integer newLevelSort) {
		this.newLevelSort = newLevelSort;
	}

	public String getRootOrgID() {
		return rootOrgID;
	}

	public void setRootOrgID(String rootOrgID) {
		this.rootOrgID = rootOrgID;
	}

	public String[] getFuncID() {
		return funcID;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to that array show through
	 * getFuncID, and the reverse.
	 */
	public void setFuncID(String[] funcID) {
		this.funcID = funcID;
	}
}
