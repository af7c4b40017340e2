/*
 * Maps Flw_inststepFormBean to the FLW_INSTSTEP table for the PortalPO base by supplying the table
 * name, the column list, the placeholder strings, the parameter binding and the conversion from
 * row to bean. The formBean field is the source for insert and update parameters and for
 * getBaseBean, so the BO sets it first. Rows come back through two fetchResult overloads: one
 * reads a JDBC ResultSet and the other reads BaseBean maps. getColumnNames fixes the column order,
 * and both prepare methods number their parameters in that order.
 */
package com.privenex.flw.flw_inststep;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;
import com.privenex.engine.util.DateTimeFormat;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Flw_inststepPO extends PortalPO {

    /**
     * Starts as an empty bean. setFlw_inststepForm replaces it, and getFormBean returns the same
     * object as getFlw_inststepForm.
     */
    Flw_inststepFormBean formBean = new Flw_inststepFormBean();

    public Flw_inststepFormBean getFlw_inststepForm() {
        return formBean;
    }

    public void setFlw_inststepForm(Flw_inststepFormBean formBean) {
        this.formBean = formBean;
    }

    /**
     * getLong and getInt return 0 for SQL NULL, so null numeric columns come back as 0, while
     * getDate and getTime give null. FLOWSTEP and STEPNAME go through convert, and STEPTYPE does
     * not.
     */
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        Flw_inststepFormBean bean = new Flw_inststepFormBean();
        bean.setTracestepid(new Long(rs.getLong("TRACESTEPID")));
        bean.setInstanceid(new Long(rs.getLong("INSTANCEID")));
        bean.setFlowstep(convert(rs.getString("FLOWSTEP")));
        bean.setStepname(convert(rs.getString("STEPNAME")));
        bean.setSteptype(rs.getString("STEPTYPE"));
        bean.setSubinstanceid(new Long(rs.getLong("SUBINSTANCEID")));
        bean.setCreatedate(rs.getDate("CREATEDATE"));
        bean.setCreatetime(rs.getTime("CREATETIME"));
        bean.setAllotnums(new Integer(rs.getInt("ALLOTNUMS")));
        bean.setStopdate(rs.getDate("STOPDATE"));
        bean.setStoptime(rs.getTime("STOPTIME"));
        bean.setDonenums(new Integer(rs.getInt("DONENUMS")));
        return bean;
    }

    /**
     * The three Long columns are parsed from toString, so a null in any of them throws
     * NullPointerException. ALLOTNUMS and DONENUMS are cast to Integer, so they may be null but
     * must already be Integer. Dates and times are parsed from their text by DateTimeFormat.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        Flw_inststepFormBean[] curForms = new Flw_inststepFormBean[baseBeans.length];
        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            Flw_inststepFormBean bean = new Flw_inststepFormBean();
            bean.setTracestepid(new Long(curBean.get("TRACESTEPID").toString()));
            bean.setInstanceid(new Long(curBean.get("INSTANCEID").toString()));
            bean.setFlowstep(convert((String)curBean.get("FLOWSTEP")));
            bean.setStepname(convert((String)curBean.get("STEPNAME")));
            bean.setSteptype(curBean.get("STEPTYPE") == null ? null : curBean.get("STEPTYPE").toString());
            bean.setSubinstanceid(new Long(curBean.get("SUBINSTANCEID").toString()));
            bean.setCreatedate(curBean.get("CREATEDATE") == null ? null : DateTimeFormat.getFormatDate(curBean.get("CREATEDATE").toString()));
            bean.setCreatetime(curBean.get("CREATETIME") == null ? null : DateTimeFormat.getFormatTime(curBean.get("CREATETIME").toString()));
            bean.setAllotnums((Integer)curBean.get("ALLOTNUMS"));
            bean.setStopdate(curBean.get("STOPDATE") == null ? null : DateTimeFormat.getFormatDate(curBean.get("STOPDATE").toString()));
            bean.setStoptime(curBean.get("STOPTIME") == null ? null : DateTimeFormat.getFormatTime(curBean.get("STOPTIME").toString()));
            bean.setDonenums((Integer)curBean.get("DONENUMS"));
            curForms[i] = bean;
        }
        return curForms;
    }

    /**
     * STEPTYPE comes last here, unlike its place in the bean, and must stay twelfth to match
     * parameter 12 in both prepare methods.
     */
    public String getColumnNames() {
        return "TRACESTEPID, INSTANCEID, FLOWSTEP, STEPNAME, SUBINSTANCEID, CREATEDATE, CREATETIME, ALLOTNUMS, STOPDATE, STOPTIME, DONENUMS, STEPTYPE";
    }

    public String getInsertValuesString() {
        // Twelve placeholders, one for each column in getColumnNames.
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    public String getTableName() {
        return "FLW_INSTSTEP";
    }

    public String getUpdateValuesString() {
        return "TRACESTEPID=?, INSTANCEID=?, FLOWSTEP=?, STEPNAME=?, SUBINSTANCEID=?, CREATEDATE=?, CREATETIME=?, ALLOTNUMS=?, STOPDATE=?, STOPTIME=?, DONENUMS=?, STEPTYPE=?";
    }

    /**
     * The keys are the upper-cased field names and equal the column names. FLOWSTEP and STEPNAME
     * go through encodeString, as they do in the statements.
     */
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
        returnBean.put("tracestepid".toUpperCase(), formBean.getTracestepid());
        returnBean.put("instanceid".toUpperCase(), formBean.getInstanceid());
        returnBean.put("flowstep".toUpperCase(), encodeString(formBean.getFlowstep()));
        returnBean.put("stepname".toUpperCase(), encodeString(formBean.getStepname()));
        returnBean.put("steptype".toUpperCase(), formBean.getSteptype());
        returnBean.put("subinstanceid".toUpperCase(), formBean.getSubinstanceid());
        returnBean.put("createdate".toUpperCase(), formBean.getCreatedate());
        returnBean.put("createtime".toUpperCase(), formBean.getCreatetime());
        returnBean.put("allotnums".toUpperCase(), formBean.getAllotnums());
        returnBean.put("stopdate".toUpperCase(), formBean.getStopdate());
        returnBean.put("stoptime".toUpperCase(), formBean.getStoptime());
        returnBean.put("donenums".toUpperCase(), formBean.getDonenums());
        return returnBean;
    }

    /**
     * The indices follow getColumnNames. The three Long keys need non-null values because
     * longValue is called on them.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
        ps.setLong(1, formBean.getTracestepid().longValue());
        ps.setLong(2, formBean.getInstanceid().longValue());
        ps.setString(3, encodeString(formBean.getFlowstep()));
        ps.setString(4, encodeString(formBean.getStepname()));
        ps.setLong(5, formBean.getSubinstanceid().longValue());
        ps.setDate(6, formBean.getCreatedate());
        ps.setTime(7, formBean.getCreatetime());
        prepareSetInt(ps, 8, formBean.getAllotnums());
        ps.setDate(9, formBean.getStopdate());
        ps.setTime(10, formBean.getStoptime());
        prepareSetInt(ps, 11, formBean.getDonenums());
        ps.setString(12, formBean.getSteptype());
    }

    /**
     * Uses the same bindings as insert, in the order of getUpdateValuesString; the row to change
     * comes from the where clause the BO set.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
        ps.setLong(1, formBean.getTracestepid().longValue());
        ps.setLong(2, formBean.getInstanceid().longValue());
        ps.setString(3, encodeString(formBean.getFlowstep()));
        ps.setString(4, encodeString(formBean.getStepname()));
        ps.setLong(5, formBean.getSubinstanceid().longValue());
        ps.setDate(6, formBean.getCreatedate());
        ps.setTime(7, formBean.getCreatetime());
        prepareSetInt(ps, 8, formBean.getAllotnums());
        ps.setDate(9, formBean.getStopdate());
        ps.setTime(10, formBean.getStoptime());
        prepareSetInt(ps, 11, formBean.getDonenums());
        ps.setString(12, formBean.getSteptype());
    }


    public FormBean getFormBean() {
        return formBean;
    }

}
