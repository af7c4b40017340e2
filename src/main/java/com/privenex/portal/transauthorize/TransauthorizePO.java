/*
 * Maps rows of PORTAL_TRANSAUTH to TransauthorizeFormBean objects and back. Reads build a new bean
 * from a ResultSet row or from a BaseBean map. Writes take their values from the formBean field,
 * which the BO sets before calling add or update. The column list, the placeholder strings and the
 * bind indexes all follow the same order of nine columns.
 */
package com.privenex.portal.transauthorize;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TransauthorizePO extends PortalPO {
	/**
	 * A new PO holds an empty bean until setTransauthorizeForm replaces it; getBaseBean and both
	 * prepare methods read whichever bean was set last.
	 */
	TransauthorizeFormBean formBean = new TransauthorizeFormBean();

	public TransauthorizeFormBean getTransauthorizeForm() {
		return formBean;
	}

	public void setTransauthorizeForm(TransauthorizeFormBean formBean) {
		this.formBean = formBean;
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		TransauthorizeFormBean bean = new TransauthorizeFormBean();
		// Under JDBC, getInt returns 0 for a NULL TRANSID.
		bean.setTransId(new Integer(rs.getInt("TRANSID")));
		bean.setCurrOperid(rs.getString("CURROPERID"));
		bean.setTransOperid(rs.getString("TRANSOPERID"));
		bean.setTransStartDate(rs.getString("TRANSSTARTDATE"));
		bean.setTransEndDate(rs.getString("TRANSENDDATE"));
		bean.setTransFlag(rs.getString("TRANSFLAG"));
		bean.setTransMemo(rs.getString("TRANSMEMO"));
		bean.setTransRoleid(rs.getString("TRANSROLEID"));
		// The date is kept as text; the bean's getter accepts only yyyy-mm-dd and returns the
		// current date for any other form.
		bean.setTransCreateDate(rs.getString("TRANSCREATEDATE"));
		return bean;
	}

	@Override
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		// The output has the same length and order as the input, and an empty input gives an empty
		// array.
		TransauthorizeFormBean[] curForms = new TransauthorizeFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			TransauthorizeFormBean bean = new TransauthorizeFormBean();

			// The other columns are read with toString, so a null value for them throws
			// NullPointerException. A null end date or memo is kept as null.
			bean.setTransId(Integer.valueOf(curBean.get("TRANSID").toString()));
			bean.setCurrOperid(curBean.get("CURROPERID").toString());
			bean.setTransOperid(curBean.get("TRANSOPERID").toString());
			bean.setTransStartDate(curBean.get("TRANSSTARTDATE").toString());
			bean.setTransEndDate(curBean.get("TRANSENDDATE") == null ? null : curBean.get("TRANSENDDATE").toString());
			bean.setTransFlag(curBean.get("TRANSFLAG").toString());
			bean.setTransMemo(curBean.get("TRANSMEMO") == null ? null : curBean.get("TRANSMEMO").toString());
			bean.setTransRoleid(curBean.get("TRANSROLEID").toString());
			bean.setTransCreateDate(curBean.get("TRANSCREATEDATE").toString());
			curForms[i] = bean;
		}
		return curForms;
	}

	@Override
	public String getColumnNames() {
        // Nine columns; this order must match the placeholders and the bind indexes 1 to 9 below.
        return "TRANSID, CURROPERID, TRANSOPERID, TRANSSTARTDATE, TRANSENDDATE, TRANSFLAG, TRANSMEMO,TRANSROLEID,TRANSCREATEDATE";
	}

	@Override
	public String getInsertValuesString() {
		return "?, ?, ?, ?, ?, ?, ?, ?, ?";
	}

	@Override
	public String getTableName() {
		return "PORTAL_TRANSAUTH";
	}

	@Override
	public String getUpdateValuesString() {
        // TRANSID is assigned as well, its own value; the BO's where clause decides which rows
        // change.
        return "TRANSID=?, CURROPERID=?, TRANSOPERID=?, TRANSSTARTDATE=?, TRANSENDDATE=?, TRANSFLAG=?, TRANSMEMO=?, TRANSROLEID=?, TRANSCREATEDATE=?";
	}

	@Override
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		// toUpperCase makes keys match the column names, so "transId" becomes "TRANSID".
		returnBean.put("transId".toUpperCase(),formBean.getTransId());
		returnBean.put("currOperid".toUpperCase(),formBean.getCurrOperid());
		returnBean.put("transOperid".toUpperCase(),formBean.getTransOperid());
		returnBean.put("transStartDate".toUpperCase(),formBean.getTransStartDate());
		returnBean.put("transEndDate".toUpperCase(),formBean.getTransEndDate());
		returnBean.put("transFlag".toUpperCase(),formBean.getTransFlag());
		returnBean.put("transMemo".toUpperCase(),formBean.getTransMemo());
		returnBean.put("TRANSROLEID", formBean.getTransRoleid());
		// Holds the stored creation date, or the current date when none is set.
		returnBean.put("TRANSCREATEDATE", formBean.getTransCreateDate());
		return returnBean;
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
        // Indexes 1 to 9 follow getColumnNames, and the date at 9 is the only value bound with
        // setDate.
        prepareSetInt(ps, 1, formBean.getTransId());
		ps.setString(2, formBean.getCurrOperid());
		ps.setString(3, formBean.getTransOperid());
		ps.setString(4, formBean.getTransStartDate());
		ps.setString(5, formBean.getTransEndDate());
		ps.setString(6, formBean.getTransFlag());
		ps.setString(7, formBean.getTransMemo());
		ps.setString(8, formBean.getTransRoleid());
		// Index 9 binds getTransCreateDate: the stored date, or the current date when none is set.
		ps.setDate(9, formBean.getTransCreateDate());
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
		prepareSetInt(ps, 1, formBean.getTransId());
		ps.setString(2, formBean.getCurrOperid());
		ps.setString(3, formBean.getTransOperid());
		ps.setString(4, formBean.getTransStartDate());
		ps.setString(5, formBean.getTransEndDate());
		ps.setString(6, formBean.getTransFlag());
		ps.setString(7, formBean.getTransMemo());
		ps.setString(8, formBean.getTransRoleid());
		// getTransCreateDate never returns null, so index 9 always receives a date: the one copied
		// by the BO, or today's date.
		ps.setDate(9, formBean.getTransCreateDate());
	}

}
