/*
 * Maps Stp_tempitemFormBean to the STP_TEMPITEM table for the PortalPO base class. It supplies the
 * table name, the column list and the placeholder strings, fills prepared statements, and turns
 * rows back into beans. The current bean is kept in formBean and copied by reference into the
 * inherited essForm. The insert and update binders and getBaseBean read that bean, so
 * setStp_tempitemForm must be called before add or update. Both fetchResult methods build a new
 * bean for each row instead of filling formBean.
 */
package com.privenex.adp.stp_tempitem;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Title: Stp_tempitem
 * Description: 标准交易(报文)元素录入
 */

public class Stp_tempitemPO extends PortalPO {
    /**
     * Starts as an empty bean, and setStp_tempitemForm replaces it with the caller's bean.
     */
    Stp_tempitemFormBean formBean = new Stp_tempitemFormBean();
    public Stp_tempitemPO() {
    }
    public Stp_tempitemFormBean getStp_tempitemForm() {
        return formBean;
    }
    /**
     * Keeps the inherited essForm pointing at the same bean as formBean.
     */
    public void setStp_tempitemForm(Stp_tempitemFormBean aValue) {
        formBean = aValue;
        essForm=formBean;
    }
    /**
     * Builds a new bean from the current row of rs, passing each column through convert. Tempname
     * and itemidFlag are not read, so they stay null.
     */
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        Stp_tempitemFormBean bean = formBean;
        bean = new Stp_tempitemFormBean();
        bean.setItemid(convert(rs.getString("ITEMID")));
        bean.setTemplateid(convert(rs.getString("TEMPLATEID")));
        bean.setItemtype(convert(rs.getString("ITEMTYPE")));
        bean.setItemname(convert(rs.getString("ITEMNAME")));
        bean.setItemsite(convert(rs.getString("ITEMSITE")));
        bean.setItemsize(convert(rs.getString("ITEMSIZE")));
        bean.setFillmode(convert(rs.getString("FILLMODE")));
        bean.setCheckflg(convert(rs.getString("CHECKFLG")));
        bean.setTranmode(convert(rs.getString("TRANMODE")));
        bean.setNormterm(convert(rs.getString("NORMTERM")));
        return bean;
    }
    /**
     * Does the same mapping for rows already fetched into BaseBeans, making one new bean per
     * entry. The cast means each column value must be a String or null.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        BaseBean curBean;
        Stp_tempitemFormBean[] curForms = new Stp_tempitemFormBean[baseBeans.length] ;
        for( int i=0; i<baseBeans.length; i++ )
        {
             curBean = baseBeans[i];
	     Stp_tempitemFormBean bean = formBean;
	     bean = new Stp_tempitemFormBean();
	     bean.setItemid(convert((String)curBean.get("ITEMID")));
	     bean.setTemplateid(convert((String)curBean.get("TEMPLATEID")));
	     bean.setItemtype(convert((String)curBean.get("ITEMTYPE")));
	     bean.setItemname(convert((String)curBean.get("ITEMNAME")));
	     bean.setItemsite(convert((String)curBean.get("ITEMSITE")));
	     bean.setItemsize(convert((String)curBean.get("ITEMSIZE")));
	     bean.setFillmode(convert((String)curBean.get("FILLMODE")));
	     bean.setCheckflg(convert((String)curBean.get("CHECKFLG")));
	     bean.setTranmode(convert((String)curBean.get("TRANMODE")));
	     bean.setNormterm(convert((String)curBean.get("NORMTERM")));
             curForms[i] = bean;
        }
        return  curForms;
    }
    /**
     * The column order here, the ten placeholders, the update assignments and indexes 1 to 10 in
     * both prepare methods must stay aligned, so adding a column means changing all of them.
     */
    public String getColumnNames() {
        return "ITEMID, TEMPLATEID, ITEMTYPE, ITEMNAME, ITEMSITE, ITEMSIZE, FILLMODE, CHECKFLG, TRANMODE, NORMTERM";
    }
    public String getInsertValuesString() {
        return  "?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }
    public String getTableName() {
        return "STP_TEMPITEM";
    }
    /**
     * Sets ITEMID as well, so an update can change the key; which row is updated is decided by the
     * where clause the BO sets.
     */
    public String getUpdateValuesString() {
        return "ITEMID=?, TEMPLATEID=?, ITEMTYPE=?, ITEMNAME=?, ITEMSITE=?, ITEMSIZE=?, FILLMODE=?, CHECKFLG=?, TRANMODE=?, NORMTERM=?";
    }
    /**
     * Keys are upper-case column names; for example, "itemid".toUpperCase() gives ITEMID, matching
     * getColumnNames.
     */
    public BaseBean getBaseBean() {
            BaseBean returnBean = new BaseBean();
            returnBean.put("itemid".toUpperCase(), encodeString(formBean.getItemid()));
            returnBean.put("templateid".toUpperCase(), encodeString(formBean.getTemplateid()));
            returnBean.put("itemtype".toUpperCase(), encodeString(formBean.getItemtype()));
            returnBean.put("itemname".toUpperCase(), encodeString(formBean.getItemname()));
            returnBean.put("itemsite".toUpperCase(), encodeString(formBean.getItemsite()));
            returnBean.put("itemsize".toUpperCase(), encodeString(formBean.getItemsize()));
            returnBean.put("fillmode".toUpperCase(), encodeString(formBean.getFillmode()));
            returnBean.put("checkflg".toUpperCase(), encodeString(formBean.getCheckflg()));
            returnBean.put("tranmode".toUpperCase(), encodeString(formBean.getTranmode()));
            returnBean.put("normterm".toUpperCase(), encodeString(formBean.getNormterm()));

            return returnBean;
        }
    /**
     * Parameter n binds the nth column named in getColumnNames.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
        ps.setString(1,encodeString(formBean.getItemid()));
        ps.setString(2,encodeString(formBean.getTemplateid()));
        ps.setString(3,encodeString(formBean.getItemtype()));
        ps.setString(4,encodeString(formBean.getItemname()));
        ps.setString(5,encodeString(formBean.getItemsite()));
        ps.setString(6,encodeString(formBean.getItemsize()));
        ps.setString(7,encodeString(formBean.getFillmode()));
        ps.setString(8,encodeString(formBean.getCheckflg()));
        ps.setString(9,encodeString(formBean.getTranmode()));
        ps.setString(10,encodeString(formBean.getNormterm()));
    }
    /**
     * Binds in the order of getUpdateValuesString; the row key comes from the where clause text,
     * not from a parameter here.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
        ps.setString(1,encodeString(formBean.getItemid()));
        ps.setString(2,encodeString(formBean.getTemplateid()));
        ps.setString(3,encodeString(formBean.getItemtype()));
        ps.setString(4,encodeString(formBean.getItemname()));
        ps.setString(5,encodeString(formBean.getItemsite()));
        ps.setString(6,encodeString(formBean.getItemsize()));
        ps.setString(7,encodeString(formBean.getFillmode()));
        ps.setString(8,encodeString(formBean.getCheckflg()));
        ps.setString(9,encodeString(formBean.getTranmode()));
        ps.setString(10,encodeString(formBean.getNormterm()));
    }
    public FormBean getFormBean() {
        return formBean;
    }
}
