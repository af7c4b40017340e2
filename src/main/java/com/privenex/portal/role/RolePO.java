/*
 * Maps PORTAL_ROLE rows to and from RoleFormBean for the shared PortalPO persistence layer. Writes
 * read the held formBean: getBaseBean and both prepare methods take their values from it, so a
 * caller sets it through setRoleForm before an insert or update. The fetchResult overloads go the
 * other way and build a fresh bean per row, from either a live ResultSet or BaseBean maps that are
 * already loaded. The nine columns keep one order across getColumnNames, the placeholder strings
 * and the parameter indexes, so a column added to one of them must be added to all.
 */
package com.privenex.portal.role;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RolePO extends PortalPO {
  /**
   * Starts as an empty bean, so the write methods have an object to read even before setRoleForm
   * is called.
   */
  RoleFormBean formBean = new RoleFormBean();

  public RoleFormBean getRoleForm() {
    return formBean;
  }

  public void setRoleForm(RoleFormBean formBean) {
    this.formBean = formBean;
  }

  public FormBean fetchResult(ResultSet rs) throws SQLException {
    RoleFormBean bean = new RoleFormBean();
    bean.setRoleID(rs.getString("ROLEID"));
    bean.setRoleName(rs.getString("ROLENAME"));
    // ResultSet.getInt returns 0 for an SQL NULL, so a null USERLINKNUM, TOTALLINKNUM or LINKTIME
    // arrives in the bean as Integer 0, not null.
    bean.setUserLinkNum(new Integer(rs.getInt("USERLINKNUM")));
    bean.setTotalLinkNum(new Integer(rs.getInt("TOTALLINKNUM")));
    bean.setLanguage(rs.getString("LANGUAGE"));
    bean.setLinkTime(new Integer(rs.getInt("LINKTIME")));
    bean.setFace(rs.getString("FACE"));
    bean.setRecdac(rs.getString("RECDAC"));
    bean.setSysType(rs.getString("SYSTYPE"));
    return bean;
  }

  /**
   *
   * @param baseBeans BaseBean[]
   * @return FormBean[]
   * @throws SQLException
   */
  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    RoleFormBean[] curForms = new RoleFormBean[baseBeans.length];
    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      RoleFormBean bean = new RoleFormBean();
      // Each value is cast straight from the map, so a numeric column held as anything other than
      // an Integer throws ClassCastException.
      bean.setRoleID((String) curBean.get("ROLEID"));
      bean.setRoleName((String) curBean.get("ROLENAME"));
      bean.setUserLinkNum( (Integer) curBean.get("USERLINKNUM"));
      bean.setTotalLinkNum( (Integer) curBean.get("TOTALLINKNUM"));
      bean.setLanguage((String) curBean.get("LANGUAGE"));
      bean.setLinkTime( (Integer) curBean.get("LINKTIME"));
      bean.setFace((String) curBean.get("FACE"));
      bean.setRecdac((String) curBean.get("RECDAC"));
      bean.setSysType((String) curBean.get("SYSTYPE"));
      curForms[i] = bean;
    }
    return curForms;
  }

  //---------------------------PO Interface-------------------------------------
  public java.lang.String getColumnNames() {
    return "ROLEID, ROLENAME, " +
        "USERLINKNUM, TOTALLINKNUM, " +
        "LANGUAGE, LINKTIME, " +
        "FACE, RECDAC, SYSTYPE";
  }

  public java.lang.String getInsertValuesString() {
    return "?, ?, ?, ?, ?, ?, ?, ?, ?";
  }

  public java.lang.String getTableName() {
    return "PORTAL_ROLE";
  }

  public java.lang.String getUpdateValuesString() {
    return "ROLEID=?, ROLENAME=?, " +
        "USERLINKNUM=?, TOTALLINKNUM=?, " +
        "LANGUAGE=?, LINKTIME=?, " +
        "FACE=?, RECDAC=?, SYSTYPE=?";
  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();
    returnBean.setTableName("PORTAL_ROLE");
    // Keys are upper-cased to match the column names, so "roleID" becomes "ROLEID".
    returnBean.put("roleID".toUpperCase(), formBean.getRoleID());
    returnBean.put("roleName".toUpperCase(), formBean.getRoleName());
    returnBean.put("userLinkNum".toUpperCase(), formBean.getUserLinkNum());
    returnBean.put("totalLinkNum".toUpperCase(), formBean.getTotalLinkNum());
    returnBean.put("language".toUpperCase(), formBean.getLanguage());
    returnBean.put("linkTime".toUpperCase(), formBean.getLinkTime());
    // Only FACE and RECDAC are turned from null into an empty string; every other field is put as
    // is and may be null.
    returnBean.put("face".toUpperCase(), (formBean.getFace() == null ? "" : formBean.getFace()));
    returnBean.put("recdac".toUpperCase(), (formBean.getRecdac() == null ? "" : formBean.getRecdac()));
    returnBean.put("sysType".toUpperCase(), formBean.getSysType());
    return returnBean;
  }

  //---------------------------PreparedStatement---------------------------------
  /**
   *
   * @param ps PreparedStatement
   * @throws SQLException
   */
  public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
    // Indexes 1 to 9 follow getColumnNames, so position 3 is USERLINKNUM; the Integer fields go
    // through the inherited prepareSetInt instead of setString.
    ps.setString(1, formBean.getRoleID());
    ps.setString(2, formBean.getRoleName());
    prepareSetInt(ps, 3, formBean.getUserLinkNum());
    prepareSetInt(ps, 4, formBean.getTotalLinkNum());
    ps.setString(5, formBean.getLanguage());
    prepareSetInt(ps, 6, formBean.getLinkTime());
    ps.setString(7, formBean.getFace());
    ps.setString(8, formBean.getRecdac());
    ps.setString(9, formBean.getSysType());
  }

  /**
   * Binds the same nine values in the same order for the SET list of getUpdateValuesString, ROLEID
   * included, and leaves no index for a WHERE parameter.
   */
  public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getRoleID());
    ps.setString(2, formBean.getRoleName());
    prepareSetInt(ps, 3, formBean.getUserLinkNum());
    prepareSetInt(ps, 4, formBean.getTotalLinkNum());
    ps.setString(5, formBean.getLanguage());
    prepareSetInt(ps, 6, formBean.getLinkTime());
    ps.setString(7, formBean.getFace());
    ps.setString(8, formBean.getRecdac());
    ps.setString(9, formBean.getSysType());
  }
}
