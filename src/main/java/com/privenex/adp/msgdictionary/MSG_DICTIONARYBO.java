/*
 * Business layer for dictionary entries. Each public method points its own MSG_DICTIONARYPO at the
 * right rows with a WHERE clause, sets the form bean where one is needed, then runs one PO
 * operation. The where clause and bean stay stored on the PO, so each method sets them just before
 * the operation that uses them.
 */
package com.privenex.adp.msgdictionary;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;

import java.sql.SQLException;

/**
 * <p>
 * Description: 数据字典管理
 * </p>
 */

public class MSG_DICTIONARYBO extends ESSBO {
  /**
   * One PO per BO, and the Action builds a new BO for each handler call, so PO state is not
   * carried between requests.
   */
  MSG_DICTIONARYPO po = new MSG_DICTIONARYPO();

  public MSG_DICTIONARYBO() {
  }

  // 转义单引号，防止SQL注入
  private static String escape(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * 添加数据字典
   * 
   * @throws Exception
   * @return rows
   */
  public int add(MSG_DICTIONARYFormBean bean) throws Exception {
    // 判断是否存在相同的数据字典编码
    String strsql = "SELECT COUNT(*) as COUNT FROM MSG_DICTIONARY WHERE DICID='" + escape(bean.getDICID()) + "'";
    // This is a duplicate check before inserting. A COUNT of, say, 1 for the same DICID throws
    // instead of inserting, and a null result bean skips the check.
    BaseBean baseBean = po.queryBean(strsql);
    if (baseBean != null && ((Integer) baseBean.get("COUNT")).intValue() != 0) {
      throw new Exception("数据字典的编码已经存在!编码为：" + bean.getDICID());
    }
    po.setMSG_DICTIONARYForm(bean);
    return po.add();
  }

  /**
   * 删除数据字典
   * 
   * @throws Exception
   * @return rows
   */
  public int remove(String[] ids) throws Exception {
    // Rows are matched against an IN list that SQLFormat.joinAsList builds from the given ids.
    po.setWhereClause("DICID in(" + SQLFormat.joinAsList(ids, true) + ")");
    return po.delete();

  }

  /**
   * 根据模糊查询条件进行分页查询
   * 
   * @throws SQLException,Exception
   * @return result
   */
  public Result query(int pageNO, MSG_DICTIONARYFormBean bean) throws SQLException, Exception {

    String whereClause = "";
    Object DICID = bean.getDICID();
    Object DICNAME = bean.getDICNAME();
    // Each filter goes to SQLUtility.addWhereClause together with the clause built so far, DICNAME
    // first and then DICID.
    whereClause = SQLUtility.addWhereClause(whereClause, "DICNAME", DICNAME);
    whereClause = SQLUtility.addWhereClause(whereClause, "DICID", DICID);
    po.setWhereClause(whereClause);
    // The page size is fixed at 10 and set both through setResultPage and through setPagesize and
    // setCurrpageno before the query runs.
    po.setResultPage(10, pageNO);

    po.setPagesize(10);
    po.setCurrpageno(pageNO);
    return po.queryResult();

  }

  /**
   * 更新数据字典
   * 
   * @throws Exception
   * @return rows
   */
  public int update(MSG_DICTIONARYFormBean bean) throws Exception {
    // The WHERE uses the bean's DICID and the SET list writes DICID from the same bean, so the key
    // value stays the same while the other five columns are replaced.
    po.setWhereClause("DICID='" + escape(bean.getDICID()) + "'");
    po.setMSG_DICTIONARYForm(bean);
    return po.update();
  }

  /**
   * 获得指定数据字典条码的数据字典数据
   * 
   * @param bean
   * @throws Exception
   * @return MSG_DICTIONARYFormBean
   */
  public MSG_DICTIONARYFormBean retrieveForm(MSG_DICTIONARYFormBean bean) throws Exception {
    po.setWhereClause("DICID='" + escape(bean.getDICID()) + "'");
    return (MSG_DICTIONARYFormBean) po.retrieveForm();

  }

}
