/*
 * Maps the STP_TEMPLATE table to Stp_templateFormBean for the PortalPO base class. It names the
 * table and its nine columns, supplies the placeholder lists for insert and update, and binds the
 * current bean's fields to statements. It also builds beans back from a ResultSet row or from
 * BaseBean maps. Every write reads the bean set through setStp_templateForm, while both
 * fetchResult methods create new beans and leave that bean untouched.
 */
package com.privenex.adp.stp_template;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Stp_templatePO extends PortalPO {
    /**
     * Starts as an empty bean and is replaced whenever setStp_templateForm is called.
     */
    Stp_templateFormBean formBean = new Stp_templateFormBean();


    /**
     * Method getStp_templateForm
     * 
     * 
     * @return Stp_templateFormBean
     */
    public Stp_templateFormBean getStp_templateForm() {
        return formBean;
    }


	/**
	 * Method setStp_templateForm
	 * 
	 * @param astp_templateForm 
	 */
	public void setStp_templateForm(Stp_templateFormBean astp_templateForm) {
		this.formBean = astp_templateForm;
		// essForm is a base-class field. Setting both fields makes this class and the PortalPO
		// side point at the same bean.
		this.essForm = astp_templateForm;
	}



    @Override
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        Stp_templateFormBean bean = new Stp_templateFormBean();
        
        // The column labels must match getColumnNames. Dates are read with getDate, so they are
        // already java.sql.Date and need no conversion.
        bean.setTemplateid(convert(rs.getString("TEMPLATEID")));
		bean.setMessagetype(convert(rs.getString("MESSAGETYPE")));
		bean.setTempname(convert(rs.getString("TEMPNAME")));
		bean.setTempstate(convert(rs.getString("TEMPSTATE")));
		bean.setCreatedate(rs.getDate("CREATEDATE"));
		bean.setUpdatedate(rs.getDate("UPDATEDATE"));
		bean.setCreateuser(convert(rs.getString("CREATEUSER")));
		bean.setUpdateuser(convert(rs.getString("UPDATEUSER")));
		bean.setTempmemo(convert(rs.getString("TEMPMEMO")));

        return bean;
    }

    @Override
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        // Produces one output bean per input map, in the same order. An empty input gives an empty
        // array.
        Stp_templateFormBean[] curForms = new Stp_templateFormBean[baseBeans.length];
        BaseBean curBean = null;
        Stp_templateFormBean bean = null;
        for (int i = 0; i < baseBeans.length; i++) {
            curBean = baseBeans[i];
            bean = new Stp_templateFormBean();

			bean.setTemplateid(convert((String)curBean.get("TEMPLATEID")));
			bean.setMessagetype(convert((String)curBean.get("MESSAGETYPE")));
			bean.setTempname(convert((String)curBean.get("TEMPNAME")));
			bean.setTempstate(convert((String)curBean.get("TEMPSTATE")));
			// The map may hold a java.util.Date, so it is rebuilt as a java.sql.Date from its
			// millisecond value. A null stays null.
			bean.setCreatedate(curBean.get("CREATEDATE") == null ? null : new Date(((java.util.Date)curBean.get("CREATEDATE")).getTime()));
			bean.setUpdatedate(curBean.get("UPDATEDATE") == null ? null : new Date(((java.util.Date)curBean.get("UPDATEDATE")).getTime()));
			bean.setCreateuser(convert((String)curBean.get("CREATEUSER")));
			bean.setUpdateuser(convert((String)curBean.get("UPDATEUSER")));
			bean.setTempmemo(convert((String)curBean.get("TEMPMEMO")));

            curForms[i] = bean;
        }
        return curForms;
    }

    @Override
    public String getColumnNames() {
        // This order fixes the placeholder positions, from TEMPLATEID at position 1 to TEMPMEMO at
        // position 9. getInsertValuesString must therefore supply exactly nine placeholders.
        return "TEMPLATEID, MESSAGETYPE, TEMPNAME, TEMPSTATE, CREATEDATE, UPDATEDATE, CREATEUSER, UPDATEUSER, TEMPMEMO";
    }

    @Override
    public String getInsertValuesString() {
        return "?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    @Override
    public String getTableName() {
        return "STP_TEMPLATE";
    }

    @Override
    public String getUpdateValuesString() {
        // TEMPLATEID is one of the updated columns. This is how an edit can change the key while
        // the where clause still uses the old one.
        return "TEMPLATEID=?, MESSAGETYPE=?, TEMPNAME=?, TEMPSTATE=?, CREATEDATE=?, UPDATEDATE=?, CREATEUSER=?, UPDATEUSER=?, TEMPMEMO=?";
    }

    @Override
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
        
        // Keys are upper-cased to match the column names that fetchResult(BaseBean[]) reads back.
        returnBean.put("templateid".toUpperCase(), encodeString(formBean.getTemplateid()));
		returnBean.put("messagetype".toUpperCase(), encodeString(formBean.getMessagetype()));
		returnBean.put("tempname".toUpperCase(), encodeString(formBean.getTempname()));
		returnBean.put("tempstate".toUpperCase(), encodeString(formBean.getTempstate()));
		returnBean.put("createdate".toUpperCase(), formBean.getCreatedate());
		returnBean.put("updatedate".toUpperCase(), formBean.getUpdatedate());
		returnBean.put("createuser".toUpperCase(), encodeString(formBean.getCreateuser()));
		returnBean.put("updateuser".toUpperCase(), encodeString(formBean.getUpdateuser()));
		returnBean.put("tempmemo".toUpperCase(), encodeString(formBean.getTempmemo()));

        return returnBean;
    }

    @Override
    public void prepareInsertStatement(PreparedStatement ps)
        throws SQLException {
        // Indexes 1 to 9 follow the order of getColumnNames. Moving a column there needs the same
        // move here and in prepareUpdateStatement.
        ps.setString(1, encodeString(formBean.getTemplateid()));
		ps.setString(2, encodeString(formBean.getMessagetype()));
		ps.setString(3, encodeString(formBean.getTempname()));
		ps.setString(4, encodeString(formBean.getTempstate()));
		ps.setDate(5, formBean.getCreatedate());
		ps.setDate(6, formBean.getUpdatedate());
		ps.setString(7, encodeString(formBean.getCreateuser()));
		ps.setString(8, encodeString(formBean.getUpdateuser()));
		ps.setString(9, encodeString(formBean.getTempmemo()));

    }

    @Override
    public void prepareUpdateStatement(PreparedStatement ps)
        throws SQLException {
        // Binds the nine SET placeholders in the order given by getUpdateValuesString.
        ps.setString(1, encodeString(formBean.getTemplateid()));
		ps.setString(2, encodeString(formBean.getMessagetype()));
		ps.setString(3, encodeString(formBean.getTempname()));
		ps.setString(4, encodeString(formBean.getTempstate()));
		ps.setDate(5, formBean.getCreatedate());
		ps.setDate(6, formBean.getUpdatedate());
		ps.setString(7, encodeString(formBean.getCreateuser()));
		ps.setString(8, encodeString(formBean.getUpdateuser()));
		ps.setString(9, encodeString(formBean.getTempmemo()));
    }

	/**
	 * Returns the same bean as getStp_templateForm, typed as the base FormBean.
	 */
	public FormBean getFormBean() {
		return formBean;
	}
}
