/*
 * Maps the FLW_DEFINE table to Flw_defineFormBean for the PortalPO base: it supplies the table
 * name, column list and placeholder strings, binds the held formBean into insert and update
 * statements, and turns either ResultSet rows or BaseBean rows back into form beans.
 * getColumnNames, the two placeholder strings and both prepare methods share one column order, so
 * positions 1 to 16 must stay aligned across all of them. Callers set formBean through
 * setFlw_defineForm before an add or update, and getBaseBean also carries this PO's current where
 * clause.
 */
package com.privenex.flw.flw_define;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Flw_definePO extends PortalPO {
    /**
     * Holds the bean that the prepare methods and getBaseBean read. setFlw_defineForm replaces it,
     * and getFlw_defineForm and getFormBean both return this same object.
     */
    Flw_defineFormBean formBean = new Flw_defineFormBean();


    public Flw_defineFormBean getFlw_defineForm() {
        return formBean;
    }


    public void setFlw_defineForm(Flw_defineFormBean formBean) {
        this.formBean = formBean;
    }


    /**
     * Integer columns are read with rs.getInt, so SQL NULL becomes 0 rather than null. FLOWNAME,
     * ADMINDEP, INTCLASS, CREATEUSR, UPDATEUSR and FLOWMEMO pass through convert, while the date
     * and time strings are taken as read.
     */
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        Flw_defineFormBean bean = new Flw_defineFormBean();
        bean.setFlowid(new Integer(rs.getInt("FLOWID")));
        bean.setFlowname(convert(rs.getString("FLOWNAME")));
        bean.setCurrvers(new Integer(rs.getInt("CURRVERS")));
        bean.setNewvers(new Integer(rs.getInt("NEWVERS")));
        bean.setUpgrdate(rs.getString("UPGRDATE"));
        bean.setFlowsort(new Integer(rs.getInt("FLOWSORT")));
        bean.setAdmindep(convert(rs.getString("ADMINDEP")));
        bean.setIntclass(convert(rs.getString("INTCLASS")));
        bean.setCreatedate(rs.getString("CREATEDATE"));
        bean.setCreatetime(rs.getString("CREATETIME"));
        bean.setUpdatedate(rs.getString("UPDATEDATE"));
        bean.setUpdatetime(rs.getString("UPDATETIME"));
        bean.setCreateusr(convert(rs.getString("CREATEUSR")));
        bean.setUpdateusr(convert(rs.getString("UPDATEUSR")));
        bean.setFlowstate(new Integer(rs.getInt("FLOWSTATE")));
        bean.setFlowmemo(convert(rs.getString("FLOWMEMO")));
        return bean;
    }


    /**
     * Integer columns are cast to Integer, so a NULL stays null, unlike in the ResultSet variant.
     * UPGRDATE is null-checked, but the four create and update date and time values are converted
     * with toString() directly and throw NullPointerException if absent. FLOWMEMO is not passed
     * through convert here.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        BaseBean curBean;
        Flw_defineFormBean[] curForms = new Flw_defineFormBean[baseBeans.length];
        for (int i = 0; i < baseBeans.length; i++) {
            curBean = baseBeans[i];
            Flw_defineFormBean bean = new Flw_defineFormBean();
            bean.setFlowid((Integer) curBean.get("FLOWID"));
            bean.setFlowname((String) curBean.get("FLOWNAME"));
            bean.setCurrvers((Integer) curBean.get("CURRVERS"));
            bean.setNewvers((Integer) curBean.get("NEWVERS"));
            if (curBean.get("UPGRDATE") != null)
                bean.setUpgrdate(curBean.get("UPGRDATE").toString());
            bean.setFlowsort((Integer) curBean.get("FLOWSORT"));
            bean.setAdmindep(convert((String) curBean.get("ADMINDEP")));
            bean.setIntclass(convert((String) curBean.get("INTCLASS")));
            bean.setCreatedate(curBean.get("CREATEDATE").toString());
            bean.setCreatetime(curBean.get("CREATETIME").toString());
            bean.setUpdatedate(curBean.get("UPDATEDATE").toString());
            bean.setUpdatetime(curBean.get("UPDATETIME").toString());
            bean.setCreateusr(convert((String) curBean.get("CREATEUSR")));
            bean.setUpdateusr(convert((String) curBean.get("UPDATEUSR")));
            bean.setFlowstate((Integer) curBean.get("FLOWSTATE"));
            bean.setFlowmemo((String) curBean.get("FLOWMEMO"));
            curForms[i] = bean;
        }
        return curForms;
    }


    public String getColumnNames() {
        return "FLOWID, FLOWNAME, CURRVERS, NEWVERS, UPGRDATE, FLOWSORT, ADMINDEP, INTCLASS, CREATEDATE, CREATETIME, UPDATEDATE, UPDATETIME, CREATEUSR, UPDATEUSR, FLOWSTATE, FLOWMEMO";
    }


    public String getInsertValuesString() {
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }


    public String getTableName() {
        return "FLW_DEFINE";
    }


    /**
     * FLOWID is one of the SET columns, so an update writes the bean's flowid back, while the row
     * itself is chosen by the where clause.
     */
    public String getUpdateValuesString() {
        return "FLOWID=?, FLOWNAME=?, CURRVERS=?, NEWVERS=?, UPGRDATE=?, FLOWSORT=?, ADMINDEP=?, INTCLASS=?, CREATEDATE=?, CREATETIME=?, UPDATEDATE=?, UPDATETIME=?, CREATEUSR=?, UPDATEUSR=?, FLOWSTATE=?, FLOWMEMO=?";
    }


    /**
     * Builds a generic FLW_DEFINE row keyed by upper-case column names, encoding the same six text
     * fields as the prepare methods. The where clause currently set on this PO is copied onto the
     * bean.
     */
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
        returnBean.setTableName("FLW_DEFINE");
        returnBean.put("flowid".toUpperCase(), formBean.getFlowid());
        returnBean.put("flowname".toUpperCase(), encodeString(formBean
                .getFlowname()));
        returnBean.put("currvers".toUpperCase(), formBean.getCurrvers());
        returnBean.put("newvers".toUpperCase(), formBean.getNewvers());
        returnBean.put("upgrdate".toUpperCase(), formBean.getUpgrdate());
        returnBean.put("flowsort".toUpperCase(), formBean.getFlowsort());
        returnBean.put("admindep".toUpperCase(), encodeString(formBean
                .getAdmindep()));
        returnBean.put("intclass".toUpperCase(), encodeString(formBean
                .getIntclass()));
        returnBean.put("createdate".toUpperCase(), formBean.getCreatedate());
        returnBean.put("createtime".toUpperCase(), formBean.getCreatetime());
        returnBean.put("updatedate".toUpperCase(), formBean.getUpdatedate());
        returnBean.put("updatetime".toUpperCase(), formBean.getUpdatetime());
        returnBean.put("createusr".toUpperCase(), encodeString(formBean
                .getCreateusr()));
        returnBean.put("updateusr".toUpperCase(), encodeString(formBean
                .getUpdateusr()));
        returnBean.put("flowstate".toUpperCase(), formBean.getFlowstate());
        returnBean.put("flowmemo".toUpperCase(), encodeString(formBean
                .getFlowmemo()));
        returnBean.setWhereClause(this.getWhereClause());
        return returnBean;
    }


    /**
     * Integers go through prepareSetInt. FLOWNAME, ADMINDEP, INTCLASS, CREATEUSR, UPDATEUSR and
     * FLOWMEMO are encoded, while UPGRDATE and the date and time strings are bound as given.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
        prepareSetInt(ps, 1, formBean.getFlowid());
        ps.setString(2, encodeString(formBean.getFlowname()));
        prepareSetInt(ps, 3, formBean.getCurrvers());
        prepareSetInt(ps, 4, formBean.getNewvers());
        ps.setString(5, formBean.getUpgrdate());
        prepareSetInt(ps, 6, formBean.getFlowsort());
        ps.setString(7, encodeString(formBean.getAdmindep()));
        ps.setString(8, encodeString(formBean.getIntclass()));
        ps.setString(9, formBean.getCreatedate());
        ps.setString(10, formBean.getCreatetime());
        ps.setString(11, formBean.getUpdatedate());
        ps.setString(12, formBean.getUpdatetime());
        ps.setString(13, encodeString(formBean.getCreateusr()));
        ps.setString(14, encodeString(formBean.getUpdateusr()));
        prepareSetInt(ps, 15, formBean.getFlowstate());
        ps.setString(16, encodeString(formBean.getFlowmemo()));
    }


    /**
     * Binds the same 16 values in the same order as the insert, matching the SET list in
     * getUpdateValuesString.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
        prepareSetInt(ps, 1, formBean.getFlowid());
        ps.setString(2, encodeString(formBean.getFlowname()));
        prepareSetInt(ps, 3, formBean.getCurrvers());
        prepareSetInt(ps, 4, formBean.getNewvers());
        ps.setString(5, formBean.getUpgrdate());
        prepareSetInt(ps, 6, formBean.getFlowsort());
        ps.setString(7, encodeString(formBean.getAdmindep()));
        ps.setString(8, encodeString(formBean.getIntclass()));
        ps.setString(9, formBean.getCreatedate());
        ps.setString(10, formBean.getCreatetime());
        ps.setString(11, formBean.getUpdatedate());
        ps.setString(12, formBean.getUpdatetime());
        ps.setString(13, encodeString(formBean.getCreateusr()));
        ps.setString(14, encodeString(formBean.getUpdateusr()));
        prepareSetInt(ps, 15, formBean.getFlowstate());
        ps.setString(16, encodeString(formBean.getFlowmemo()));
    }

    public FormBean getFormBean() {
        return formBean;
    }
}
