/*
 * Maps rows of the PORTAL_OPERMAP table, with its four string columns SYSID, OPERID, PROPID and
 * PROPVAL, between database results and OperMapFormBean objects. The held formBean is the source
 * for writes: getBaseBean and both prepare methods read its four values. The fetchResult methods
 * build fresh beans and leave the held one untouched. The column list and value strings name the
 * columns in the same order as the parameter indexes set on a PreparedStatement.
 */
package com.privenex.portal.opermap;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OperMapPO extends PortalPO {
    /**
     * Starts as a new empty bean, so any write made before setOperMapForm uses that bean's initial
     * values.
     */
    OperMapFormBean formBean = new OperMapFormBean();

    public OperMapPO() {
    }

    public OperMapFormBean getOperMapForm() {
        return formBean;
    }

    public void setOperMapForm(OperMapFormBean formBean) {
        this.formBean = formBean;
    }

    public FormBean fetchResult(ResultSet rs) throws SQLException {
        OperMapFormBean form = new OperMapFormBean();

        form.setSysID(rs.getString("SYSID"));
        form.setOperID(rs.getString("OPERID"));
        form.setPropID(rs.getString("PROPID"));
        form.setPropVal(rs.getString("PROPVAL"));

        return form;
    }

    /**
     * Converts each map-like bean by position, so the output has the same length and order as the
     * input. An empty array yields an empty array, and a value that is not a String makes the cast
     * throw ClassCastException.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        OperMapFormBean[] curForms = new OperMapFormBean[baseBeans.length];

        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            OperMapFormBean form = new OperMapFormBean();
            form.setSysID((String) curBean.get("SYSID"));
            form.setOperID((String) curBean.get("OPERID"));
            form.setPropID((String) curBean.get("PROPID"));
            form.setPropVal((String) curBean.get("PROPVAL"));

            curForms[i] = form;
        }
        return curForms;
    }

    public String getColumnNames() {
        return "SYSID, OPERID, PROPID, PROPVAL";
    }

    public String getInsertValuesString() {
        return "?, ?, ?, ?";
    }

    public String getTableName() {
        return "PORTAL_OPERMAP";
    }

    public String getUpdateValuesString() {
        return "SYSID=?, OPERID=?, PROPID=?, PROPVAL=?";
    }

    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();

        // Keys are upper-cased, e.g. "sysID" becomes "SYSID", so they match the keys
        // fetchResult(BaseBean[]) reads back.
        returnBean.put(("sysID".toUpperCase()), formBean.getSysID());
        returnBean.put(("operID".toUpperCase()), formBean.getOperID());
        returnBean.put(("propID".toUpperCase()), formBean.getPropID());
        returnBean.put(("propVal".toUpperCase()), formBean.getPropVal());

        return returnBean;
    }

    public void prepareInsertStatement(PreparedStatement ps)
            throws SQLException {
        ps.setString(1, formBean.getSysID());
        ps.setString(2, formBean.getOperID());
        ps.setString(3, formBean.getPropID());
        ps.setString(4, formBean.getPropVal());
    }

    /**
     * Sets the same four values at the same indexes as prepareInsertStatement, filling the
     * placeholders of getUpdateValuesString in order.
     */
    public void prepareUpdateStatement(PreparedStatement ps)
            throws SQLException {
        ps.setString(1, formBean.getSysID());
        ps.setString(2, formBean.getOperID());
        ps.setString(3, formBean.getPropID());
        ps.setString(4, formBean.getPropVal());
    }
}
