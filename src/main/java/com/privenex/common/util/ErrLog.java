/*
 * Maps one ERRLOG row, with columns OWNER, TIME, LEVEL, MESSAGE and EXP, to and from an ErrForm
 * for the ESSPO persistence base. add, getBaseBean and prepareInsertStatement all read the bean
 * field, so setBean must be called before any of them. add runs the insert SQL from getInsertSQL
 * through tranPersistent.
 */
package com.privenex.common.util;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.ESSPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class ErrLog extends ESSPO{
	public ErrForm bean = null;

	/**
	 * Prints the error and rethrows it, so a caller such as ESSLogWriter.writeToDB sees the
	 * failure; the returned value is always 0.
	 */
	public int add() throws Exception {
		int row = 0;
		String tempSQL = getInsertSQL();
		try {
			tranPersistent.execute(tempSQL);
		} catch (Exception ex) {
			System.out.println("Log Error:" + ex);
			throw ex;
		}
		return row;
	}

	public FormBean fetchResult(ResultSet rs) throws SQLException {
		ErrForm bean = new ErrForm();
		bean.setOwner(rs.getString("OWNER"));
		bean.setTime(rs.getTimestamp("TIME"));
		bean.setLevel(rs.getString("LEVEL"));
		bean.setMessage(rs.getString("MESSAGE"));
		bean.setExp(rs.getString("EXP"));
		return bean;
	}

	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		// Reads values by the same upper-case column keys that getBaseBean writes, so the two stay
		// in step.
		ErrForm[] curForms = new ErrForm[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			ErrForm bean = new ErrForm();
			bean.setOwner((String)curBean.get("OWNER"));
			bean.setTime((Timestamp)curBean.get("TIME"));
			bean.setLevel((String)curBean.get("LEVEL"));
			bean.setMessage((String)curBean.get("MESSAGE"));
			bean.setExp((String)curBean.get("EXP"));
			curForms[i] = bean;
		}
		return curForms;
	}

	public String getColumnNames() {
		return "OWNER, TIME, LEVEL, MESSAGE, EXP";
	}

	public String getInsertValuesString() {
		return "?, ?, ?, ?, ?";
	}

	public String getTableName() {
		return "ERRLOG";
	}

	public String getUpdateValuesString() {
		return "";
	}

	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		returnBean.put("owner".toUpperCase(),bean.getOwner());
		returnBean.put("time".toUpperCase(),bean.getTime());
		returnBean.put("level".toUpperCase(),bean.getLevel());
		returnBean.put("message".toUpperCase(),bean.getMessage());
		returnBean.put("exp".toUpperCase(),bean.getExp());
		return returnBean;
	}
	
	/**
	 * Parameter positions 1 to 5 must follow the column order in getColumnNames and the five
	 * placeholders of getInsertValuesString.
	 */
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1, bean.getOwner());
		ps.setTimestamp(2, bean.getTime());
		ps.setString(3, bean.getLevel());
		ps.setString(4, bean.getMessage());
		ps.setString(5, bean.getExp());
	}
	
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
	}
	
	public ErrForm getBean() {
		return bean;
	}

	/**
	 * Also stores the bean as essForm, the form field of the ESSPO base.
	 */
	public void setBean(ErrForm bean) {
		this.bean = bean;
		this.essForm = bean;
	}
	
	

}
