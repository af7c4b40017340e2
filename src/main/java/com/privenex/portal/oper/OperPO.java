/*
 * Maps operator records between the PORTAL_OPER table and OperFormBean objects. Rows come in
 * either from a live ResultSet or from BaseBean maps that have already been fetched, and each
 * becomes a new OperFormBean. The column list, placeholder string and update assignment string
 * line up by position with the parameter indexes bound in prepareInsertStatement and
 * prepareUpdateStatement. The formBean field is the shared state: getBaseBean and both prepare
 * methods read it, so setOperForm must be called first for them to act on a given operator.
 */
package com.privenex.portal.oper;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OperPO extends PortalPO {

    /**
     * Starts as a fresh bean rather than null, so the binding methods never dereference a null
     * field even if setOperForm was never called.
     */
    OperFormBean formBean = new OperFormBean();

    public OperFormBean getOperForm() {
        return formBean;
    }

    public void setOperForm(OperFormBean formBean) {
        this.formBean = formBean;
    }

    /**
     * Reads only the row the cursor currently points at, so the caller must already have advanced
     * it. Each column is read by name, so the order of the SELECT list does not matter, but every
     * one of the 23 names must be present or getString throws SQLException.
     */
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        OperFormBean bean = new OperFormBean();
        bean.setOperID(rs.getString("OPERID"));
        bean.setDeptID(rs.getString("DEPTID"));
        bean.setOrgID(rs.getString("ORGID"));
        bean.setLoginID(rs.getString("LOGINID"));
        bean.setOperName(rs.getString("OPERNAME"));
        bean.setPassword(rs.getString("PASSWORD"));
        bean.setOperType(rs.getString("OPERTYPE"));
        bean.setBoper(rs.getString("BOPER"));
        bean.setGeneralMng(rs.getString("GENERALMNG"));
        bean.setBusiMng(rs.getString("BUSIMNG"));
        bean.setAddress(rs.getString("ADDRESS"));
        bean.setPostcode(rs.getString("POSTCODE"));
        bean.setPhone(rs.getString("PHONE"));
        bean.setEmail(rs.getString("EMAIL"));
        bean.setChannel(rs.getString("CHANNEL"));
        bean.setChannelCode(rs.getString("CHANNELCODE"));
        bean.setLanguage(rs.getString("LANGUAGE"));
        bean.setFace(rs.getString("FACE"));
        bean.setStatus(rs.getString("STATUS"));
        bean.setRecdac(rs.getString("RECDAC"));
        bean.setSysType(rs.getString("SYSTYPE"));
        bean.setRoleID(rs.getString("ROLEID"));
        bean.setPasswordlastchangedate(rs.getString("PASSWORDLASTCHANGEDATE"));
        return bean;
    }

    /**
     * Builds an output array of the same length and order as the input, so an empty input gives an
     * empty array. Every column except PASSWORDLASTCHANGEDATE is cast to String, so a non-String
     * value there fails with ClassCastException.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        OperFormBean[] curForms = new OperFormBean[baseBeans.length];
        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            OperFormBean bean = new OperFormBean();
            bean.setOperID((String) curBean.get("OPERID"));
            bean.setDeptID((String) curBean.get("DEPTID"));
            bean.setOrgID((String) curBean.get("ORGID"));
            bean.setLoginID((String) curBean.get("LOGINID"));
            bean.setOperName((String) curBean.get("OPERNAME"));
            bean.setPassword((String) curBean.get("PASSWORD"));
            bean.setOperType((String) curBean.get("OPERTYPE"));
            bean.setBoper((String) curBean.get("BOPER"));
            bean.setGeneralMng((String) curBean.get("GENERALMNG"));
            bean.setBusiMng((String) curBean.get("BUSIMNG"));
            bean.setAddress((String) curBean.get("ADDRESS"));
            bean.setPostcode((String) curBean.get("POSTCODE"));
            bean.setPhone((String) curBean.get("PHONE"));
            bean.setEmail((String) curBean.get("EMAIL"));
            bean.setChannel((String) curBean.get("CHANNEL"));
            bean.setChannelCode((String) curBean.get("CHANNELCODE"));
            bean.setLanguage((String) curBean.get("LANGUAGE"));
            bean.setFace((String) curBean.get("FACE"));
            bean.setStatus((String) curBean.get("STATUS"));
            bean.setRecdac((String) curBean.get("RECDAC"));
            bean.setSysType((String) curBean.get("SYSTYPE"));
            bean.setRoleID((String) curBean.get("ROLEID"));
            // This column is converted with toString instead of being cast, so any non-null object
            // becomes text and null stays null.
            bean.setPasswordlastchangedate(curBean.get("PASSWORDLASTCHANGEDATE") == null ? null : curBean.get("PASSWORDLASTCHANGEDATE").toString());
            curForms[i] = bean;
        }
        return curForms;
    }

    /**
     * These 23 names, in this order, match the 23 placeholders of getInsertValuesString and
     * indexes 1 to 23 in prepareInsertStatement; adding or moving a column means changing all
     * three together.
     */
    public String getColumnNames() {
        return "OPERID, DEPTID, ORGID, LOGINID, OPERNAME, PASSWORD, OPERTYPE, BOPER, GENERALMNG, BUSIMNG, ADDRESS, POSTCODE, PHONE, EMAIL, CHANNEL, CHANNELCODE, LANGUAGE, FACE, STATUS, RECDAC, SYSTYPE, ROLEID, PASSWORDLASTCHANGEDATE";
    }

    public String getInsertValuesString() {
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    public String getTableName() {
        return "PORTAL_OPER";
    }

    /**
     * Lists 22 assignments with PASSWORDLASTCHANGEDATE left out, matching the 22 parameters bound
     * by prepareUpdateStatement, so an update never writes that column.
     */
    public String getUpdateValuesString() {
        return "OPERID = ?, DEPTID = ?, ORGID = ?, LOGINID = ?, OPERNAME = ?, PASSWORD = ?, OPERTYPE = ?, BOPER = ?, GENERALMNG = ?, BUSIMNG = ?, ADDRESS = ?, POSTCODE = ?, PHONE = ?, EMAIL = ?, CHANNEL = ?, CHANNELCODE = ?, LANGUAGE = ?, FACE = ?, STATUS = ?, RECDAC = ?, SYSTYPE = ?, ROLEID = ?";
    }

    /**
     * Keys are the upper-cased property names, for example "operID" becomes "OPERID", which
     * matches the column names above. Unlike the prepare methods, every null field is stored as ""
     * here, so the map never holds null for these keys. The where clause comes from the inherited
     * getWhereClause.
     */
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
        returnBean.setTableName("PORTAL_OPER");
        returnBean.put("operID".toUpperCase(), formBean.getOperID() == null ? "" : formBean.getOperID());
        returnBean.put("deptID".toUpperCase(), formBean.getDeptID() == null ? "" : formBean.getDeptID());
        returnBean.put("orgID".toUpperCase(), formBean.getOrgID() == null ? "" : formBean.getOrgID());
        returnBean.put("loginID".toUpperCase(), formBean.getLoginID() == null ? "" : formBean.getLoginID());
        returnBean.put("operName".toUpperCase(), formBean.getOperName() == null ? "" : formBean.getOperName());
        returnBean.put("password".toUpperCase(), formBean.getPassword() == null ? "" : formBean.getPassword());
        returnBean.put("operType".toUpperCase(), formBean.getOperType() == null ? "" : formBean.getOperType());
        returnBean.put("boper".toUpperCase(), formBean.getBoper() == null ? "" : formBean.getBoper());
        returnBean.put("generalMng".toUpperCase(), formBean.getGeneralMng() == null ? "" : formBean.getGeneralMng());
        returnBean.put("busiMng".toUpperCase(), formBean.getBusiMng() == null ? "" : formBean.getBusiMng());
        returnBean.put("address".toUpperCase(), formBean.getAddress() == null ? "" : formBean.getAddress());
        returnBean.put("postcode".toUpperCase(), formBean.getPostcode() == null ? "" : formBean.getPostcode());
        returnBean.put("phone".toUpperCase(), formBean.getPhone() == null ? "" : formBean.getPhone());
        returnBean.put("email".toUpperCase(), formBean.getEmail() == null ? "" : formBean.getEmail());
        returnBean.put("channel".toUpperCase(), formBean.getChannel() == null ? "" : formBean.getChannel());
        returnBean.put("channelCode".toUpperCase(), formBean.getChannelCode() == null ? "" : formBean.getChannelCode());
        returnBean.put("language".toUpperCase(), formBean.getLanguage() == null ? "" : formBean.getLanguage());
        returnBean.put("face".toUpperCase(), formBean.getFace() == null ? "" : formBean.getFace());
        returnBean.put("status".toUpperCase(), formBean.getStatus() == null ? "" : formBean.getStatus());
        returnBean.put("recdac".toUpperCase(), formBean.getRecdac() == null ? "" : formBean.getRecdac());
        returnBean.put("sysType".toUpperCase(), formBean.getSysType() == null ? "" : formBean.getSysType());
        returnBean.put("roleID".toUpperCase(), formBean.getRoleID() == null ? "" : formBean.getRoleID());
        returnBean.put("passwordlastchangedate".toUpperCase(), formBean.getPasswordlastchangedate() == null ? "" : formBean.getPasswordlastchangedate());
        returnBean.setWhereClause(getWhereClause());
        return returnBean;
    }

    /**
     * Index n binds the nth name in getColumnNames, for example 6 is PASSWORD and 23 is
     * PASSWORDLASTCHANGEDATE. Null getters are passed straight to setString, with no ""
     * substitution.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
        ps.setString(1, formBean.getOperID());
        ps.setString(2, formBean.getDeptID());
        ps.setString(3, formBean.getOrgID());
        ps.setString(4, formBean.getLoginID());
        ps.setString(5, formBean.getOperName());
        ps.setString(6, formBean.getPassword());
        ps.setString(7, formBean.getOperType());
        ps.setString(8, formBean.getBoper());
        ps.setString(9, formBean.getGeneralMng());
        ps.setString(10, formBean.getBusiMng());
        ps.setString(11, formBean.getAddress());
        ps.setString(12, formBean.getPostcode());
        ps.setString(13, formBean.getPhone());
        ps.setString(14, formBean.getEmail());
        ps.setString(15, formBean.getChannel());
        ps.setString(16, formBean.getChannelCode());
        ps.setString(17, formBean.getLanguage());
        ps.setString(18, formBean.getFace());
        ps.setString(19, formBean.getStatus());
        ps.setString(20, formBean.getRecdac());
        ps.setString(21, formBean.getSysType());
        ps.setString(22, formBean.getRoleID());
        ps.setString(23, formBean.getPasswordlastchangedate());
    }

    /**
     * Binds only indexes 1 to 22, in the order of getUpdateValuesString, so PASSWORDLASTCHANGEDATE
     * is never bound here.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
        ps.setString(1, formBean.getOperID());
        ps.setString(2, formBean.getDeptID());
        ps.setString(3, formBean.getOrgID());
        ps.setString(4, formBean.getLoginID());
        ps.setString(5, formBean.getOperName());
        ps.setString(6, formBean.getPassword());
        ps.setString(7, formBean.getOperType());
        ps.setString(8, formBean.getBoper());
        ps.setString(9, formBean.getGeneralMng());
        ps.setString(10, formBean.getBusiMng());
        ps.setString(11, formBean.getAddress());
        ps.setString(12, formBean.getPostcode());
        ps.setString(13, formBean.getPhone());
        ps.setString(14, formBean.getEmail());
        ps.setString(15, formBean.getChannel());
        ps.setString(16, formBean.getChannelCode());
        ps.setString(17, formBean.getLanguage());
        ps.setString(18, formBean.getFace());
        ps.setString(19, formBean.getStatus());
        ps.setString(20, formBean.getRecdac());
        ps.setString(21, formBean.getSysType());
        ps.setString(22, formBean.getRoleID());
    }
}
