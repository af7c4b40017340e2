/*
 * Maintains rows of the SINGLELEVELDIC table and loads them into the static caches on Paras. Each
 * row is an item (ITEMID, ITEMVAL) grouped under a TYPEID and ordered within that type by
 * OUTORDER. The add, remove, update and delItem methods each run their SQL inside one
 * ESSTransaction, shifting the OUTORDER of sibling rows so positions inside a type stay
 * contiguous. On any exception they roll back and rethrow. Row writes go through an SLDPO that is
 * given the bean with setSLDForm first, and string values built into SQL pass through
 * escapeLiteral.
 */
package com.privenex.common.util.SLD;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.Paras;
import com.privenex.common.util.seqgener.KeyGen;

import java.util.HashMap;
import java.util.HashSet;

public class SLDBO extends ESSBO {
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
     * becomes O''Neil; a null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    /**
     * Returns the sum of the affected-row counts of the three statements run in the transaction.
     */
    public int add(SLDFormBean bean) throws Exception, Exception{
        SLDPO po = new SLDPO();
        //在同一个typeID下 是否有 重复的 itemID
        if (isItemExistInTheType(bean.getTypeID(), bean.getItemID())) {
            throw new Exception("归类码“" + bean.getTypeID() + "”下的外部代码“" +
                                bean.getItemID() + "”已经存在！");
        }
        // The generated ID is set on the bean before setSLDForm, so the insert carries it and the
        // shift below can exclude the new row by SYSTEMID.
        int systemID = KeyGen.getKey("SINGLELEVELDIC");
        bean.setSystemID(new Integer(systemID));
        po.setSLDForm(bean);
        ESSTransaction trans = new ESSTransaction();
        trans.begin();
        int rows = 0;
        try {
            /*
                由于TypeDesc 可以改变，所以更新此TypeId下所有记录的TypeDesc表述
             */
            String querySQLPart = "update SINGLELEVELDIC set TYPEDESC = " + "'" +
                                  escapeLiteral(bean.getTypeDesc()) +
                                  "'" +
                                  " where TYPEID = " + "'" +
                                  escapeLiteral(bean.getTypeID()) + "'";
            // Runs before the insert, so all older rows of the type take the new description,
            // matching the row about to be inserted.
            rows += trans.executeUpdate(querySQLPart);
            rows += trans.add(po);
            //在同一个typeID下 ,如果有大于等于的outOrder，进行outOrder的加一动作
            String sql =
                    "update SINGLELEVELDIC set OUTORDER = OUTORDER + 1 where TYPEID = '" +
                    escapeLiteral(bean.getTypeID()) +
                    "' and OUTORDER >= " + bean.getOutOrder() +
                " and SYSTEMID <> "+ bean.getSystemID();
            // Makes room at the requested position: with orders 1,2,3 and a new row at 2, the old
            // 2 and 3 become 3 and 4, while the SYSTEMID filter keeps the new row at 2.
            rows += trans.executeUpdate(sql);

            trans.commit();
            return rows;
        }catch (Exception ex) {
            trans.rollback();
            throw ex;
        }
    }

    public int remove(SLDFormBean bean) throws Exception,Exception{
        SLDPO po = new SLDPO();
        po.setSLDForm(bean);
        // po still holds the caller's bean; only the local variable is replaced by the stored row,
        // so the TYPEID and OUTORDER used for renumbering come from the table.
        bean=retrieve(bean);

        ESSTransaction trans = new ESSTransaction();
        trans.begin();
        try {
        po.setWhereClause("SYSTEMID = " + bean.getSystemID());
        int rows = trans.delete(po);
        //outOrder 的减一动作

        String sql = "update SINGLELEVELDIC set OUTORDER = OUTORDER - 1 WHERE TYPEID = '" + escapeLiteral(bean.getTypeID()) +"' and OUTORDER > "+bean.getOutOrder();
        // Closes the gap: deleting position 2 of 1..4 turns 3 and 4 into 2 and 3.
        rows += trans.executeUpdate(sql);
        trans.commit();
        return rows;
        } catch (Exception ex) {
            trans.rollback();
            throw ex;
        }
    }

