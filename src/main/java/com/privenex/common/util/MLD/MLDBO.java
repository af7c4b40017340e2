/*
 * Reads and writes rows of the MULTILEVELDIC tree, where UPSYSID links a row to its parent row and
 * OUTORDER is the row's position among its siblings. Add, remove and update each run in one
 * ESSTransaction, and they shift the OUTORDER of sibling rows so the positions stay in step with
 * the insert, delete or move. A failure rolls the transaction back and rethrows. Rows are found
 * through MLDPO where clauses, and quoted text values pass through quoteLiteral. The row with
 * SYSTEMID 1 is left out of every sibling shift.
 */
package com.privenex.common.util.MLD;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.portal.PortalApp;
import com.privenex.portal.PortalParas;

public class MLDBO extends ESSBO {
  public MLDBO() {
  }

  public int add(MLDFormBean bean) throws Exception, Exception {
    MLDPO po = new MLDPO();

    // A parent of 1 marks the new row as a type code, so its TYPEID must not appear anywhere in
    // the table.
    if(bean.getUpSysID().intValue() ==1) //如果是类别编码，则不能重名。判断类别编码出现的次数。
    {
      BaseBean baseBean =po.queryBean("SELECT COUNT(*) COUNT FROM MULTILEVELDIC WHERE TYPEID = '" +quoteLiteral(bean.getTypeID())+"'");
      if(baseBean != null && new Integer(baseBean.get("COUNT").toString()).intValue() !=0)
        throw new Exception("您填写的归类码已经存在！");
    }

    // In every case ITEMID must be unique for the same TYPEID and parent.
    if (isItemExistInTheType(bean,false))
      throw new Exception("归类码“" + bean.getTypeID() +"”下的外部代码“"+ bean.getItemID()+"”已经存在！");
    // The key is assigned before the insert and stored on the bean, so the shift below can exclude
    // the new row.
    int systemID = KeyGen.getKey("MULTILEVELDIC");
    bean.setSystemID(new Integer(systemID));
    po.setMLDForm(bean);
    ESSTransaction trans = new ESSTransaction();
    trans.begin();
    int rows = 0;
    try {
      rows = trans.add(po);

      // Siblings at or after the new position move down by one. For example, with siblings at 1, 2
      // and 3, an insert at 2 moves the old 2 and 3 to 3 and 4.
      rows += trans.executeUpdate("update MULTILEVELDIC set OUTORDER = OUTORDER + 1 where UPSYSID = "
                                  + bean.getUpSysID() + " and SYSTEMID <> 1 and SYSTEMID <> " + bean.getSystemID() +
                                  " and outOrder >= " + bean.getOutOrder());
      trans.commit();
      return rows;
    }
    catch (Exception e) {
      trans.rollback();
      throw e;
    }
  }

  public int remove(MLDFormBean bean) throws Exception {
    MLDPO po = new MLDPO();
    po.setMLDForm(bean);
    ESSTransaction trans = new ESSTransaction();
    int rows = 0;
    try {
      // The row is reloaded so the stored UPSYSID and OUTORDER are used, whatever the form holds.
      bean = retrieve(bean);
      trans.begin();
      rows = trans.executeUpdate("DELETE FROM MULTILEVELDIC WHERE SYSTEMID = " + bean.getSystemID());
      // This closes the gap. Deleting position 2 from 1 to 4 moves the rows at 3 and 4 to 2 and 3.
      String sql = "UPDATE MULTILEVELDIC SET OUTORDER = OUTORDER - 1 WHERE UPSYSID = " + bean.getUpSysID() +
          " and OUTORDER > " + bean.getOutOrder();
      rows += trans.executeUpdate(sql);
      trans.commit();
    }
    catch (Exception e) {
      trans.rollback();
      e.printStackTrace();
      throw e;
    }
    return rows;
  }

