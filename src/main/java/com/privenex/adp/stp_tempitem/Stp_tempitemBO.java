/*
 * Runs the business operations for template item rows through the one Stp_tempitemPO each instance
 * holds. Each method first loads the PO with what the operation needs (a where clause, an order
 * and page, or a form bean) and then calls one PO operation. The action creates a new instance in
 * each handler, so this state is not shared between requests. The class also builds the two lookup
 * maps used for the template select and the item-type select.
 */
package com.privenex.adp.stp_tempitem;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.seqgener.KeyGen;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Title: Stp_tempitem
 * Description: 标准交易(报文)元素录入
 */

public class Stp_tempitemBO extends ESSBO {
    /**
     * A single PO is used by every method of this instance.
     */
    Stp_tempitemPO po = new Stp_tempitemPO();
    public Stp_tempitemBO() {
    }
    /**
     * Replaces any itemid on the form with a new key from KeyGen, built for table STP_TEMPITEM
     * with argument 10, before inserting. Returns the count that po.add gives.
     */
    public int add(Stp_tempitemFormBean curForm) throws Exception {
        int number = 0;
        curForm.setItemid(KeyGen.getKey(po.getTableName(), 10));
        po.setStp_tempitemForm(curForm);
        number = po.add();
        return number;
    }
    /**
     * Joins one equality test per id with OR, keeping only the text before the first comma of each
     * value. For example, {"A1,x","B2"} gives ITEMID='A1' or ITEMID='B2'. Returns the count from
     * po.delete.
     */
    public int remove(String[] operIDs) throws Exception {
        int rows = 0;
        String whereClause = "";
        for (int i = 0; i < operIDs.length; i++) {
            if (!(whereClause.equals(""))) {
                whereClause = whereClause + " or ";
            }
            // single quotes are doubled so the id stays inside the SQL literal
            whereClause = whereClause + "ITEMID='" + operIDs[i].split(",")[0].replace("'", "''") +
                          "'";
        }
        po.setWhereClause(whereClause);
        rows = po.delete();
        return rows;
    }
    /**
     * Passes all ten bean fields, each against its own column, to SQLUtility.addLikeClause and
     * builds one where clause from whatever that helper adds. Results come back ten per page
     * ordered by ITEMID, and pageNO chooses the page.
     */
    public Result query(int pageNO, Stp_tempitemFormBean bean) throws Exception,
            Exception {
        Result result = null;
        String whereClause = "";
        Object itemid = bean.getItemid();
        Object templateid = bean.getTemplateid();
        Object itemtype = bean.getItemtype();
        Object itemname = bean.getItemname();
        Object itemsite = bean.getItemsite();
        Object itemsize = bean.getItemsize();
        Object fillmode = bean.getFillmode();
        Object checkflg = bean.getCheckflg();
        Object tranmode = bean.getTranmode();
        Object normterm = bean.getNormterm();
        whereClause =SQLUtility.addLikeClause(whereClause,"ITEMID",itemid) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"TEMPLATEID",templateid) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"ITEMTYPE",itemtype) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"ITEMNAME",itemname) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"ITEMSITE",itemsite) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"ITEMSIZE",itemsize) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"FILLMODE",fillmode) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"CHECKFLG",checkflg) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"TRANMODE",tranmode) ;
        whereClause =SQLUtility.addLikeClause(whereClause,"NORMTERM",normterm) ;
        po.setWhereClause(whereClause);
        po.setOrderBy("ITEMID");
        po.setResultPage(10, pageNO);
        result = po.queryResult();
        return result;
    }
    public int update(Stp_tempitemFormBean curForm) throws Exception {
        int number = 0;
        String whereClause = "";
        // The key is taken from itemidFlag and not itemid, so an edit can change ITEMID and still
        // match the old row.
        Object itemid = curForm.getItemidFlag();
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "ITEMID", itemid);
        po.setWhereClause(whereClause);
        po.setStp_tempitemForm(curForm);
        number = po.update();
        return number;
    }
    public Stp_tempitemFormBean retrieveForm(Stp_tempitemFormBean bean)
            throws Exception {
        String whereClause = "";
        FormBean base = null;
        Stp_tempitemFormBean curForm = null;
        Object itemid = bean.getItemid();
        // Only itemid from the given bean is used for the lookup; the returned bean comes from the
        // PO.
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "ITEMID", itemid);
        po.setWhereClause(whereClause);
        base = po.retrieveForm();
        curForm = (Stp_tempitemFormBean) base;
        return curForm;
    }
    /**
     * Reads every row of STP_TEMPLATE and maps TEMPLATEID, as a string, to TEMPNAME.
     */
    public HashMap  getTemplateid(String templateid) throws SQLException, Exception {
        HashMap template = new HashMap();

        String sql="SELECT TEMPLATEID,TEMPNAME FROM STP_TEMPLATE";
        BaseBean[] objs  = po.query(sql);

        int i=0;
         // The loop ends at the end of the array; a null or empty result leaves the map empty.
         while(  objs != null && objs.length != 0 ){
             if(i<objs.length){
                 template.put(objs[i].get("TEMPLATEID").toString(),objs[i].get("TEMPNAME"));
                 i++;
             }else
             break;
         }
             return template;

    }
    /**
     * Reads the template's MESSAGETYPE and returns the item-type codes allowed for it, keyed by
     * code with a label as value. Type "1" gives codes 00 to 05, and any other value gives 06 to
     * 09. The first returned row is used, so the template id must exist.
     */
    public HashMap  getItemtype(String templateid) throws SQLException, Exception{
        BaseBean[] objs;
        HashMap template = new HashMap();

        // single quotes are doubled so the id stays inside the SQL literal
        String safeTemplateid = templateid == null ? null : templateid.replace("'", "''");
        String sql="SELECT TEMPLATEID,MESSAGETYPE FROM STP_TEMPLATE WHERE TEMPLATEID='"+safeTemplateid+"'";
        objs  = po.query(sql);

        if(objs[0].get("MESSAGETYPE").equals("1")){//电子支付
          template.put("00","Int");
          template.put("01","Long");
          template.put("02","Float");
          template.put("03","Double");
          template.put("04","Char");
          template.put("05","Mac");
        }    else{//自定义，ISO8583
            template.put("06","位控元");
            template.put("07","定长元");
            template.put("08","变长元");
            template.put("09","校验元");
        }
        return template;
    }
}
