/*
 * Holds the values of one MULTILEVELDIC dictionary entry. MLDPO fills it from a result row or a
 * BaseBean and reads it back to bind insert and update parameters. Every field starts null. The
 * numeric fields are Integer wrappers, so a missing number can stay null rather than becoming
 * zero.
 */
package com.privenex.common.util.MLD;

import com.privenex.common.bean.FormBean;

public class MLDFormBean extends FormBean {

	/**
	 * MLDPO fills this from SYSTEMID with getInt, so a NULL column arrives here as 0 rather than
	 * null; the same holds for upSysID.
	 */
	private Integer systemID = null;
	
	private Integer upSysID = null;
	
	private String typeID = null;
	
	private String itemID = null;
	
	private String itemVal = null;
	
	private String itemValOther = null;
	
	private String updMark = null;
	
	private String status = null;
	
	/**
	 * Set from P_LEVEL. Unlike systemID, it stays null when the column is NULL, and the same
	 * applies to outOrder.
	 */
	private Integer p_level = null;
	
	private Integer outOrder = null;
	
	private String recdec = null;
	
	/**
	 * rootSysID, newUpSysID and newOutOrder have no column in MLDPO's mapping, so MLDPO never
	 * loads them from the table or writes them to it.
	 */
	private Integer rootSysID = null;
	
	private Integer newUpSysID = null;
	
	private Integer newOutOrder = null;
	
	private String logicID = null;

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemVal() {
		return itemVal;
	}

	public void setItemVal(String itemVal) {
		this.itemVal = itemVal;
	}

	public Integer getOutOrder() {
		return outOrder;
	}

	public void setOutOrder(Integer outOrder) {
		this.outOrder = outOrder;
	}

	public String getRecdec() {
		return recdec;
	}

	public void setRecdec(String recdec) {
		this.recdec = recdec;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getSystemID() {
		return systemID;
	}

	public void setSystemID(Integer systemID) {
		this.systemID = systemID;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getUpdMark() {
		return updMark;
	}

	public void setUpdMark(String updMark) {
		this.updMark = updMark;
	}

	public Integer getUpSysID() {
		return upSysID;
	}

	public void setUpSysID(Integer upSysID) {
		this.upSysID = upSysID;
	}

	public Integer getNewOutOrder() {
		return newOutOrder;
	}

	public void setNewOutOrder(Integer newOutOrder) {
		this.newOutOrder = newOutOrder;
	}

	public Integer getNewUpSysID() {
		return newUpSysID;
	}

	public void setNewUpSysID(Integer newUpSysID) {
		this.newUpSysID = newUpSysID;
	}

	public Integer getRootSysID() {
		return rootSysID;
	}

	public void setRootSysID(Integer rootSysID) {
		this.rootSysID = rootSysID;
	}

	public String getLogicID() {
		return logicID;
	}

	public void setLogicID(String logicID) {
		this.logicID = logicID;
	}

	public String getItemValOther() {
		return itemValOther;
	}

	public void setItemValOther(String itemValOther) {
		this.itemValOther = itemValOther;
	}

	/**
	 * The getter and setter keep the underscore of the field name, matching the P_LEVEL key that
	 * MLDPO.getBaseBean builds by upper-casing "p_level".
	 */
	public Integer getP_level() {
		return p_level;
	}

	public void setP_level(Integer p_level) {
		this.p_level = p_level;
	}
	
}
