/*
 * Maps MSG_BUSIDIC rows to and from MSG_BUSIDICFormBean for the PortalPO base. The column list,
 * the placeholder strings and both prepare methods use the order BUSIID, DICID, SENDFLAG, and they
 * must stay aligned when a column is added. The formBean field holds the values that the next
 * insert or update binds, so callers set it first.
 */
package com.privenex.adp.msgbusidic;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MSG_BUSIDICPO extends PortalPO {

	/**
	 * Starts as an empty bean, so binding before setMSG_BUSIDICForm sends null for all three
	 * columns.
	 */
	MSG_BUSIDICFormBean formBean = new MSG_BUSIDICFormBean();

	public MSG_BUSIDICFormBean getMSG_BUSIDICForm() {
		return formBean;
	}

	public void setMSG_BUSIDICForm(MSG_BUSIDICFormBean formBean) {
		this.formBean = formBean;
	}

	public FormBean fetchResult(ResultSet rs) throws SQLException {
		MSG_BUSIDICFormBean formBean = new MSG_BUSIDICFormBean();
		formBean.setBUSIID(rs.getString("BUSIID"));
		formBean.setDICID(rs.getString("DICID"));
		formBean.setSENDFLAG(rs.getString("SENDFLAG"));
		return formBean;
	}

	public String getColumnNames() {
		return "BUSIID, DICID, SENDFLAG";
	}

	public String getInsertValuesString() {
		return "?, ?, ?";
	}

	public String getTableName() {
		return "MSG_BUSIDIC";
	}

	public String getUpdateValuesString() {
		return "BUSIID=?, DICID=?, SENDFLAG=?";
	}

	public void prepareInsertStatement(PreparedStatement st) throws SQLException {
		st.setString(1, formBean.getBUSIID());
		st.setString(2, formBean.getDICID());
		st.setString(3, formBean.getSENDFLAG());
	}

	/**
	 * Update also rewrites the key columns BUSIID and DICID; the where clause set beforehand
	 * chooses the row.
	 */
	public void prepareUpdateStatement(PreparedStatement st) throws SQLException {
		st.setString(1, formBean.getBUSIID());
		st.setString(2, formBean.getDICID());
		st.setString(3, formBean.getSENDFLAG());
	}

	public BaseBean getBaseBean(){
        BaseBean returnBean = new BaseBean();
        // Keys are upper-cased, so "busiid" becomes BUSIID, matching the keys read in
        // fetchResult(BaseBean[]).
        returnBean.put("busiid".toUpperCase(),formBean.getBUSIID());
        returnBean.put("dicid".toUpperCase(),formBean.getDICID());    
        returnBean.put("sendflag".toUpperCase(),formBean.getSENDFLAG());    
        return returnBean;
	}

   public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        MSG_BUSIDICFormBean[] curForms = new MSG_BUSIDICFormBean[baseBeans.length];
        
        for(int i=0; i<baseBeans.length; i++){
            BaseBean curBean = baseBeans[i];
            MSG_BUSIDICFormBean bean = new MSG_BUSIDICFormBean();
            bean.setBUSIID((String) curBean.get("BUSIID"));
            // Unlike fetchResult(ResultSet), this also copies BUSINAME and DICNAME from the
            // fetched row.
            bean.setBUSINAME((String) curBean.get("BUSINAME"));
            bean.setDICID((String) curBean.get("DICID"));
            bean.setDICNAME((String) curBean.get("DICNAME"));
            bean.setSENDFLAG((String) curBean.get("SENDFLAG"));
            curForms[i] = bean;
        }
        return curForms;
    }

}
