/*
 * Maps rows of the PORTAL_OPERLOGINNUM table to and from OperLoginNumFormBean. It gives the
 * inherited PortalPO the table name, the column list, the placeholder list and the update
 * assignments, while the held formBean supplies the values bound to statements. Beans are rebuilt
 * either straight from a ResultSet or from BaseBean maps keyed by upper-case column names.
 */
package com.privenex.portal.ctrl;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OperLoginNumPO
    extends PortalPO {
  /**
   * Starts as an empty bean and is the source of values for getBaseBean and both prepare methods;
   * replace it through setOperLoginNumForm before writing.
   */
  OperLoginNumFormBean formBean = new OperLoginNumFormBean();

  public OperLoginNumPO() {
  }

  public OperLoginNumFormBean getOperLoginNumForm() {
    return formBean;
  }

  public void setOperLoginNumForm(OperLoginNumFormBean formBean) {
    this.formBean = formBean;
  }

  public FormBean fetchResult(ResultSet rs) throws SQLException {
    OperLoginNumFormBean bean = new OperLoginNumFormBean();

    bean.setOperID(rs.getString("OPERID"));
    // getInt yields 0 for SQL NULL, so this path never leaves loginNum null.
    bean.setLoginNum(new Integer(rs.getInt("LOGINNUM")));

    return bean;
  }

  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    OperLoginNumFormBean[] curForms = new OperLoginNumFormBean[baseBeans.length];

    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      OperLoginNumFormBean bean = new OperLoginNumFormBean();

      bean.setOperID((String) curBean.get("OPERID"));
      // Unlike the ResultSet path, a missing key leaves loginNum null here.
      bean.setLoginNum( (Integer) curBean.get("LOGINNUM"));

      curForms[i] = bean;
    }

    return curForms;
  }

  public String getColumnNames() {
    return "OPERID, LOGINNUM";
  }

  public String getInsertValuesString() {
    return "?, ?";
  }

  public String getTableName() {
    return "PORTAL_OPERLOGINNUM";
  }

  public String getUpdateValuesString() {
    return "OPERID=?, LOGINNUM=?";
  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();

    returnBean.put("operID".toUpperCase(), formBean.getOperID());
    returnBean.put("loginNum".toUpperCase(), formBean.getLoginNum());
    return returnBean;
  }

  public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getOperID());
    // Parameter order 1, 2 matches the column order OPERID, LOGINNUM in getColumnNames.
    prepareSetInt(ps, 2, formBean.getLoginNum());
  }

  public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getOperID());
    prepareSetInt(ps, 2, formBean.getLoginNum());
  }
}