  public int update(MLDFormBean bean,UserContext user) throws Exception {
    if (isItemExistInTheType(bean,true))
      throw new Exception("归类ddd码“" + bean.getTypeID() +"”下的外部代码“"+ bean.getItemID()+"”已经存在！");
    int rows = 0;
    MLDPO po = new MLDPO();
    po.setMLDForm(bean);
    // This runs outside the transaction and needs a non-null newUpSysID. The result is used only
    // when the parent changes.
    Integer newOutOrder = new Integer(PortalApp.getSortNum("MULTILEVELDIC","UPSYSID",bean.getNewUpSysID().intValue(),false,"STATUS <> '" + PortalParas.STATUS_DELETE + "' and SYSTEMID <> 1"));
    ESSTransaction trans = new ESSTransaction();
    try {
      trans.begin();
      if (bean.getUpSysID() != null && bean.getNewUpSysID() != null &&
          !bean.getUpSysID().equals(bean.getNewUpSysID())) {
        // Siblings after the row's old position in the old parent move up by one. The row then
        // takes the new parent and the position from getSortNum, and newOutOrder is not used.
        rows += trans.executeUpdate("UPDATE MULTILEVELDIC SET OUTORDER = OUTORDER - 1 WHERE UPSYSID = " +
                              bean.getUpSysID() + " and SYSTEMID <> 1 and SYSTEMID <> " + bean.getSystemID() + " and OUTORDER > " + bean.getOutOrder());
        bean.setUpSysID(bean.getNewUpSysID());
        bean.setOutOrder(newOutOrder);
      }
      else {
        if (bean.getOutOrder() != null && bean.getNewOutOrder() != null &&
            bean.getOutOrder().intValue() != bean.getNewOutOrder().intValue()) {
          // Moving from 2 to 4 shifts rows 3 and 4 up to 2 and 3. Moving from 4 to 2 goes to the
          // else branch, which shifts rows 2 and 3 down to 3 and 4.
          if (bean.getOutOrder().intValue() < bean.getNewOutOrder().intValue()) {
            rows += trans.executeUpdate("UPDATE MULTILEVELDIC SET OUTORDER = OUTORDER - 1 WHERE UPSYSID = " +
                                  bean.getUpSysID() + " and SYSTEMID <> 1 and SYSTEMID <> " + bean.getSystemID() + " and OUTORDER > " + bean.getOutOrder() + " and OUTORDER <= " + bean.getNewOutOrder());
          }
          else {
            rows += trans.executeUpdate("UPDATE MULTILEVELDIC SET OUTORDER = OUTORDER + 1 WHERE UPSYSID = " +
                                  bean.getUpSysID() + " and SYSTEMID <> 1 and SYSTEMID <> " + bean.getSystemID() + " and OUTORDER >= " + bean.getNewOutOrder() + " and OUTORDER < " + bean.getOutOrder());
          }
          bean.setOutOrder(bean.getNewOutOrder());
        }
      }
      po.setWhereClause("SYSTEMID = " + bean.getSystemID());
      // The assignment replaces the shift counts, so the value returned covers only this row
      // update.
      rows = trans.update(po);
      trans.commit();
    }
    catch (Exception e) {
      trans.rollback();
      throw e;
    }
    return rows;
  }

  public MLDFormBean retrieve(MLDFormBean bean) throws Exception {
    MLDPO po = new MLDPO();
    po.setWhereClause("SYSTEMID = " + bean.getSystemID());
    return (MLDFormBean) po.retrieveForm();
  }

  /**
   * The parameter is matched against SYSTEMID, so this loads the row with that key. Callers use it
   * to fetch a parent row.
   */
  public MLDFormBean retrieve(int upSysID) throws Exception
  {
    MLDPO po = new MLDPO();
    po.setWhereClause("SYSTEMID = " + upSysID);
    return (MLDFormBean) po.retrieveForm();
  }

  public MLDFormBean retrieve(String typeID,String itemID) throws Exception
  {
    MLDPO po = new MLDPO();
    po.setWhereClause("TYPEID = '" + quoteLiteral(typeID) + "' and ITEMID = '" + quoteLiteral(itemID)+"'");
    return (MLDFormBean) po.retrieveForm();
  }

  /**
   * The SQL is run exactly as given, and MLDCtrl uses it to read ITEMID and ITEMVAL.
   */
  public BaseBean retrieve(String SQL) throws Exception,Exception
  {
    MLDPO po = new MLDPO();
    return po.queryBean(SQL);
  }

  /**
   * This matches the same TYPEID, parent and ITEMID; with isUpdate, the bean's own row is left
   * out and the parent is the one the row is moved to (newUpSysID), if given.
   */
  public MLDFormBean retrieve(MLDFormBean bean,boolean isUpdate) throws Exception {
    MLDPO po = new MLDPO();
    String whereClause="";
    /**
     * 修改数据时，根据主键排除要修改的数据；
     * 新增数据时，按归类码、父节点和外部代码查找。
     */
    if(isUpdate)
    {
      whereClause+=" SYSTEMID <> " + bean.getSystemID() +
          " AND TYPEID = '" + quoteLiteral(bean.getTypeID()) + "' AND UPSYSID=" +
          (bean.getNewUpSysID() != null ? bean.getNewUpSysID() : bean.getUpSysID())+" AND ITEMID = '" + quoteLiteral(bean.getItemID())+ "'";
    }
    else
    {
      whereClause+=
           "TYPEID = '" + quoteLiteral(bean.getTypeID()) + "' AND UPSYSID=" +
          bean.getUpSysID()+" AND ITEMID = '" + quoteLiteral(bean.getItemID())+ "'";
    }

      System.out.println("where:="+whereClause);

      po.setWhereClause(whereClause);
    return (MLDFormBean) po.retrieveForm();
  }

  public boolean isItemExistInTheType(MLDFormBean mLDFormBean,boolean isUpdate) throws
      Exception {
    boolean isExist = true;
    System.out.println("isItemExistInTheType+++++");
    // Any row that matches counts as a duplicate.
    MLDFormBean bean = retrieve(mLDFormBean,isUpdate);
    if (bean == null)
      isExist = false;
    return isExist;
  }

  private static String quoteLiteral(Object value) {
    // Doubling single quotes keeps text inside one SQL literal, so "it's" becomes "it''s".
    // String.valueOf turns a null into the text "null".
    return String.valueOf(value).replaceAll("'", "''");
  }


}
