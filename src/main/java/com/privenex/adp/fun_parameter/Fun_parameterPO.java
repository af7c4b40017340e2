/*
 * Describes the FUN_PARAMETER table to PortalPO through the table name, column list and
 * placeholder strings it returns. It also converts in both directions: fetchResult builds beans
 * from a ResultSet row or from BaseBean rows, and getBaseBean and the two prepare methods read the
 * current formBean. The column order PARID, INFID, FUNTYPE, PARNAME, PARTYPE, PARDEFINITION,
 * ORDERID is shared by getColumnNames, getUpdateValuesString and parameter indexes 1 to 7 in both
 * prepare methods, so these must change together.
 */
package com.privenex.adp.fun_parameter;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Fun_parameterPO extends PortalPO {
  /**
   * Starts as an empty bean, so getFun_parameterForm and getFormBean return a bean even before a
   * form is set.
   */
  Fun_parameterFormBean formBean = new Fun_parameterFormBean();

  public Fun_parameterPO() {
  }

  public Fun_parameterFormBean getFun_parameterForm() {
    return formBean;
  }

  public void setFun_parameterForm(Fun_parameterFormBean formBean) {
    this.formBean = formBean;
    // Sets both the typed field and the essForm field inherited from PortalPO, so the two
    // references to the current form stay the same.
    this.essForm = formBean;
  }

  public FormBean fetchResult(ResultSet rs) throws SQLException {
    Fun_parameterFormBean currFormBean = new Fun_parameterFormBean();
    // getLong and getInt return 0 for a SQL NULL, so a missing PARID, INFID or ORDERID reads as 0
    // rather than null.
    currFormBean.setParid(new Long(rs.getLong("PARID")));
    currFormBean.setInfid(new Integer(rs.getInt("INFID")));
    currFormBean.setFuntype(convert(rs.getString("FUNTYPE")));
    currFormBean.setParname(convert(rs.getString("PARNAME")));
    currFormBean.setPartype(convert(rs.getString("PARTYPE")));
    currFormBean.setPardefinition(convert(rs.getString("PARDEFINITION")));
    currFormBean.setOrderid(new Long(rs.getLong("ORDERID")));
    return currFormBean;
  }

  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    Fun_parameterFormBean[] curForms =
      new Fun_parameterFormBean[baseBeans.length];

    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      Fun_parameterFormBean currFormBean = new Fun_parameterFormBean();
      // PARID and ORDERID are parsed from toString, so any numeric type is accepted. INFID is cast
      // directly and must already be an Integer.
      currFormBean.setParid(new Long(curBean.get("PARID").toString()));
      currFormBean.setInfid((Integer) curBean.get("INFID"));
      currFormBean.setFuntype(convert((String) curBean.get("FUNTYPE")));
      currFormBean.setParname(convert((String) curBean.get("PARNAME")));
      currFormBean.setPartype(convert((String) curBean.get("PARTYPE")));
      currFormBean.setPardefinition(
        convert((String) curBean.get("PARDEFINITION")));
      currFormBean.setOrderid(new Long(curBean.get("ORDERID").toString()));
      
      curForms[i] = currFormBean;
    }

    return curForms;
  }

  public String getColumnNames() {
    return "PARID, INFID, FUNTYPE, PARNAME, PARTYPE, PARDEFINITION, ORDERID";
  }

  public String getInsertValuesString() {
    return "?, ?, ?, ?, ?, ?, ?";
  }

  public String getTableName() {
    return "FUN_PARAMETER";
  }

  public String getUpdateValuesString() {
    return "PARID=?, INFID=?, FUNTYPE=?, PARNAME=?, PARTYPE=?, PARDEFINITION=?, ORDERID=?";
  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();
    // Keys are the upper-cased column names, the same keys that fetchResult reads.
    returnBean.put("parid".toUpperCase(), formBean.getParid());
    returnBean.put("infid".toUpperCase(), formBean.getInfid());
    returnBean.put("funtype".toUpperCase(), encodeString(formBean.getFuntype()));
    returnBean.put("parname".toUpperCase(), encodeString(formBean.getParname()));
    returnBean.put("partype".toUpperCase(), encodeString(formBean.getPartype()));
    returnBean.put(
      "pardefinition".toUpperCase(),
      encodeString(formBean.getPardefinition()));
    returnBean.put("orderid".toUpperCase(), formBean.getOrderid());
    return returnBean;
  }

  public void prepareInsertStatement(PreparedStatement insertPStatement)
    throws SQLException {
    // longValue needs parid and orderid to be set, and add fills both from KeyGen before
    // inserting.
    insertPStatement.setLong(1, formBean.getParid().longValue());
    prepareSetInt(insertPStatement, 2, formBean.getInfid());
    insertPStatement.setString(3, encodeString(formBean.getFuntype()));
    insertPStatement.setString(4, encodeString(formBean.getParname()));
    insertPStatement.setString(5, encodeString(formBean.getPartype()));
    insertPStatement.setString(
      6,
      encodeString(formBean.getPardefinition()));
    insertPStatement.setLong(7, formBean.getOrderid().longValue());
  }

  public void prepareUpdateStatement(PreparedStatement updatePStatement)
    throws SQLException {
    // Index 1 writes PARID, so an update can change the key while Fun_parameterBO.update finds the
    // row by paridFlag.
    updatePStatement.setLong(1, formBean.getParid().longValue());
    prepareSetInt(updatePStatement, 2, formBean.getInfid());
    updatePStatement.setString(3, encodeString(formBean.getFuntype()));
    updatePStatement.setString(4, encodeString(formBean.getParname()));
    updatePStatement.setString(5, encodeString(formBean.getPartype()));
    updatePStatement.setString(6, encodeString(formBean.getPardefinition()));
    updatePStatement.setLong(7, formBean.getOrderid().longValue());
  }
  /**
   * 返回FormBean。
   * @return
   */
  public FormBean getFormBean() {
    return formBean;
  }

}
