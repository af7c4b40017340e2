/*
 * Maps rows of the PORTAL_FUNC table to FuncFormBean objects and back, and supplies the table
 * name, column list and placeholder strings that the PortalPO superclass works with. The held
 * formBean is the source for getBaseBean and both prepare methods, so callers set it with
 * setFuncForm before using them. The two fetchResult methods instead build new beans from a JDBC
 * ResultSet or from BaseBean maps. The ten columns keep one fixed order across the column list,
 * the placeholder strings and the prepare methods, so a column change must be made in all of them
 * together.
 */
package com.privenex.portal.func;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Persistent Object : <B>功能节点</B>。
 */
@SuppressWarnings({"ALL"})
public class FuncPO extends PortalPO
{

	// Starts as an empty bean so the object can be used before setFuncForm replaces it.
	FuncFormBean formBean = new FuncFormBean();



	/**
	 * Creates a new <code>FuncPO</code> instance.
	 */
	public FuncPO() {
	}

	/**
	 * Returns the form bean held by this persistent object.
	 */
	public FuncFormBean getFuncForm() {
		return formBean;
	}

	/**
	 * Sets the form bean from outside.
	 */
	public void setFuncForm(FuncFormBean formBean) {
		this.formBean = formBean;
	}

	/**
	 * Get all the column values from the resultSet and put them into a formBean.
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		FuncFormBean bean = new FuncFormBean();
		bean.setFuncID(rs.getString("FUNCID"));
		bean.setFuncName(rs.getString("FUNCNAME"));
		bean.setFuncDesc(rs.getString("FUNCDESC"));
		bean.setParentFuncID(rs.getString("PARENTFUNCID"));
		bean.setUrl(rs.getString("URL"));
		bean.setIsLeaf(rs.getString("ISLEAF"));
		bean.setSysType(rs.getString("SYSTYPE"));
		bean.setLevelID(rs.getString("LEVELID"));
		// ResultSet.getInt returns 0 for SQL NULL, so a missing LEVELSORT or P_LEVEL becomes 0
		// here, not null.
		bean.setLevelSort(new Integer(rs.getInt("LEVELSORT")));
		bean.setLevel(new Integer(rs.getInt("P_LEVEL")));
		return bean;
	}



	// Converts each BaseBean into a FuncFormBean using the same upper-case keys as the columns. An
	// empty array gives an empty result. The LEVELSORT and P_LEVEL entries must hold Integer
	// values, or the casts throw ClassCastException.
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		FuncFormBean curForm = null;
		BaseBean curBean = null;

		FuncFormBean[] curForms = new FuncFormBean[baseBeans.length];

		for (int i=0; i<baseBeans.length; i++) {
			curBean = baseBeans[i];
			curForm = new FuncFormBean();
			curForm.setFuncID((String)curBean.get("FUNCID"));
			curForm.setFuncName((String)curBean.get("FUNCNAME"));
			curForm.setFuncDesc((String)curBean.get("FUNCDESC"));
			curForm.setParentFuncID((String)curBean.get("PARENTFUNCID"));
			curForm.setUrl((String)curBean.get("URL"));
			curForm.setIsLeaf((String)curBean.get("ISLEAF"));
			curForm.setSysType((String)curBean.get("SYSTYPE"));
			curForm.setLevelID((String)curBean.get("LEVELID"));
			curForm.setLevelSort((Integer)curBean.get("LEVELSORT"));
			curForm.setLevel((Integer)curBean.get("P_LEVEL"));

			curForms[i] = curForm;
		}

		return curForms;
	}

	public String getColumnNames() {
		// The order here must match parameter indexes 1 to 10 in prepareInsertStatement.
		return "FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT,P_LEVEL";
	}

	public String getInsertValuesString() {
		return "?, ?, ?, ?, ?, ?, ?, ?, ?,?";
	}



	public String getTableName() {
		return "PORTAL_FUNC";
	}



	public String getUpdateValuesString() {
		// Every column is set, FUNCID included, in the same order that prepareUpdateStatement
		// binds them.
		return "FUNCID=?, FUNCNAME=?, FUNCDESC=?, PARENTFUNCID=?, URL=?, ISLEAF=?, SYSTYPE=?, LEVELID=?, LEVELSORT=?,P_LEVEL=?";
	}

	/**
	 * Convert formbean to dynabean(put all fields to the bean,
	 * the columnNames will be put by getColumnNames() method.
	 */
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		// Keys are upper-cased so they equal the column names; for example "p_level" becomes
		// "P_LEVEL".
		returnBean.put("funcID".toUpperCase(),formBean.getFuncID());
		returnBean.put("funcName".toUpperCase(),formBean.getFuncName());
		returnBean.put("funcDesc".toUpperCase(),formBean.getFuncDesc());
		returnBean.put("parentFuncID".toUpperCase(),formBean.getParentFuncID());
		returnBean.put("url".toUpperCase(),formBean.getUrl());
		returnBean.put("isLeaf".toUpperCase(),formBean.getIsLeaf());
		returnBean.put("sysType".toUpperCase(),formBean.getSysType());
		returnBean.put("levelID".toUpperCase(),formBean.getLevelID());
		returnBean.put("levelSort".toUpperCase(),formBean.getLevelSort());
		returnBean.put("p_level".toUpperCase(),formBean.getLevel());
		returnBean.setTableName(getTableName());
		// trim applies to the whole string, not to each entry, so every entry after FUNCID except
		// P_LEVEL keeps a leading space.
		returnBean.setColNames(getColumnNames().trim().split(","));

		return returnBean;
	}

	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1,formBean.getFuncID());
		ps.setString(2,formBean.getFuncName());
		ps.setString(3,formBean.getFuncDesc());
		ps.setString(4,formBean.getParentFuncID());
		ps.setString(5,formBean.getUrl());
		ps.setString(6,formBean.getIsLeaf());
		ps.setString(7,formBean.getSysType());
		ps.setString(8,formBean.getLevelID());
		// Integer columns go through the inherited prepareSetInt helper rather than ps.setString.
		this.prepareSetInt(ps, 9, formBean.getLevelSort());
		this.prepareSetInt(ps, 10, formBean.getLevel());
	}

	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1,formBean.getFuncID());
		ps.setString(2,formBean.getFuncName());
		ps.setString(3,formBean.getFuncDesc());
		ps.setString(4,formBean.getParentFuncID());
		ps.setString(5,formBean.getUrl());
		ps.setString(6,formBean.getIsLeaf());
		ps.setString(7,formBean.getSysType());
		ps.setString(8,formBean.getLevelID());
	this.prepareSetInt(ps, 9, formBean.getLevelSort());
		this.prepareSetInt(ps, 10, formBean.getLevel());
	}
}
