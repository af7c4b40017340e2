/*
 * Performs data dictionary inserts, deletes, paged queries, updates and single-row reads. Each
 * call uses a fresh DatadicPO configured with a WHERE clause and a form before the operation runs.
 */
package com.privenex.portal.datadic;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;

/**
 * <p>Title: 增删查改框</p>
 *
 * <p>Description: 增删查改框</p>
 */

public class DatadicBO extends ESSBO {
  public DatadicBO() {
  }

  public int add(DatadicFormBean bean) throws Exception{
    DatadicPO po = new DatadicPO();
    po.setDatadicForm(bean);
    return po.add();
   }

  public int remove(String[] ids) throws Exception{
    DatadicPO po = new DatadicPO();
    po.setWhereClause("FIELDUPPER in(" + SQLFormat.joinAsList(ids, true) + ")");
    return po.delete();
  }

  public Result query(int pageNO) throws Exception, Exception {
    DatadicPO po = new DatadicPO();
    po.setWhereClause("");
    // Ten rows per page; the empty WHERE clause selects every row.
    po.setResultPage(10, pageNO);
    return po.queryResult();
    }

  public int update(DatadicFormBean bean) throws Exception {
    DatadicPO po = new DatadicPO();
    // Quotes are doubled first; for example, O'Neil becomes FIELDUPPER='O''Neil'.
    po.setWhereClause("FIELDUPPER='" + escapeQuotes(bean.getFieldupper()) + "'");
    // The WHERE clause picks the row by its current FIELDUPPER, while the bean supplies all the
    // new values.
    po.setDatadicForm(bean);
    return po.update();
   }

   public DatadicFormBean retrieveForm(DatadicFormBean bean) throws Exception {
    DatadicPO po = new DatadicPO();
    po.setWhereClause("FIELDUPPER='" + escapeQuotes(bean.getFieldupper()) + "'");
    return (DatadicFormBean) po.retrieveForm();
   }

  // Doubles single quotes so the value stays inside its SQL string literal
  private static String escapeQuotes(String value) {
    return value == null ? null : value.replace("'", "''");
  }
}
