/*
 * Maps PORTAL_SYSTEMS rows to and from SystemsFormBean for the PortalPO persistence layer. Writes
 * read the held formBean, so SystemsBO sets it through setSystemsForm before an insert or update.
 * Reads build a new bean per row, from a ResultSet or from BaseBean maps that are already loaded.
 * The seven columns keep one order across getColumnNames, the placeholder strings and the bind
 * indexes.
 */
package com.privenex.portal.systems;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SystemsPO
    extends PortalPO {
  /**
   * Empty by default, so the write methods have an object to read before setSystemsForm is called.
   */
  SystemsFormBean formBean = new SystemsFormBean();

  public SystemsPO() {
  }

  public SystemsFormBean getSystemsForm() {
    return this.formBean;
  }

  public void setSystemsForm(SystemsFormBean formBean) {
    this.formBean = formBean;
  }

  public FormBean fetchResult(ResultSet rs) throws SQLException {
    SystemsFormBean bean = new SystemsFormBean();
    // String columns that are SQL NULL stay null here, and the three property arrays are left
    // unset because this table has no columns for them.
    bean.setSysID(rs.getString("SYSID"));
    bean.setSysName(rs.getString("SYSNAME"));
    bean.setUrlPre(rs.getString("URLPRE"));
    bean.setManner(rs.getString("MANNER"));
    bean.setInterFace(rs.getString("INTERFACE"));
    bean.setHomePage(rs.getString("HOMEPAGE"));
    bean.setProxy(rs.getString("PROXY"));
    return bean;
  }

  /**
   *
   * @param baseBeans BaseBean[]
   * @return FormBean[]
   * @throws SQLException
   */
  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    SystemsFormBean[] curForms = new SystemsFormBean[baseBeans.length];
    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      SystemsFormBean bean = new SystemsFormBean();
      // Each value is cast to String, so a non-string value in the map throws ClassCastException.
      bean.setSysID( (String) curBean.get("SYSID"));
      bean.setSysName( (String) curBean.get("SYSNAME"));
      bean.setUrlPre( (String) curBean.get("URLPRE"));
      bean.setManner( (String) curBean.get("MANNER"));
      bean.setInterFace( (String) curBean.get("INTERFACE"));
      bean.setHomePage( (String) curBean.get("HOMEPAGE"));
      bean.setProxy( (String) curBean.get("PROXY"));
      curForms[i] = bean;
    }
    return curForms;
  }

  //---------------------------PO Interface-------------------------------------
  public java.lang.String getColumnNames() {
    return "SYSID, SYSNAME, " +
        "URLPRE, MANNER, " +
        "INTERFACE, HOMEPAGE, " +
        "PROXY";
  }

  public java.lang.String getInsertValuesString() {
    return "?, ?, ?, ?, ?, ?, ?";
  }

  public java.lang.String getTableName() {
    return "PORTAL_SYSTEMS";
  }

  public java.lang.String getUpdateValuesString() {
    return "SYSID=?, SYSNAME=?, " +
        "URLPRE=?, MANNER=?, " +
        "INTERFACE=?, HOMEPAGE=?, " +
        "PROXY=?";
  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();
    returnBean.setTableName("PORTAL_SYSTEMS");
    // Every field is turned from null into an empty string here, while the prepared statements
    // pass nulls through unchanged.
    returnBean.put("sysID".toUpperCase(), (formBean.getSysID() == null ? "" : formBean.getSysID()));
    returnBean.put("sysName".toUpperCase(), (formBean.getSysName() == null ? "" : formBean.getSysName()));
    returnBean.put("urlPre".toUpperCase(), (formBean.getUrlPre() == null ? "" : formBean.getUrlPre()));
    returnBean.put("manner".toUpperCase(), (formBean.getManner() == null ? "" : formBean.getManner()));
    returnBean.put("interFace".toUpperCase(), (formBean.getInterFace() == null ? "" : formBean.getInterFace()));
    returnBean.put("homePage".toUpperCase(), (formBean.getHomePage() == null ? "" : formBean.getHomePage()));
    returnBean.put("proxy".toUpperCase(), (formBean.getProxy() == null ? "" : formBean.getProxy()));
    // Passes along the where clause that SystemsBO set on this PO, such as the SYSID condition
    // from update, together with the values.
    returnBean.setWhereClause(this.getWhereClause());
    return returnBean;
  }

  //---------------------------PreparedStatement---------------------------------
  /**
   *
   * @param ps PreparedStatement
   * @throws SQLException
   */
  public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
    // Values are handed to setString as they are, from index 1 for SYSID to index 7 for PROXY.
    ps.setString(1, formBean.getSysID());
    ps.setString(2, formBean.getSysName());
    ps.setString(3, formBean.getUrlPre());
    ps.setString(4, formBean.getManner());
    ps.setString(5, formBean.getInterFace());
    ps.setString(6, formBean.getHomePage());
    ps.setString(7, formBean.getProxy());
  }

  /**
   * Binds the same seven values in the same order as the insert, matching the SET list of
   * getUpdateValuesString, so SYSID is set as well.
   */
  public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getSysID());
    ps.setString(2, formBean.getSysName());
    ps.setString(3, formBean.getUrlPre());
    ps.setString(4, formBean.getManner());
    ps.setString(5, formBean.getInterFace());
    ps.setString(6, formBean.getHomePage());
    ps.setString(7, formBean.getProxy());
  }
}
