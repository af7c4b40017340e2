/*
 * Form bean carrying one PORTAL_FUNC row between the pages and FuncBO, plus the move targets
 * newParentFuncID and newLevelSort, which FuncBO.update compares with the current parent and
 * position; every field starts null and has a plain getter and setter.
 */
package com.privenex.portal.func;

import com.privenex.common.bean.FormBean;

/**
 * 系统功能信息的表单数据类
 * 
 * 对应于系统功能信息管理页面，实现与页面之间的数据传递。
 */
public class FuncFormBean extends FormBean {

	/**
	 * 变量定义
	 */
	private String funcID = null;
	private String funcName = null;
	private String funcDesc = null;
	/**
	 * "$$$$$$$$" for a top-level function; FuncAction treats null the same way when it builds the
	 * parent selector.
	 */
	private String parentFuncID = null;
	/**
	 * When set and different from parentFuncID, update moves the node under this parent.
	 */
	private String newParentFuncID = null;
	private String url = null;
	private String isLeaf = null;
	private String sysType = null;
	/**
	 * Path string that remove and update use to find the subtree; FuncBO fills it in on add.
	 */
	private String levelID = null;
	/**
	 * Position among the siblings under the same parent.
	 */
	private Integer levelSort = null;
	/**
	 * When it differs from levelSort and the parent is unchanged, update shifts the siblings in
	 * between to make room.
	 */
	private Integer newLevelSort = null;
	/**
	 * FuncBO sets this to the levelID length divided by three.
	 */
	private Integer level = null; // 层数级别

	public String getFuncID() {
		return funcID;
	}

	public void setFuncID(String funcID) {
		this.funcID = funcID;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getParentFuncID() {
		return parentFuncID;
	}

	public void setParentFuncID(String parentFuncID) {
		this.parentFuncID = parentFuncID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getSysType() {
		return sysType;
	}

	public void setSysType(String sysType) {
		this.sysType = sysType;
	}

	public String getFuncDesc() {
		return funcDesc;
	}

	public void setFuncDesc(String funcDesc) {
		this.funcDesc = funcDesc;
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

	public String getNewParentFuncID() {
		return newParentFuncID;
	}

	public void setNewParentFuncID(String newParentFuncID) {
		this.newParentFuncID = newParentFuncID;
	}

	public Integer getNewLevelSort() {
		return newLevelSort;
	}

	public void setNewLevelSort(Integer newLevelSort) {
		this.newLevelSort = newLevelSort;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
