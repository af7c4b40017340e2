/*
 * Maps workflow instances between Flw_instanceFormBean and the FLW_INSTANCE table for the PortalPO
 * base. The column list, the placeholder list and the update SET list name the same fourteen
 * columns in one order, and both prepare methods bind the bound bean's values in that order, so a
 * change to any of them must be made to all. Rows come back as form beans either from a JDBC
 * ResultSet or from BaseBean maps keyed by upper-case column names.
 */
package com.privenex.flw.flw_instance;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;
import com.privenex.engine.util.DateTimeFormat;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Flw_instancePO extends PortalPO {
    /**
     * The bean bound for writes; Flw_instanceBO sets it before add or update, and getBaseBean and
     * both prepare methods read from it.
     */
    Flw_instanceFormBean formBean = new Flw_instanceFormBean();

    public Flw_instanceFormBean getFlw_instanceForm() {
        return formBean;
    }

    public void setFlw_instanceForm(Flw_instanceFormBean formBean) {
        this.formBean = formBean;
    }

    /**
     * Copies one row into a new bean. The integer key columns are read with getInt, which gives 0
     * for SQL NULL, so those fields are never null here; date and time columns stay null when
     * empty. CREATEUSR and INSTSTATE pass through convert, while FLOWID and KEYINFO are taken as
     * stored.
     */
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        Flw_instanceFormBean bean = new Flw_instanceFormBean();
        bean.setInstanceid(new Long(rs.getInt("INSTANCEID")));
        bean.setVersionid(new Integer(rs.getInt("VERSIONID")));
        bean.setCallinstid(new Integer(rs.getInt("CALLINSTID")));
        bean.setCallversid(new Integer(rs.getInt("CALLVERSID")));
        bean.setPriminstid(new Long(rs.getInt("PRIMINSTID")));
        bean.setPrimversid(new Integer(rs.getInt("PRIMVERSID")));
        bean.setCreatedate(rs.getDate("CREATEDATE"));
        bean.setCreatetime(rs.getTime("CREATETIME"));
        bean.setCreateusr(convert(rs.getString("CREATEUSR")));
        bean.setStopdate(rs.getDate("STOPDATE"));
        bean.setStoptime(rs.getTime("STOPTIME"));
        bean.setInststate(convert(rs.getString("INSTSTATE")));
        bean.setFlowid(rs.getString("FLOWID"));
        bean.setKeyInfo(rs.getString("KEYINFO") );
        return bean;
    }

    /**
     * Builds one bean per map, in the same order. INSTANCEID, CALLINSTID and PRIMINSTID are parsed
     * from their text with decode, so any numeric type in the map works; VERSIONID, CALLVERSID and
     * PRIMVERSID are cast and must already be Integer. Each key read through toString must be
     * present and non-null, or a NullPointerException ends the conversion.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        Flw_instanceFormBean[] curForms = new Flw_instanceFormBean[baseBeans.
                                          length];
        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            Flw_instanceFormBean bean = new Flw_instanceFormBean();
            bean.setInstanceid(Long.decode(curBean.get("INSTANCEID").toString()));

            bean.setVersionid((Integer) (curBean.get("VERSIONID")));

            bean.setCallinstid(Integer.decode(curBean.get("CALLINSTID").toString()));

            bean.setCallversid((Integer) (curBean.get("CALLVERSID")));

            bean.setPriminstid(Long.decode(curBean.get("PRIMINSTID").toString()));

            bean.setPrimversid((Integer) (curBean.get("PRIMVERSID")));

            bean.setCreatedate(DateTimeFormat.
                               getFormatDate(curBean.get("CREATEDATE").toString()));
            bean.setCreatetime(DateTimeFormat.
                               getFormatTime(curBean.get("CREATETIME"). toString()));
            bean.setCreateusr( (String) (curBean.get("CREATEUSR")));
            bean.setStopdate(DateTimeFormat.getFormatDate(curBean.get("STOPDATE").toString()));
            bean.setStoptime(DateTimeFormat.
                             getFormatTime(curBean.get("STOPTIME").toString()));
            bean.setInststate(curBean.get("INSTSTATE").toString());
            bean.setFlowid(curBean.get("FLOWID").toString());
            bean.setKeyInfo(curBean.get("KEYINFO").toString());

            curForms[i] = bean;
        }
        return curForms;
    }

    /**
     * Fourteen names; the position of each must match the placeholders below and the binding order
     * in prepareInsertStatement.
     */
    public String getColumnNames() {
        return "INSTANCEID, VERSIONID, CALLINSTID, CALLVERSID, PRIMINSTID, PRIMVERSID, CREATEDATE, CREATETIME, CREATEUSR, STOPDATE, STOPTIME, INSTSTATE,FLOWID,KEYINFO";
    }

    public String getInsertValuesString() {
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    public  String getTableName() {
        return "FLW_INSTANCE";
    }

    /**
     * Same columns and order as getColumnNames, INSTANCEID included, so an update can change the
     * key; Flw_instanceBO matches the old key through instanceidFlag.
     */
    public String getUpdateValuesString() {
        return
            "INSTANCEID=?, VERSIONID=?, CALLINSTID=?, CALLVERSID=?, PRIMINSTID=?, PRIMVERSID=?, CREATEDATE=?, CREATETIME=?, CREATEUSR=?, STOPDATE=?, STOPTIME=?, INSTSTATE=?,FLOWID=?,KEYINFO=?";
    }

    /**
     * Same fourteen values as the prepare methods, keyed by upper-case column name; CREATEUSR and
     * INSTSTATE pass through encodeString here too.
     */
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
        returnBean.put("instanceid".toUpperCase(), formBean.getInstanceid());
        returnBean.put("versionid".toUpperCase(), formBean.getVersionid());
        returnBean.put("callinstid".toUpperCase(), formBean.getCallinstid());
        returnBean.put("callversid".toUpperCase(), formBean.getCallversid());
        returnBean.put("priminstid".toUpperCase(), formBean.getPriminstid());
        returnBean.put("primversid".toUpperCase(), formBean.getPrimversid());
        returnBean.put("createdate".toUpperCase(), formBean.getCreatedate());
        returnBean.put("createtime".toUpperCase(), formBean.getCreatetime());
        returnBean.put("createusr".toUpperCase(), encodeString(formBean.getCreateusr()));

        returnBean.put("stopdate".toUpperCase(), formBean.getStopdate());
        returnBean.put("stoptime".toUpperCase(), formBean.getStoptime());
        returnBean.put("inststate".toUpperCase(), encodeString(formBean.getInststate()));
        returnBean.put("FLOWID", formBean.getFlowid());
        returnBean.put("KEYINFO", formBean.getKeyInfo());
        return returnBean;
    }

    /**
     * Binds from index 1 in getColumnNames order. INSTANCEID, CALLINSTID and PRIMINSTID are
     * unboxed with intValue, so each must be non-null; the other three Integer columns go through
     * prepareSetInt.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
        int i = 1;
        ps.setInt(i++, formBean.getInstanceid().intValue());
        prepareSetInt(ps, i++, formBean.getVersionid());
        ps.setLong(i++, formBean.getCallinstid().intValue());
        prepareSetInt(ps, i++, formBean.getCallversid());
        ps.setLong(i++, formBean.getPriminstid().intValue());
        prepareSetInt(ps, i++, formBean.getPrimversid());
        ps.setDate(i++, formBean.getCreatedate());
        ps.setTime(i++, formBean.getCreatetime());
        ps.setString(i++, encodeString(formBean.getCreateusr()));
        ps.setDate(i++, formBean.getStopdate());
        ps.setTime(i++, formBean.getStoptime());
        ps.setString(i++, encodeString(formBean.getInststate()));
        ps.setString(i++, formBean.getFlowid()); //  FLOWID
        ps.setString(i++,formBean.getKeyInfo()); //  KEYINFO
    }

    /**
     * Binds the SET values in getUpdateValuesString order with the same rules as
     * prepareInsertStatement.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
        int i = 1;
        ps.setLong(i++, formBean.getInstanceid().intValue());
        prepareSetInt(ps, i++, formBean.getVersionid());
        ps.setLong(i++, formBean.getCallinstid().intValue());
        prepareSetInt(ps, i++, formBean.getCallversid());
        ps.setLong(i++, formBean.getPriminstid().intValue());
        prepareSetInt(ps, i++, formBean.getPrimversid());
        ps.setDate(i++, formBean.getCreatedate());
        ps.setTime(i++, formBean.getCreatetime());
        ps.setString(i++, encodeString(formBean.getCreateusr()));
        ps.setDate(i++, formBean.getStopdate());
        ps.setTime(i++, formBean.getStoptime());
        ps.setString(i++, encodeString(formBean.getInststate()));
        ps.setString(i++, formBean.getFlowid()); //  FLOWID
        ps.setString(i++,formBean.getKeyInfo()); //  KEYINFO
    }

  /**
   * Returns the same bean as getFlw_instanceForm.
   */
  public FormBean getFormBean(){
        return formBean;
    }
}
