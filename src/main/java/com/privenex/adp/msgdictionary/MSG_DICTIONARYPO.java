/*
 * Maps MSG_DICTIONARYFormBean onto the MSG_DICTIONARY table by giving its PortalPO base the table
 * name, column list, placeholder strings and statement-filling methods. The formBean field is the
 * current row for insert, update and getBaseBean, and the BO sets it before calling add or update.
 * Rows come back from either a ResultSet or BaseBean maps, and each becomes a new form bean.
 */
package com.privenex.adp.msgdictionary;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>
 * Description: 数据字典管理
 * </p>
 */

public class MSG_DICTIONARYPO extends PortalPO {
  /**
   * Starts as an empty bean, so the statement methods read null fields until setMSG_DICTIONARYForm
   * swaps in the caller's object.
   */
  MSG_DICTIONARYFormBean formBean = new MSG_DICTIONARYFormBean();

  public MSG_DICTIONARYPO() {
  }

  public MSG_DICTIONARYFormBean getMSG_DICTIONARYForm() {
    return formBean;
  }

  public void setMSG_DICTIONARYForm(MSG_DICTIONARYFormBean formBean) {
    this.formBean = formBean;
  }

  /**
   * rs.getInt returns 0 for a SQL NULL, so a row with no DICLENGTH comes back as 0 here, while the
   * BaseBean conversion keeps null.
   */
  public FormBean fetchResult(ResultSet rs) throws SQLException {
    MSG_DICTIONARYFormBean bean = new MSG_DICTIONARYFormBean();
    bean.setDICID(rs.getString("DICID"));
    bean.setDICTYPE(rs.getString("DICTYPE"));
    bean.setDICLENGTH(new Integer(rs.getInt("DICLENGTH")));
    bean.setDIGITS(new Integer(rs.getInt("DIGITS")));
    bean.setDICNAME(rs.getString("DICNAME"));
    bean.setDICFLAG(rs.getString("DICFLAG"));
    return bean;
  }

  public String getColumnNames() {

    // The order must match the six placeholders and the parameter indexes 1 to 6 in
    // prepareInsertStatement, for example DICLENGTH third.
    return "DICID, DICTYPE, DICLENGTH, DIGITS, DICNAME, DICFLAG";
  }

  public String getInsertValuesString() {
    return "?, ?, ?, ?, ?, ?";
  }

  public String getTableName() {
    return "MSG_DICTIONARY";
  }

  public String getUpdateValuesString() {
    // The parameter order matches prepareUpdateStatement, from DICID at 1 to DICFLAG at 6.
    return "DICID=?, DICTYPE=?, DICLENGTH=?, DIGITS=?, DICNAME=?, DICFLAG=?";
  }

  public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getDICID());
    ps.setString(2, formBean.getDICTYPE());
    prepareSetInt(ps, 3, formBean.getDICLENGTH());
    prepareSetInt(ps, 4, formBean.getDIGITS());
    ps.setString(5, formBean.getDICNAME());
    ps.setString(6, formBean.getDICFLAG());

  }

  public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
    ps.setString(1, formBean.getDICID());
    ps.setString(2, formBean.getDICTYPE());
    prepareSetInt(ps, 3, formBean.getDICLENGTH());
    prepareSetInt(ps, 4, formBean.getDIGITS());
    ps.setString(5, formBean.getDICNAME());
    ps.setString(6, formBean.getDICFLAG());

  }

  public BaseBean getBaseBean() {
    BaseBean returnBean = new BaseBean();
    // Keys are upper-cased so they match the keys that fetchResult(BaseBean[]) reads, such as
    // DICID.
    returnBean.put("dicid".toUpperCase(), formBean.getDICID());
    returnBean.put("dicname".toUpperCase(), formBean.getDICNAME());
    returnBean.put("dictype".toUpperCase(), formBean.getDICTYPE());
    returnBean.put("diclength".toUpperCase(), formBean.getDICLENGTH());
    returnBean.put("digits".toUpperCase(), formBean.getDIGITS());
    returnBean.put("dicflag".toUpperCase(), formBean.getDICFLAG());
    return returnBean;
  }

  public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
    MSG_DICTIONARYFormBean[] curForms = new MSG_DICTIONARYFormBean[baseBeans.length];
    for (int i = 0; i < baseBeans.length; i++) {
      BaseBean curBean = baseBeans[i];
      MSG_DICTIONARYFormBean bean = new MSG_DICTIONARYFormBean();
      bean.setDICID((String) curBean.get("DICID"));
      bean.setDICNAME((String) curBean.get("DICNAME"));
      // The casts expect Integer values for DICLENGTH and DIGITS, and any other type throws
      // ClassCastException.
      bean.setDICLENGTH((Integer) curBean.get("DICLENGTH"));
      bean.setDICTYPE((String) curBean.get("DICTYPE"));
      bean.setDIGITS((Integer) curBean.get("DIGITS"));
      bean.setDICFLAG((String) curBean.get("DICFLAG"));
      curForms[i] = bean;
    }
    return curForms;
  }

  public FormBean getFormBean() {
    return formBean;
  }

}
