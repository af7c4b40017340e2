/*
 * Maps rows of PORTAL_ORGROLELOGINNUM, which hold one login count per organization and role pair,
 * to and from OrgRoleLoginNumFormBean. It gives the inherited PortalPO the table name and the
 * column, placeholder and assignment strings, and binds the held formBean's values for inserts and
 * updates. Beans are rebuilt from a ResultSet or from BaseBean maps whose keys are the upper-case
 * column names.
 */
package com.privenex.portal.ctrl;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrgRoleLoginNumPO
    extends PortalPO {
  /**
   * Holds the values that getBaseBean and the prepare methods read; set it before any write.
   */
  OrgRoleLoginNumFormBean formBean = new OrgRoleLoginNumFormBean();

  public OrgRoleLoginNumPO() {
  }

  public OrgRoleLoginNumFormBean getOrgRoleLoginNumForm() {
    return formBean;
  }

  public void setOrgRoleLoginNumForm(OrgRoleLoginNumFormBean formBean) {
    this.formBean = formBean;
  }

  public FormBean fetchResult(ResultSet rs) throws SQLException {
    OrgRoleLoginNumFormBean bean = new OrgRoleLoginNumFormBean();

    bean.setOrgID(rs.getString("ORGID"));
    bean.setRoleID(rs.getString("ROLEID"));
    // A NULL LOGINNUM reads as 0 through getInt.
    bean.setLoginNum(new Integer(rs.getInt("LOGINNUM")));

    return bean;
  }

  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    OrgRoleLoginNumFormBean[] curForms = new OrgRoleLoginNumFormBean[baseBeans.
        length];

    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      OrgRoleLoginNumFormBean bean = new OrgRoleLoginNumFormBean();

      bean.setOrgID( (String) curBean.get("ORGID"));
      bean.setRoleID( (String) curBean.get("ROLEID"));
      // The cast needs the map value to be an Integer or null; a missing key gives null.
      bean.setLoginNum( (Integer) curBean.get("LOGINNUM"));

      curForms[i] = bean;
    }

    return curForms;
  }

  public String getColumnNames() {
    return "ORGID, ROLEID, LOGINNUM";
  }

  public String getInsertValuesString() {
    return "?, ?, ?";
  }

  public String getTableName() {
    return "PORTAL_ORGROLELOGINNUM";
  }

  public String getUpdateValuesString() {
    // Every column, including the key columns, is assigned in the same order as the insert list,
    // so one binding routine fits both statements.
    return "ORGID=?, ROLEID=?, LOGINNUM=?";
  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();

    returnBean.put("orgID".toUpperCase(), formBean.getOrgID());
    returnBean.put("roleID".toUpperCase(), formBean.getRoleID());
    returnBean.put("loginNum".toUpperCase(), formBean.getLoginNum());
    return returnBean;
  }

  public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getOrgID());
    ps.setString(2, formBean.getRoleID());
    prepareSetInt(ps, 3, formBean.getLoginNum());
  }

  public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getOrgID());
    ps.setString(2, formBean.getRoleID());
    prepareSetInt(ps, 3, formBean.getLoginNum());
  }
}
