/*
 * Maps the ATTEMPTLOGINLOG table onto AttemptloginlogFormBean for the inherited PortalPO
 * operations. It supplies the column list, the insert and update placeholders, the
 * PreparedStatement bindings, and conversions from ResultSet rows or BaseBeans into beans. The
 * column order LOGINID, LOGINDATE must match across getColumnNames, the two placeholder strings
 * and the parameter indices. The bean to write is set through setAttemptloginlogForm before add or
 * update.
 */
package com.privenex.common.security.attemptloginlog;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AttemptloginlogPO extends PortalPO{
	/**
	 * Starts as an empty bean, so the binding methods always have a bean to read.
	 */
	AttemptloginlogFormBean formBean=new AttemptloginlogFormBean();
	public AttemptloginlogFormBean getAttemptloginlogForm(){
		return formBean;
	}
	public void setAttemptloginlogForm(AttemptloginlogFormBean formBean){
		this.formBean=formBean;
		// Keeps the inherited essForm in step with formBean. setForm updates only essForm, which
		// lets the two diverge.
		essForm=formBean;
	}
	public void setForm(FormBean curForm){
		essForm=curForm;
	}
	public FormBean fetchResult(ResultSet rs) throws SQLException{
        AttemptloginlogFormBean bean=new AttemptloginlogFormBean();
    // Values that are read pass through convert, while values that are written pass through
    // encodeString.
    bean.setLoginid(convert(rs.getString("LOGINID")));
    bean.setLogindate(rs.getTimestamp("LOGINDATE"));
		return bean;
	}
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException{
		// The output array has the same length and order as the input. Keys are read as uppercase
		// column names.
		AttemptloginlogFormBean[] curForms=new AttemptloginlogFormBean[baseBeans.length];
		for(int i=0;i<baseBeans.length;i++){
	BaseBean curBean=baseBeans[i];
	AttemptloginlogFormBean bean=new AttemptloginlogFormBean();
	
			bean.setLoginid(convert((String)curBean.get("LOGINID")));
			bean.setLogindate((java.sql.Timestamp)curBean.get("LOGINDATE"));
				curForms[i]=bean;

		}
		return curForms;
	}
	public String getColumnNames(){
		return "LOGINID, LOGINDATE";
	}
	public String getInsertValuesString(){
		return "?, ?";
	}
	public String getTableName(){
		return "ATTEMPTLOGINLOG";
	}
	public String getUpdateValuesString(){
		return "LOGINID=?, LOGINDATE=?";
	}
	public BaseBean getBaseBean(){
		BaseBean returnBean = new BaseBean();
	
		// Keys are uppercased so they match the column names that fetchResult reads.
		returnBean.put("loginid".toUpperCase(), encodeString(formBean.getLoginid()));
		returnBean.put("logindate".toUpperCase(), formBean.getLogindate());
		return returnBean;
	}
	public void prepareInsertStatement(PreparedStatement ps)
				throws SQLException{
				
			// Index 1 is LOGINID and index 2 is LOGINDATE, matching getColumnNames.
			ps.setString(1,encodeString(formBean.getLoginid()));
			ps.setTimestamp(2,formBean.getLogindate());
	
	}
	public void prepareUpdateStatement(PreparedStatement ps )
				throws SQLException{
			
				
			// Binds only the SET values. The row to update is chosen by the where clause that the
			// BO set.
			ps.setString(1,encodeString(formBean.getLoginid()));
			ps.setTimestamp(2,formBean.getLogindate());
	
	}
    
	public FormBean getFormBean(){
		return formBean;
	}
}