    /**
     * OutOrder is the row's current position and NewOutOrder the target. The duplicate check runs
     * only when the item ID changes, and NewItemID is then copied into ItemID unconditionally. The
     * user argument is not read.
     */
    public int update(SLDFormBean bean, UserContext user) throws Exception,Exception{
        if (!bean.getItemID().equals(bean.getNewItemID())) {
            //在同一个typeID下 是否有 重复的 itemID

            if (isItemExistInTheType(bean.getTypeID(), bean.getNewItemID())) {
                throw new Exception("归类码“" + bean.getTypeID() + "”下的外部代码“" +
                                    bean.getNewItemID() + "”已经存在！");
            }
        }
        bean.setItemID(bean.getNewItemID());
        int rows = 0;

        SLDPO po = new SLDPO();
        po.setSLDForm(bean);
        ESSTransaction trans = new ESSTransaction();
        trans.begin();
        try {
        // Siblings are shifted only when both positions are given and differ; otherwise the row
        // keeps the OutOrder already on the bean.
        if (bean.getOutOrder() != null && bean.getNewOutOrder() != null) {
            if (bean.getOutOrder().intValue() != bean.getNewOutOrder().intValue()) {
                if (bean.getOutOrder().intValue() < bean.getNewOutOrder().intValue()) {
                    // Moving down, e.g. from 2 to 4: rows at 3 and 4 become 2 and 3, freeing 4;
                    // the moved row at 2 lies outside the range.
                    String querySQLPart =
                            "UPDATE SINGLELEVELDIC SET OUTORDER = OUTORDER - 1 WHERE TYPEID = '" +
                            escapeLiteral(bean.getTypeID()) + "' and OUTORDER > " +
                            bean.getOutOrder() +
                            " and OUTORDER <= " + bean.getNewOutOrder();
                    rows += trans.executeUpdate(querySQLPart);
                } else {
                    // Moving up, e.g. from 4 to 2: rows at 2 and 3 become 3 and 4; the strict
                    // upper bound leaves the moved row at 4 alone.
                    String queryPart =
                            "update SINGLELEVELDIC SET OUTORDER = OUTORDER + 1 WHERE TYPEID = '" +
                            escapeLiteral(bean.getTypeID()) + "' and OUTORDER >= " +
                            bean.getNewOutOrder() +
                            " and OUTORDER < "+bean.getOutOrder();
                    rows += trans.executeUpdate(queryPart);
                }
                // The bean now carries the target position, so the row update below writes it.
                bean.setOutOrder(bean.getNewOutOrder());

            }
        }
        po.setWhereClause("SYSTEMID = " + bean.getSystemID());

        // Writes every column from the bean to the row matched by SYSTEMID, so the caller must
        // supply all fields, not only the edited ones. The returned count is this update's count
        // alone.
        rows = trans.update(po);
        trans.commit();
        return rows;
        } catch (Exception ex) {
            trans.rollback();
            throw ex;
        }

    }

    /**
     * Only the SYSTEMID of the argument is read.
     */
    public SLDFormBean retrieve(SLDFormBean bean) throws Exception{
        SLDPO po = new SLDPO();
        po.setWhereClause("SYSTEMID = " + bean.getSystemID());
        return (SLDFormBean)po.retrieveForm();
    }

    public SLDFormBean retrieve(String typeID, String itemID) throws Exception{
        SLDPO po = new SLDPO();
        po.setWhereClause("TYPEID = '" + escapeLiteral(typeID) + "' and ITEMID = '" + escapeLiteral(itemID) +"'");
        return (SLDFormBean)po.retrieveForm();
    }

    /**
     * Existence means retrieve found a row for the type/item pair; a null result gives false.
     */
    public boolean isItemExistInTheType(String typeID, String itemID) throws Exception {
        boolean isExist = true;
        SLDFormBean bean = retrieve(typeID, itemID);
        if(bean == null)
            isExist = false;
        return isExist;
    }

    /**
     * One entry per distinct TYPEID/TYPEDESC pair, sorted by TYPEID; add rewrites TYPEDESC across
     * the type so each type yields one pair.
     */
    public BaseBean[] getTypeList() throws Exception{
        return ( new SLDPO()).query(
                "SELECT DISTINCT TYPEID, TYPEDESC FROM SINGLELEVELDIC ORDER BY TYPEID");
    }

        /**
         * Rows of one type in OUTORDER; TYPEID and TYPEDESC are not selected.
         */
        public BaseBean[] getItemList(String typeID) throws Exception{
        String sql =
                "SELECT SYSTEMID, ITEMID, ITEMVAL, UPDMARK, STATUS FROM SINGLELEVELDIC WHERE TYPEID = '" +
                escapeLiteral(typeID) + "' ORDER BY OUTORDER";
        return (new SLDPO()).query(sql);
    }

    /**
     * Returns null, not an empty array, when there are no types; otherwise the TYPEIDs in
     * getTypeList order.
     */
    public String[] getTypes() throws Exception{
        BaseBean[] beans = getTypeList();
        BaseBean tmpBean;
        String[] types = null;
        if (beans == null || beans.length == 0)
        {
            return types;
        }
        else{
            types = new String[beans.length];
            for(int i=0; i<beans.length; i++){
                tmpBean = beans[i];
                types[i] = (String)tmpBean.get("TYPEID");
            }
            return types;
        }



    }

    /**
     * Deletes every row of the type in one statement without an ESSTransaction; no renumbering is
     * needed since the whole type goes.
     */
    public int delType(SLDFormBean bean) throws Exception{
        SLDPO po = new SLDPO();
        po.setSLDForm(bean);
        po.setWhereClause("TYPEID = '" + escapeLiteral(bean.getTypeID())+"'");
        return po.delete();
    }

