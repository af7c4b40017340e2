/*
 * Applies the business rules for FUN_PARAMETER rows through one Fun_parameterPO per instance. Each
 * method sets the form, where clause, sort order or paging it needs on that PO and then runs it.
 * Inserts take both the key and the starting sort position from KeyGen, while updates and reads
 * find rows by key. Reordering runs from doOrder to dataInfOrder and then to exePersit or exeDown.
 * It lists the rows of one interface and function type by ORDERID, finds the selected row and
 * swaps its ORDERID with the next row's.
 */
package com.privenex.adp.fun_parameter;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.seqgener.KeyGen;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Fun_parameterBO extends ESSBO {
  /**
   * The PO keeps its where clause and form between calls, so methods set what they need on it just
   * before executing.
   */
  Fun_parameterPO po = new Fun_parameterPO();
  /**
   * doOrder sets this from the form's persist flag, and dataInfOrder reads it to choose exePersit
   * or exeDown.
   */
  boolean isPersit = false;
  public Fun_parameterBO() {
  }

  public int add(Fun_parameterFormBean bean) throws Exception {
    /* 填充特殊关键字段 */
    bean.setParid(new Long(KeyGen.getKey(po.getTableName())));
    // A second KeyGen call with the same table name supplies the starting ORDERID, which doOrder
    // later swaps between rows.
    bean.setOrderid(new Long(KeyGen.getKey(po.getTableName())));
    po.setFun_parameterForm(bean);
    return po.add();
  }

  public int remove(String ids[]) throws Exception {
    String strWhereC = "";
    // The ids are joined with " or ", so {"5,x", "7"} becomes PARID=5 or PARID=7. A part that is
    // not a number throws NumberFormatException before delete runs.
    for (int i = 0; i < ids.length; i++) {
      if (!strWhereC.equals("")) {
        strWhereC = strWhereC + " or ";
      }
      /* 主键必须为数字，防止拼入 SQL */
      strWhereC =
        strWhereC + "PARID=" + Long.parseLong(ids[i].split(",")[0].trim());
    }
    po.setWhereClause(strWhereC);
    return po.delete();
  }

  public Result query(int pageNO, Fun_parameterFormBean bean)
    throws SQLException, Exception {
    String whereClause = "";
    /* 得到用户查询的数据 */
    Object parid = bean.getParid();
    Object infid = bean.getInfid();
    Object funtype = bean.getFuntype();
    Object parname = bean.getParname();
    Object partype = bean.getPartype();
    Object pardefinition = bean.getPardefinition();
    Object orderid = bean.getOrderid();
    // The numeric PARID, INFID and ORDERID use exact matches, and the text columns use LIKE
    // matches.
    whereClause = SQLUtility.addWhereClause(whereClause, "PARID", parid, false);
    whereClause = SQLUtility.addWhereClause(whereClause, "INFID", infid, false);
    whereClause = SQLUtility.addLikeClause(whereClause, "FUNTYPE", funtype);
    whereClause = SQLUtility.addLikeClause(whereClause, "PARNAME", parname);
    whereClause = SQLUtility.addLikeClause(whereClause, "PARTYPE", partype);
    whereClause =
      SQLUtility.addLikeClause(whereClause, "PARDEFINITION", pardefinition);
    whereClause =
      SQLUtility.addWhereClause(whereClause, "ORDERID", orderid, false);
    po.setWhereClause(whereClause);
    po.setOrderBy("ORDERID");
    // Rows are sorted by ORDERID and cut into pages of 10, and pageNO picks which page is
    // returned.
    po.setResultPage(10, pageNO);
    return po.queryResult();

  }

  public int update(Fun_parameterFormBean bean) throws Exception {
    String whereClause = "";
    /* 添加特殊主键 */
    Object parid = bean.getParidFlag();
    whereClause =
      SQLUtility.addWhereClauseKey(whereClause, "PARID", parid, false);
    po.setWhereClause(whereClause);
    po.setFun_parameterForm(bean);
    return po.update();
  }

  public Fun_parameterFormBean retrieveForm(Fun_parameterFormBean bean)
    throws Exception {
    String whereClause = "";
    /* 添加特殊主键 */
    Object parid = bean.getParid();
    whereClause =
      SQLUtility.addWhereClauseKey(whereClause, "PARID", parid, false);
    po.setWhereClause(whereClause);
    return (Fun_parameterFormBean) po.retrieveForm();
  }

  public HashMap getAdapterName(Integer infid) throws Exception {
    HashMap adapter = new HashMap();
    String strSQL =
      "SELECT INFID,INFNAME FROM EX_INTERFACE WHERE INFID=" + infid;
    BaseBean[] baseBeans = po.query(strSQL);
    // The null and length checks sit in the loop condition, so a null or empty result from
    // po.query leaves the map empty.
    for (int i = 0;
      baseBeans != null && baseBeans.length != 0 && i < baseBeans.length;
      i++) {
      adapter.put(
        baseBeans[i].get("INFID").toString(),
        baseBeans[i].get("INFNAME"));
    }
    return adapter;
  }

  public void doOrder(Fun_parameterFormBean bean) throws Exception {
    String persist = bean.getPersist();
    String infid = bean.getInfid().toString();
    /* 单引号转义后再拼入 SQL */
    String funtype =
      bean.getFuntype() == null ? null : bean.getFuntype().replace("'", "''");
    String movestatus = bean.getMove();
    String id = bean.getParid().toString();
    // Any non-empty persist value selects exePersit, and null or empty selects exeDown.
    if (persist != null && persist.length() > 0) {
      isPersit = true;
    } else {
      isPersit = false;
    }
    System.out.println("isPersist" + isPersit);
    // move must be numeric, or parseInt throws. 0 sorts by ascending ORDERID, so the row swaps
    // with the next higher value and moves down. 1 sorts descending, so it swaps with the next
    // lower value and moves up. Any other number changes nothing.
    int nMove = Integer.parseInt(movestatus);
    if (isPersit) {
      if (nMove == 0) {
        String strSQL =
          "SELECT PARID,ORDERID FROM FUN_PARAMETER WHERE INFID="
            + infid
            + " and FUNTYPE='"
            + funtype
            + "' ORDER BY ORDERID ";
        dataInfOrder(strSQL, id);
      } else if (nMove == 1) {
        String strSQL =
          "SELECT PARID,ORDERID FROM FUN_PARAMETER WHERE INFID="
            + infid
            + " and FUNTYPE='"
            + funtype
            + "' ORDER BY ORDERID desc";
        dataInfOrder(strSQL, id);
      }
    } else {
      if (nMove == 0) {
        String strSQL =
          "SELECT PARID,ORDERID FROM FUN_PARAMETER WHERE INFID="
            + infid
            + " and FUNTYPE='"
            + funtype
            + "' ORDER BY ORDERID ";
        dataInfOrder(strSQL, id);
      } else if (nMove == 1) {
        String strSQL =
          "SELECT PARID,ORDERID FROM FUN_PARAMETER WHERE INFID="
            + infid
            + " and FUNTYPE='"
            + funtype
            + "' ORDER BY ORDERID desc";
        dataInfOrder(strSQL, id);
      }
    }

  }

  /**
   * Loads PARID and ORDERID pairs in the query's order, records the index whose PARID text equals
   * id, then swaps that row with the following one. For example, rows (11,1), (12,2), (13,3) with
   * id 12 give posid 1, so 13 takes ORDERID 2 and 12 takes 3.
   */
  private void dataInfOrder(String sql, String id) throws Exception {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int posid = 0;
    int rownum = 0;
    String arrOrder[][] = null;
    try {
      BaseBean[] baseBeans = po.query(sql);
      rownum = baseBeans.length;
      // With zero or one matching row there is nothing to swap.
      if (rownum <= 1) {
        return;
      }
      arrOrder = new String[rownum][2];
      for (int i = 0; i < rownum; i++) {
        arrOrder[i][0] = baseBeans[i].get("PARID").toString();
        if (arrOrder[i][0].equals(id)) {
          posid = i;
        }
        arrOrder[i][1] = baseBeans[i].get("ORDERID").toString();
      }
    } catch (SQLException e) {
      e.printStackTrace();
      throw e;
    }
    // The last row in the list has no successor, so selecting it changes nothing.
    if (posid + 1 < rownum) {
      if (isPersit) {
        exePersit(arrOrder, posid);
      } else {
        exeDown(arrOrder, posid);
      }
    }
  }

  /**
   * Both UPDATEs run between begin and commit of one ESSTransaction. On failure it rolls back and
   * rethrows as a RuntimeException, which the action's catch turns into an error page.
   */
  public void exePersit(String arrOrder[][], int posid) {
    String upt_order1 =
      "UPDATE FUN_PARAMETER SET ORDERID="
        + arrOrder[posid][1]
        + " where PARID="
        + arrOrder[posid + 1][0];
    String upt_order2 =
      "UPDATE FUN_PARAMETER SET ORDERID="
        + arrOrder[posid + 1][1]
        + " where PARID="
        + arrOrder[posid][0];
    ESSTransaction trans = new ESSTransaction();
    try {
      trans.begin();
      po.executeUpdate(upt_order1);
      po.executeUpdate(upt_order2);
      trans.commit();
    } catch (Exception e) {
      e.printStackTrace();
      try {
        trans.rollback();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
      throw new RuntimeException(e);

    }
  }

  /**
   * Issues the same pair of swapping UPDATEs as exePersit, inside its own transaction.
   */
  public void exeDown(String arrOrder[][], int posid) {
    String upt_order1 =
      "UPDATE FUN_PARAMETER SET ORDERID="
        + arrOrder[posid][1]
        + " where PARID="
        + arrOrder[posid + 1][0];
    String upt_order2 =
      "UPDATE FUN_PARAMETER SET ORDERID="
        + arrOrder[posid + 1][1]
        + " where PARID="
        + arrOrder[posid][0];
    ESSTransaction trans = new ESSTransaction();
    try {
      trans.begin();
      po.executeUpdate(upt_order1);
      po.executeUpdate(upt_order2);
      trans.commit();
    } catch (Exception e) {
      e.printStackTrace();
      try {
        trans.rollback();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
      throw new RuntimeException(e);

    }
  }
}
