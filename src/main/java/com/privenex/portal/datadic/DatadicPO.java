/*
 * Maps rows of the DATADIC table to and from DatadicFormBean, handling all eight columns as
 * strings. It hands the inherited PortalPO the table name, the column list, the placeholders and
 * the update assignments. It binds the held formBean for inserts and updates, and rebuilds beans
 * either from a ResultSet or from BaseBean maps keyed by upper-case column names. Callers such as
 * DatadicBO set the form and a WHERE clause before running an operation.
 */
package com.privenex.portal.datadic;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: 增删查改框</p>
 *
 * <p>Description: 增删查改框</p>
 */

public class DatadicPO extends PortalPO {

  /**
   * Starts as an empty bean; getBaseBean and both prepare methods read whatever form is set here.
   */
  DatadicFormBean formBean = new DatadicFormBean();

  public DatadicPO() {
  }

  public DatadicFormBean getDatadicForm() {
    return formBean;
  }

  public void setDatadicForm(DatadicFormBean formBean) {
    this.formBean = formBean;
  }

  public FormBean fetchResult(ResultSet rs) throws SQLException {
    DatadicFormBean bean = new DatadicFormBean();

    bean.setFieldupper(rs.getString("FIELDUPPER"));
    bean.setFieldmixed(rs.getString("FIELDMIXED"));
    bean.setChinese(rs.getString("CHINESE"));
    bean.setType(rs.getString("TYPE"));
    bean.setLength(rs.getString("LENGTH"));
    // The result set label is plain TABLE, unlike the quoted name used in the SQL fragments.
    bean.setTable(rs.getString("TABLE"));
    bean.setIstablecolumn(rs.getString("ISTABLECOLUMN"));
    bean.setExplain(rs.getString("EXPLAIN"));

    return bean;
  }

  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    DatadicFormBean[] curForms = new DatadicFormBean[baseBeans.length];

    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      DatadicFormBean bean = new DatadicFormBean();

      // Each value is cast to String, so every map entry must be a String or null.
      bean.setFieldupper( (String) curBean.get("FIELDUPPER"));
      bean.setFieldmixed( (String) curBean.get("FIELDMIXED"));
      bean.setChinese( (String) curBean.get("CHINESE"));
      bean.setType( (String) curBean.get("TYPE"));
      bean.setLength( (String) curBean.get("LENGTH"));
      bean.setTable( (String) curBean.get("TABLE"));
      bean.setIstablecolumn( (String) curBean.get("ISTABLECOLUMN"));
      bean.setExplain( (String) curBean.get("EXPLAIN"));

      curForms[i] = bean;
    }

    return curForms;
  }

  public String getColumnNames() {
    // TABLE is double-quoted because it is an SQL reserved word. The order here fixes parameter
    // indexes 1 to 8, which both prepare methods use.
    return "FIELDUPPER, FIELDMIXED, CHINESE, TYPE, LENGTH, \"TABLE\", ISTABLECOLUMN, EXPLAIN";
  }

  public String getInsertValuesString() {
    return "?, ?, ?, ?, ?, ?, ?, ?";
  }

  public String getTableName() {
    return "DATADIC";
  }

  public String getUpdateValuesString() {
    return "FIELDUPPER=?, FIELDMIXED=?, CHINESE=?, TYPE=?, LENGTH=?, \"TABLE\"=?, ISTABLECOLUMN=?, EXPLAIN=?";
  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();

    // Keys are upper-cased to match the names fetchResult(BaseBean[]) reads, so a bean can
    // round-trip through a BaseBean.
    returnBean.put("fieldupper".toUpperCase(), formBean.getFieldupper());
    returnBean.put("fieldmixed".toUpperCase(), formBean.getFieldmixed());
    returnBean.put("chinese".toUpperCase(), formBean.getChinese());
    returnBean.put("type".toUpperCase(), formBean.getType());
    returnBean.put("length".toUpperCase(), formBean.getLength());
    returnBean.put("table".toUpperCase(), formBean.getTable());
    returnBean.put("istablecolumn".toUpperCase(), formBean.getIstablecolumn());
    returnBean.put("explain".toUpperCase(), formBean.getExplain());
    return returnBean;
  }

  public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getFieldupper());
    ps.setString(2, formBean.getFieldmixed());
    ps.setString(3, formBean.getChinese());
    ps.setString(4, formBean.getType());
    ps.setString(5, formBean.getLength());
    ps.setString(6, formBean.getTable());
    ps.setString(7, formBean.getIstablecolumn());
    ps.setString(8, formBean.getExplain());
  }

  public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
    // Update binds the same eight values in the same order, because getUpdateValuesString assigns
    // the columns in insert order, FIELDUPPER included.
    ps.setString(1, formBean.getFieldupper());
    ps.setString(2, formBean.getFieldmixed());
    ps.setString(3, formBean.getChinese());
    ps.setString(4, formBean.getType());
    ps.setString(5, formBean.getLength());
    ps.setString(6, formBean.getTable());
    ps.setString(7, formBean.getIstablecolumn());
    ps.setString(8, formBean.getExplain());
  }

}
