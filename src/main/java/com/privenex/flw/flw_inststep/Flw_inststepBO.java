/*
 * Builds WHERE clauses from Flw_inststepFormBean values for the FLW_INSTSTEP row object held in
 * po, then runs an insert, delete, paged query, update or single-row fetch through it. It also
 * reads the waiting and history task tables with raw SQL and gets spot data from WFExecuteSQL.
 * setWhereClause keeps its value inside po, so each method sets its own clause before it calls the
 * PO. Key lookups use instanceid and flowstep, and update uses the Flag copies of those two keys.
 */
package com.privenex.flw.flw_inststep;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.pool.DataPool;

public class Flw_inststepBO extends ESSBO {

    /**
     * There is one PO per BO. add and update also replace its form bean, so state from one call
     * stays on this BO until a later call overwrites it.
     */
    Flw_inststepPO po = new Flw_inststepPO();

    // Doubles single quotes so a value cannot end its SQL string literal
    private static String escapeQuotes(String value) {
        // Example: it's becomes it''s, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public int add(Flw_inststepFormBean bean) throws Exception {
        // The PO reads its insert parameters from this bean, so the bean has to be set before add
        // runs.
        po.setFlw_inststepForm(bean);
        return po.add();
    }

    /**
     * Each entry gives one pair of AND conditions, and the pairs are joined with OR; SQL binds AND
     * tighter, so ["5,A","6,B"] gives INSTANCEID='5' and FLOWSTEP='A' or INSTANCEID='6' and
     * FLOWSTEP='B'.
     */
    public int remove(String[] ids) throws Exception {
        if (ids == null)
            return 0;
        String whereClause = "";
        for (int i = 0; i < ids.length; i++) {
            if (!whereClause.equals(""))
                whereClause += " or ";
            // An entry with no comma throws ArrayIndexOutOfBoundsException when split(",")[1] is
            // read.
            whereClause += "INSTANCEID='" + escapeQuotes(ids[i].split(",")[0]) + "'";
            whereClause += " and ";
            whereClause += "FLOWSTEP='" + escapeQuotes(ids[i].split(",")[1]) + "'";
        }
        po.setWhereClause(whereClause);
        return po.delete();
    }

    public Result query(int pageNO, Flw_inststepFormBean bean)
            throws Exception {
        String whereClause = "";
        Object tracestepid = bean.getTracestepid();
        Object instanceid = bean.getInstanceid();
        Object flowstep = bean.getFlowstep();
        Object stepname = bean.getStepname();
        Object steptype = bean.getSteptype();
        Object subinstanceid = bean.getSubinstanceid();
        Object createdate = bean.getCreatedate();
        Object createtime = bean.getCreatetime();
        Object allotnums = bean.getAllotnums();
        Object stopdate = bean.getStopdate();
        Object stoptime = bean.getStoptime();
        Object donenums = bean.getDonenums();

        // The numeric keys, the sub-instance, both counts and both times go through
        // addWhereClause, while the text columns and both dates go through addLikeClause; the last
        // argument is true only for CREATETIME and STOPTIME.
        whereClause = SQLUtility.addWhereClause(whereClause, "TRACESTEPID",
                tracestepid, false);
        whereClause = SQLUtility.addWhereClause(whereClause, "INSTANCEID",
                instanceid, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "FLOWSTEP",
                flowstep);
        whereClause = SQLUtility.addLikeClause(whereClause, "STEPNAME",
                stepname);
        whereClause = SQLUtility.addLikeClause(whereClause, "STEPTYPE",
                steptype);
        whereClause = SQLUtility.addWhereClause(whereClause, "SUBINSTANCEID",
                subinstanceid, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "CREATEDATE",
                createdate);
        whereClause = SQLUtility.addWhereClause(whereClause, "CREATETIME",
                createtime, true);
        whereClause = SQLUtility.addWhereClause(whereClause, "ALLOTNUMS",
                allotnums, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "STOPDATE",
                stopdate);
        whereClause = SQLUtility.addWhereClause(whereClause, "STOPTIME",
                stoptime, true);
        whereClause = SQLUtility.addWhereClause(whereClause, "DONENUMS",
                donenums, false);

        po.setWhereClause(whereClause);
        // Rows are sorted by instance and then by flow step, 10 to a page, starting at the page
        // number the caller passes.
        po.setOrderBy("INSTANCEID,FLOWSTEP");
        po.setResultPage(10, pageNO);
        return po.queryResult();

    }

    public int update(Flw_inststepFormBean bean) throws Exception {
        String whereClause = "";
        // The row is matched on its key from before the edit, while the SET list is written from
        // the bean and may carry a new INSTANCEID or FLOWSTEP.
        Object instanceid = bean.getInstanceidFlag();
        Object flowstep = bean.getFlowstepFlag();

        whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID",
                instanceid, false);
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWSTEP",
                flowstep);

        po.setWhereClause(whereClause);
        po.setFlw_inststepForm(bean);

        return po.update();

    }


    /**
     * INSTANCEID is a Long and is joined in without quotes; only FLOWSTEP is quoted and escaped.
     * This method and getHistoryTask read other tables through the same po.
     */
    public BaseBean[] getWatiTask(Flw_inststepFormBean bean) throws Exception {
        return po.query("select * from FLW_WAITTASK where INSTANCEID="+bean.getInstanceid()+
                                                       " and FLOWSTEP='"+escapeQuotes(bean.getFlowstep())+"'");
    }
    
    public BaseBean[] getHistoryTask(Flw_inststepFormBean bean) throws Exception {
        return po.query("select * from FLW_HISTORYTASK where INSTANCEID="+bean.getInstanceid()+
                                                       " and FLOWSTEP='"+escapeQuotes(bean.getFlowstep())+"'");
    }
    
    public DataPool getSpotInfo(Flw_inststepFormBean bean) throws Exception{
        // Calling toString on both keys means instanceid and flowstep must be non-null here.
        return WFExecuteSQL.selectSpotregister(bean.getInstanceid().toString(),
                                                        bean.getFlowstep().toString());
    }
    
    public Flw_inststepFormBean retrieveForm(Flw_inststepFormBean bean)
            throws Exception {
        String whereClause = "";
        Object instanceid = bean.getInstanceid();
        Object flowstep = bean.getFlowstep();

        // Matches on the bean's current keys, not on the Flag copies.
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID",
                instanceid, false);
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWSTEP",
                flowstep);

        po.setWhereClause(whereClause);
        return (Flw_inststepFormBean) po
                .retrieveForm();
    }


}