    /**
     * Has the same effect as remove, but reads the deleted row's type and position inside the SQL
     * through a subquery on SYSTEMID instead of a separate retrieve.
     */
    public int delItem(SLDFormBean bean) throws Exception{
        SLDPO po = new SLDPO();
        po.setSLDForm(bean);
        po.setWhereClause("SYSTEMID = " + bean.getSystemID());
        int rows=0;
        ESSTransaction trans = new ESSTransaction();
        trans.begin();
        String sql = "UPDATE SINGLELEVELDIC SET OUTORDER = OUTORDER - 1 WHERE SYSTEMID IN (SELECT SYSTEMID FROM SINGLELEVELDIC A, (SELECT TYPEID, OUTORDER FROM SINGLELEVELDIC WHERE SYSTEMID = " + bean.getSystemID() + ") AS B WHERE A.TYPEID = B.TYPEID AND A.OUTORDER > B.OUTORDER)";
        try {
        // The shift must precede the delete, because subquery B finds the type and position
        // through the row being removed; afterwards it would match nothing and no sibling would
        // move.
        rows += trans.executeUpdate(sql);
        rows += trans.delete(po);
        trans.commit();
        return rows;
        } catch (Exception ex) {
            trans.rollback();
            throw ex;
        }
    }

    //获取一个字典的详情
    public String[][] getSLDInfoByTypeID(String typeID) throws Exception,
        Exception {
        return getSLDInfoByTypeID(typeID, null);
    }

    /**
     * Returns {ITEMID, ITEMVAL} pairs in OUTORDER, or null when none match. whereClause is
     * appended as raw SQL after "and", e.g. "STATUS = '1'" gives ... WHERE TYPEID = 'x' and STATUS
     * = '1' order by OUTORDER.
     */
    public String[][] getSLDInfoByTypeID(String typeID, String whereClause) throws Exception, Exception {
        BaseBean[] baseBeans = null;
        BaseBean baseBean = null;
        String[][] SLD = null;

        String sql = "SELECT ITEMID, ITEMVAL FROM SINGLELEVELDIC WHERE TYPEID = '" + escapeLiteral(typeID) + "' " + ((whereClause == null || whereClause.equals("")) ? "" : ("and " + whereClause)) + " order by OUTORDER";
        baseBeans = (new PortalPO()).query(sql);
        if (baseBeans == null || baseBeans.length == 0) {
            return SLD;
        } else {
            SLD = new String[baseBeans.length][2];
            for (int i = 0; i < baseBeans.length; i++) {
                baseBean = baseBeans[i];
                SLD[i][0] = (String) baseBean.get("ITEMID");
                SLD[i][1] = (String) baseBean.get("ITEMVAL");
            }
            return SLD;
        }
    }

  //获取一个字典的详情
    public void read(String typeID) throws Exception,
            Exception {
        BaseBean[] baseBeans = null;
        BaseBean baseBean = null;
        String[][] SLD = null;
        // Collects the ITEMIDs whose ISDEFAULT is exactly "1"; null or any other value counts as
        // not default.
        HashSet defaultSet = new HashSet();

        String sql = "SELECT ITEMID, ITEMVAL, ISDEFAULT FROM SINGLELEVELDIC WHERE TYPEID = '" +
                     escapeLiteral(typeID) + "' order by OUTORDER";
        baseBeans = (new PortalPO()).query(sql);
        if (baseBeans == null || baseBeans.length == 0) {
        } else {
            SLD = new String[baseBeans.length][2];
            for (int i = 0; i < baseBeans.length; i++) {
                baseBean = baseBeans[i];
                SLD[i][0] = (String) baseBean.get("ITEMID");
                SLD[i][1] = (String) baseBean.get("ITEMVAL");
                String isDefault=(String) baseBean.get("ISDEFAULT");
                if(isDefault!=null&&isDefault.equals("1")){
                    defaultSet.add(SLD[i][0]);
                }
            }
        }
        // The cache map is created lazily. typeID maps to the pairs, or to null when the type has
        // no rows, and typeID + "_default" maps to the possibly empty default set; calling read
        // again replaces both entries.
        if (Paras.selCache == null) {
            Paras.selCache = new HashMap();
        }
        Paras.selCache.put(typeID, SLD);
        Paras.selCache.put(typeID + "_default", defaultSet);
    }
    //读取一个公共参数到缓存
    public void readCommonParas(String itemID) throws Exception,
            Exception {
        BaseBean baseBean = null;

        // Reads from the type common_para. When no row is found, commonCache is left untouched, so
        // a value cached earlier stays.
        String sql = "SELECT ITEMID, ITEMVAL,OUTORDER FROM SINGLELEVELDIC WHERE TYPEID = 'common_para' AND ITEMID = '" +escapeLiteral(itemID)+"'"+ " order by OUTORDER";
        baseBean = (new PortalPO()).queryBean(sql);
        if (baseBean != null) {
            if (Paras.commonCache == null) {
                Paras.commonCache = new HashMap();
            }
            Paras.commonCache.put((String) baseBean.get("ITEMID"),(String)baseBean.get("ITEMVAL"));
        }
    }
}
