/*
 * Builds persistence requests against the workflow tables for instances, wait tasks, step traces,
 * history tasks, saved data pools, sign records and search keys, and runs a few direct lookups on
 * those tables. Most write methods fill a BaseBean with a table name, column values and, for
 * updates and deletes, a where clause built by string concatenation. They then wrap it through
 * getControlAdapter in a ControlAdapter carrying the control type, the resources/workflow.cfg.xml
 * configuration and the transaction flag, and return it for the caller to run. Reads build a
 * PageRoll with literal SQL and query PersistentTool.getInstance on the same configuration at
 * once. Saved data pools are stored as Java-serialized objects in the SPOTDATA column and read
 * back by casting to DataPool, and new keys come from KeyGen.
 */
package com.privenex.engine.execute;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.common.taglib.html.TableListTag;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.StringUtil;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.exception.DataPoolIOException;
import com.privenex.engine.exception.FormatDateTimeException;
import com.privenex.engine.exception.WorkflowSQLException;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no instance fields, so one object can serve any number of calls; the only shared state is
 * the static logger.
 */
public class WFExecuteSQL {

    /**
     * Static so that the static select methods can log through it as well as the instance methods.
     */
    private static Logger logger = Logger.getLogger(WFExecuteSQL.class);

    /**
     * Shared wrapper for the bean-based write builders: it puts the bean, SQL text and control
     * type on a new adapter, together with the workflow config path and the transaction flag.
     * Every caller in this class passes an empty SQL string, so the bean's table, values and where
     * clause alone describe the change.
     */
    private ControlAdapter getControlAdapter(BaseBean curBean, String sql, String controlType) {

        ControlAdapter contAdapter = new ControlAdapter();
        contAdapter.setControlType(controlType);
        // configFileName
        contAdapter.setConfigFileName("resources/workflow.cfg.xml");
        // curbean
        contAdapter.setCurBean(curBean);
        // sql
        contAdapter.setSql(sql);
        // transaction
        contAdapter.setTransaction(true);

        return contAdapter;
    }

    // 1.更新实例
    public ControlAdapter update_FlwInstance(String instanceid, int status) {

        // Changes only INSTSTATE. The id goes into the where clause unquoted, so it must be a
        // numeric string: "42" gives INSTANCEID=42, and every row with that id is updated.
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_INSTANCE");
        basebean.put("INSTSTATE", new Integer(status));
        basebean.setWhereClause("INSTANCEID=" + instanceid);

        return getControlAdapter(basebean, "", PersistentTool.UPDATECONTROL);
    }

    // 插入流程货币信息
    public ControlAdapter insert_flw_currency(String instanceid, String currency) {
        // Single quotes in the currency are doubled so the literal stays closed: a value O'X is
        // written as 'O''X'. The instance id is inserted bare, as a number.
        String insert_sql = "insert into FLW_CURRENCY (INSTANCEID,CURRENCYID) values ("
                + instanceid + ",'" + currency.replace("'", "''") + "')";
        // Built by hand rather than through getControlAdapter because it carries raw SQL under the
        // execute control type, with no bean attached. The config path and transaction flag match
        // the shared helper.
        ControlAdapter contAdapter = new ControlAdapter();
        contAdapter.setControlType(PersistentTool.EXECUTECONTROL);
        // configFileName
        contAdapter.setConfigFileName("resources/workflow.cfg.xml");
        contAdapter.setSql(insert_sql);
        contAdapter.setTransaction(true);
        System.out.println("---insert_flw_currency---" + insert_sql);
        return contAdapter;
    }

    // 2、插入实例表
    public ControlAdapter insert_FlwInstance(String instanceid, String versionid, String stepid,
            String operid, String flowid) {
        // Builds the insert for a new instance row, which starts in the running state with
        // STOPDATE/STOPTIME equal to the creation moment. Ids are parsed with Integer.valueOf, so
        // a non-numeric instanceid, versionid or flowid throws NumberFormatException before any
        // adapter is built. flowid is trimmed first, so " 12 " parses as 12.
        WorkflowLog.write(operid,
                "[+] WFExecuteSQL insert_FlwInstance(MainContext maincontext) time:"
                + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_INSTANCE");
        basebean.put("INSTANCEID", Integer.valueOf(instanceid));
        basebean.put("VERSIONID", Integer.valueOf(versionid));
        basebean.put("FLOWID", Integer.valueOf(flowid.trim()));

        // The CALL* and PRIM* columns repeat this instance's own id, version and flow, marking it
        // as its own caller and root. isSubflow reads a CALLINSTID equal to INSTANCEID as a
        // top-level instance.
        basebean.put("CALLINSTID", Integer.valueOf(instanceid));
        basebean.put("CALLVERSID", Integer.valueOf(versionid));
        basebean.put("CALLFLOWID", Integer.valueOf(flowid.trim()));
        basebean.put("PRIMINSTID", Integer.valueOf(instanceid));
        basebean.put("PRIMVERSID", Integer.valueOf(versionid));
        basebean.put("PRIMFLOWID", Integer.valueOf(flowid.trim()));
        basebean.put("CREATEDATE", Datelet.getCurrentDate());
        basebean.put("CREATETIME", Datelet.getCurrentTime());
        basebean.put("CREATEUSR", operid);
        basebean.put("STOPDATE", Datelet.getCurrentDate());
        basebean.put("STOPTIME", Datelet.getCurrentTime());
        basebean.put("INSTSTATE", new Integer(WFConst.TASK_RUNNING));
        WorkflowLog.write(operid, "[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    /**
     * 
     * 描述：一个子流程插入多分实例
     * 
     * @param instanceid
     * @param versionid
     * @param flowid
     * @param operid
     * @param bean
     * @return
     */
    public ControlAdapter insert_subFlwInstance(String instanceid, String versionid, String flowid,
            String operid, BaseBean bean) {
        // Uses the same row layout as insert_FlwInstance, but the caller and primary columns, plus
        // CALLSTEPID, are copied from the given bean, so CALLINSTID can differ from the row's own
        // id, which is what isSubflow tests. All seven of those keys must be present in bean,
        // because toString is called on each value. They are stored as strings, while INSTANCEID,
        // VERSIONID and FLOWID are Integers. flowid is parsed here without trimming.
        WorkflowLog.write(operid,
                "[+] WFExecuteSQL insert_FlwInstance(MainContext maincontext) time:"
                + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_INSTANCE");
        basebean.put("INSTANCEID", Integer.valueOf(instanceid));
        basebean.put("VERSIONID", Integer.valueOf(versionid));
        basebean.put("FLOWID", Integer.valueOf(flowid));

        basebean.put("CALLINSTID", bean.get("CALLINSTID").toString());
        basebean.put("CALLVERSID", bean.get("CALLVERSID").toString());
        basebean.put("CALLFLOWID", bean.get("CALLFLOWID").toString());
        basebean.put("CALLSTEPID", bean.get("CALLSTEPID").toString());
        basebean.put("PRIMINSTID", bean.get("PRIMINSTID").toString());
        basebean.put("PRIMVERSID", bean.get("PRIMVERSID").toString());
        basebean.put("PRIMFLOWID", bean.get("PRIMFLOWID").toString());
        basebean.put("CREATEDATE", Datelet.getCurrentDate());
        basebean.put("CREATETIME", Datelet.getCurrentTime());
        basebean.put("CREATEUSR", operid);
        basebean.put("STOPDATE", Datelet.getCurrentDate());
        basebean.put("STOPTIME", Datelet.getCurrentTime());
        basebean.put("INSTSTATE", new Integer(WFConst.TASK_RUNNING));
        WorkflowLog.write(operid, "[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    // 3、删除现在待办值
    public ControlAdapter del_waittask(int instanceid, String stepid, String operid) {
        // Deletes every wait task of the instance at the given step, whoever owns it; operid
        // serves only to choose the log. stepid is quoted as a string literal, and the instance id
        // is an int, so it is always numeric.
        WorkflowLog.write(operid,
                "[+] WFExecuteSQL del_waittask time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_WAITTASK");
        basebean.setWhereClause("INSTANCEID=" + instanceid + " AND FLOWSTEP='" + stepid + "'");
        WorkflowLog.write(operid, "[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.DELETECONTROL);
    }

    // 3、删除现在待办值
    public ControlAdapter del_waittask(int instanceid) {
        // Overload without a step or operator: it removes all wait tasks of the instance
        // (instanceid 7 gives INSTANCEID=7) and logs through userWrite, since no operator is
        // known.
        WorkflowLog.userWrite("[+] WFExecuteSQL del_waittask time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_WAITTASK");
        basebean.setWhereClause("INSTANCEID=" + instanceid);
        WorkflowLog.userWrite("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.DELETECONTROL);
    }

    // 4、删除断电登记表信息
    public ControlAdapter del_spotregister(int instanceid) {
        // Removes every saved data-pool row of the instance across all steps and users, unlike the
        // step- and user-specific variant below.
        logger.info("[+]删除断点信息表,实例id是" + instanceid + " ;time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_SPOTDATA");
        basebean.setWhereClause("INSTANCEID=" + instanceid);
        logger.info("[-]time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.DELETECONTROL);
    }

    // 4、删除断电登记表信息
    public ControlAdapter del_spotregisterByStepid(int instanceid, String stepid, String operid) {
        // Removes only the row saved by this operator at this step, matching on the same SPOTUSER
        // value that insert_Flw_SoptData writes on insert.
        WorkflowLog.write(operid,
                "[+]删除断点信息表,实例id是" + instanceid + " ;time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_SPOTDATA");
        basebean.setWhereClause("INSTANCEID=" + instanceid + " AND FLOWSTEP='" + stepid + "' "
                + "AND SPOTUSER='" + operid + "'");
        WorkflowLog.write(operid, "[-]time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.DELETECONTROL);
    }

    // 3、删除现在待办值
    public ControlAdapter del_waittaskbyoper(int instanceid, String stepid, String operid) {
        // Removes only the operator's tasks at the step, leaving other assignees' rows: with three
        // people assigned to one step, one call leaves two rows.
        logger.info("[+] WFExecuteSQL del_waittask time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_WAITTASK");
        basebean.setWhereClause("INSTANCEID=" + instanceid + " AND FLOWSTEP='" + stepid
                + "' AND BELONG_TO='" + operid + "'");
        logger.info("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.DELETECONTROL);
    }

    /**
     * Deletes exactly one wait task by TASKNO. The operator's tasks at this step are queried at
     * once. If the given taskNo is among them it is kept; otherwise the first returned TASKNO
     * replaces it, so taskNo 10 with rows 12 and 15 deletes 12. If the query finds nothing or
     * throws, the given taskNo is used unchanged. Only the delete is deferred into the returned
     * adapter.
     */
    public ControlAdapter del_one_waittaskbyoper(String taskNo, String instanceid, String stepid,
            String operid) {
        logger.info("[+] WFExecuteSQL del_waittask time:" + Datelet.getCurrentTsString());
        PageRoll pr = new PageRoll();
        pr.setSql("SELECT TASKNO FROM FLW_WAITTASK WHERE INSTANCEID=" + instanceid
                + " AND FLOWSTEP='" + stepid + "' AND BELONG_TO='" + operid + "'");
        try {
            BaseBean[] tBaseBean = PersistentTool
                    .getInstance("resources/workflow.cfg.xml", false).query(pr);
            if (tBaseBean != null && tBaseBean.length > 0) {
                boolean isExistTask = false;
                for (int i = 0; i < tBaseBean.length; i++) {
                    if (tBaseBean[i].get("TASKNO").toString().equals(taskNo)) {

                        taskNo = tBaseBean[i].get("TASKNO").toString();
                        isExistTask = true;
                        break;
                    }
                }
                if (!isExistTask) {
                    taskNo = tBaseBean[0].get("TASKNO").toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseBean basebean = new BaseBean();

        basebean.setTableName("FLW_WAITTASK");
        // TASKNO is placed unquoted, so taskNo must be numeric text.
        basebean.setWhereClause("TASKNO=" + taskNo);
        logger.info("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.DELETECONTROL);
    }

    /**
     * 7、插入现在待办任务，返回表头 返回的向量加载到数据源维护的向量中去
     */
    public Vector insert_waittask(String instanceid, String nextStepid, String currOperid,
            String[] alloperid, String orgid, DataPool pool) {

        // Builds one insert adapter per entry of alloperid and returns them in a Vector in array
        // order; an empty array gives an empty Vector. Each row gets its own KeyGen key and shares
        // the instance, next step, waiting status, performer currOperid and org. pool is read for
        // every entry, so it must not be null.
        logger.info("[+] WFExecuteSQL insert_waittask(MainContext maincontext,int nextStepid"
                +
                ",String[] alloperid) time:" + Datelet.getCurrentTsString());
        Vector vControl = new Vector();
        for (int i = 0; i < alloperid.length; i++) {
            BaseBean basebean = new BaseBean();
            basebean.setTableName("FLW_WAITTASK");
            basebean.put("TASKNO", new Integer(KeyGen.getKey("FLW_WAITTASK", 3)));
            basebean.put("INSTANCEID", new Integer(instanceid));
            basebean.put("FLOWSTEP", nextStepid);
            basebean.put("STATUS", new Integer(WFConst.TASK_WAIT));
            // When an entry splits on | into two parts, such as u1 and u2, the task belongs to u2
            // and u1 is recorded as TRANSFERID. A single-part entry fills both columns with the
            // whole entry.
            String[] result = StringUtil.split(alloperid[i], "|");
            if (result.length > 1) {
                basebean.put("BELONG_TO", result[1]);
                basebean.put("PERFORMER", currOperid);
                basebean.put("TRANSFERID", result[0]);
                // Writes back into the caller's array, so after the call each entry of alloperid
                // holds only the owner id, with the transfer part dropped.
                alloperid[i] = result[1];

            } else {
                basebean.put("BELONG_TO", alloperid[i]);
                basebean.put("PERFORMER", currOperid);
                basebean.put("TRANSFERID", alloperid[i]);

            }
            basebean.put("TASKMODEL", new Integer(215)); // 任务方式为流转
            // A non-empty _WF_WAITTASK_EFFECT_DATE in the pool overrides CREATE_DATE, while null
            // or the empty string falls back to today. CREATE_TIME is always the current time,
            // even when the date comes from the pool.
            if (pool.getString("_WF_WAITTASK_EFFECT_DATE") != null) {

                if (!pool.getString("_WF_WAITTASK_EFFECT_DATE").equals("")) {

                    basebean.put("CREATE_DATE", pool.getString("_WF_WAITTASK_EFFECT_DATE"));
                } else {
                    basebean.put("CREATE_DATE", Datelet.getCurrentDate());
                }
            } else {
                basebean.put("CREATE_DATE", Datelet.getCurrentDate());
            }
            basebean.put("CREATE_TIME", Datelet.getCurrentTime());
            basebean.put("ACCEPTE_DATE", Datelet.getCurrentDate());
            basebean.put("ACCEPTE_TIME", Datelet.getCurrentTime());

            basebean.put("ACTIVATION_DATE", Datelet.getCurrentDate());
            basebean.put("ACTIVATION_TIME", Datelet.getCurrentTime());

            basebean.put("HASTENNUM", new Integer(0));
            basebean.put("HASTENDATE01", Datelet.getCurrentDate());
            basebean.put("HASTENTIME01", Datelet.getCurrentTime());
            basebean.put("HASTENDATE02", Datelet.getCurrentDate());
            basebean.put("HASTENTIME02", Datelet.getCurrentTime());
            WorkflowLog.userWrite("插入待办任务---BELONG_ORG---:" + orgid);
            basebean.put("BELONG_ORG", orgid);

            vControl.add(getControlAdapter(basebean, "", PersistentTool.ADDCONTROL));
        }
        logger.info("[-] time:" + Datelet.getCurrentTsString());
        return vControl;
    }

    // 9、插入实例执行步骤表

    public ControlAdapter insert_Flw_InstStep(String instanceid, String stepid, String stepname,
            int steptype) {
        // Records a step trace with ALLOTNUMS and DONENUMS both 1, priorities 1, and stop date and
        // time equal to creation. TRACESTEPID is drawn from KeyGen under the name FLW_INSSTEP, as
        // in the longer overload. getCurrentStepID, isTheFirstENode and selectLatestSpotData order
        // or pick rows by this id.
        logger.info("[+] WFExecuteSQL inssert_Flw_InstStep(Connection conn,String instanceid"
                + ",String stepid,String stepname,int steptype) ;time:"
                + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();
        basebean.setTableName("FLW_INSTSTEP");
        basebean.put("TRACESTEPID", new Integer(KeyGen.getKey("FLW_INSSTEP", 3)));
        basebean.put("INSTANCEID", new Integer(instanceid));
        basebean.put("FLOWSTEP", stepid);
        basebean.put("STEPNAME", stepname);
        basebean.put("STEPTYPE", new Integer(steptype));
        basebean.put("SUBINSTANCEID", new Integer(0));
        basebean.put("CREATEDATE", Datelet.getCurrentDate());
        basebean.put("CREATETIME", Datelet.getCurrentTime());
        basebean.put("ALLOTNUMS", new Integer(1));
        basebean.put("STOPDATE", Datelet.getCurrentDate());
        basebean.put("STOPTIME", Datelet.getCurrentTime());
        basebean.put("DONENUMS", new Integer(1));
        basebean.put("ORIGINALPRI", new Integer(1));
        basebean.put("NEWPRI", new Integer(1));
        logger.info("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    // 9、插入实例执行步骤表

    public ControlAdapter insert_Flw_InstStep(String instanceid, String stepid, String stepname,
            int steptype, int allotnums, Integer originalpri, Integer newpri) {
        // Variant for a step opened with allotnums assignees and DONENUMS 0, taking the priorities
        // from the caller. update_Flw_InstStep later rewrites the done count and the priorities by
        // TRACESTEPID. The key comes from the same FLW_INSSTEP name as the four-argument form.
        logger.info("[+] WFExecuteSQL inssert_Flw_InstStep(Connection conn,String instanceid"
                + ",String stepid,String stepname,int steptype) ;time:"
                + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();
        basebean.setTableName("FLW_INSTSTEP");
        basebean.put("TRACESTEPID", new Integer(KeyGen.getKey("FLW_INSSTEP", 3)));
        basebean.put("INSTANCEID", new Integer(instanceid));
        basebean.put("FLOWSTEP", stepid);
        basebean.put("STEPNAME", stepname);
        basebean.put("STEPTYPE", new Integer(steptype));
        basebean.put("SUBINSTANCEID", new Integer(0));
        basebean.put("CREATEDATE", Datelet.getCurrentDate());
        basebean.put("CREATETIME", Datelet.getCurrentTime());
        basebean.put("ALLOTNUMS", new Integer(allotnums));
        basebean.put("STOPDATE", Datelet.getCurrentDate());
        basebean.put("STOPTIME", Datelet.getCurrentTime());
        basebean.put("DONENUMS", new Integer(0));
        basebean.put("ORIGINALPRI", originalpri);
        basebean.put("NEWPRI", newpri);
        logger.info("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    /**
     * 13、更新实例执行步骤表
     */
    public ControlAdapter update_Flw_InstStep(int tracestepid, Integer originalpri, Integer newpri,
            Integer donenums) {
        // Stamps the stop date and time with now and overwrites both priorities and DONENUMS with
        // the values given. The caller supplies the new count rather than an increment, for
        // example 2 after the second of three assignees finishes.
        BaseBean basebean = new BaseBean();
        basebean.setTableName("FLW_INSTSTEP");
        basebean.put("STOPDATE", Datelet.getCurrentDate());
        basebean.put("STOPTIME", Datelet.getCurrentTime());
        basebean.put("ORIGINALPRI", originalpri);
        basebean.put("NEWPRI", newpri);
        basebean.put("DONENUMS", donenums);
        basebean.setWhereClause(" TRACESTEPID=" + tracestepid);
        return getControlAdapter(basebean, "", PersistentTool.UPDATECONTROL);
    }

    /**
     * Builds a history record of a step done by the current user. With currBean null, the record
     * is new: status running, mode 215, all start timestamps now, and the instance id taken from
     * _IS. With a wait-task row as currBean, its status, mode, instance, transfer id and original
     * timestamps are copied. In both cases the owner and performer come from the current user, and
     * completion is now.
     */
    public ControlAdapter insert_Flw_HistoryTask(BaseBean currBean, String stepid,
            MainContext maincontext, int stepType) {
        maincontext.writeLog("[+] WFExecuteSQL inssert_Flw_HistoryTask(MainContext maincon"
                + "text,String stepname,int stepType)time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();
        maincontext.getUser().getAttribute("temppool");
        basebean.setTableName("FLW_HISTORYTASK");
        if (currBean == null) {
            basebean.put("TASKNO", new Integer(KeyGen.getKey("FLW_HISTORYTASK")));
            basebean.put("STATUS", new Integer(WFConst.TASK_RUNNING));
            basebean.put("TASKMODE", new Integer(215));
            if (maincontext.getUser().getAttribute("temppool") != null) {
                HashMap temppool = (HashMap) maincontext
                        .getUser().getAttribute("temppool");

                // The user's temppool attribute is a HashMap whose _IS value, cast to String,
                // names the instance.
                String old_instanceid = (String) temppool.get("_IS");

                // Null is folded into the empty string, so one equals check covers both a missing
                // and a blank value.
                if (old_instanceid == null) {
                    old_instanceid = "";
                }
                // 临时数据池中有_IS时优先使用该实例号
                if (!old_instanceid.equals("")) {
                    basebean.put("INSTANCEID", new Integer(old_instanceid));
                } else {
                    // Without a usable temppool value, the data pool's _IS supplies the id. It
                    // must parse as an integer, or new Integer throws NumberFormatException.
                    basebean.put("INSTANCEID", new Integer(maincontext.getDatapool().getString("_IS")));
                }
            } else {
                basebean.put("INSTANCEID", new Integer(maincontext.getDatapool().getString("_IS")));
            }
        } else {
            basebean.put("TASKNO", new Integer(KeyGen.getKey("FLW_HISTORYTASK")));
            basebean.put("STATUS", new Integer(currBean.get("STATUS").toString()));
            // The wait-task column is TASKMODEL while the history column is TASKMODE; the value is
            // parsed as an integer on the way across.
            basebean.put("TASKMODE", new Integer(currBean.get("TASKMODEL").toString()));
            // The instance id object is copied as stored, not re-parsed.
            basebean.put("INSTANCEID", currBean.get("INSTANCEID"));
        }
        basebean.put("FLOWSTEP", stepid.trim());
        basebean.put("BELONG_TO", maincontext.getUser().getOperID());
        basebean.put("BELONG_TO_ORG", maincontext.getUser().getOrgID());
        basebean.put("BELONG_TO_DEPT", "");
        basebean.put("BELONG_TO_ROLE", maincontext.getUser().getRoleID());
        basebean.put("PERFORMER", maincontext.getUser().getOperID());
        basebean.put("PERFORMER_ORG", maincontext.getUser().getOrgID());
        basebean.put("PERFORMER_DEPT", "");
        basebean.put("PERFORMER_ROLE", maincontext.getUser().getRoleID());
        if (currBean == null) {

            basebean.put("TRANSFERID", maincontext.getUser().getOperID());
            basebean.put("CREATE_DATE", Datelet.getCurrentDate().toString());
            basebean.put("CREATE_TIME", Datelet.getCurrentTime().toString());
            basebean.put("ACCEPTE_DATE", Datelet.getCurrentDate().toString());
            basebean.put("ACCEPTE_TIME", Datelet.getCurrentTime().toString());
            basebean.put("ACTIVATION_DATE", Datelet.getCurrentDate().toString());
            basebean.put("ACTIVATION_TIME", Datelet.getCurrentTime().toString());
        } else {
            // A missing transfer id or timestamp in currBean makes toString throw, and the catch
            // turns that into FormatDateTimeException, so no adapter is returned. ACCEPTE_DATE is
            // copied without toString, so a null there passes through.
            try {
                basebean.put("TRANSFERID", currBean.get("TRANSFERID").toString());
                basebean.put("CREATE_DATE", currBean.get("CREATE_DATE").toString());
                basebean.put("CREATE_TIME", currBean.get("CREATE_TIME").toString());
                basebean.put("ACCEPTE_DATE", currBean.get("ACCEPTE_DATE"));
                basebean.put("ACCEPTE_TIME", currBean.get("ACCEPTE_TIME").toString());
                basebean.put("ACTIVATION_DATE", currBean.get("ACTIVATION_DATE").toString());
                basebean.put("ACTIVATION_TIME", currBean.get("ACTIVATION_TIME").toString());
            } catch (Exception e) {
                e.printStackTrace();
                throw new FormatDateTimeException("fomatdatetime", e);
            }
        }
        // Completion is stamped now in both branches, and HASTENNUM is set to 1 regardless of the
        // value in currBean.
        basebean.put("COMPELETION_DATE", Datelet.getCurrentDate().toString());
        basebean.put("COMPELETION_TIME", Datelet.getCurrentTime().toString());
        basebean.put("HASTENNUM", new Integer(1));
        maincontext.writeLog("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    /**
     * Saves the whole data pool as a serialized object for this instance and step. Existing rows
     * for that instance and step are counted at once. If there are any, their SPOTDATA is updated;
     * otherwise a new row is inserted with the spot type and operid as SPOTUSER. The choice
     * reflects the table when the adapter is built, not when it is run.
     */
    public ControlAdapter insert_Flw_SoptData(DataPool datapool, String instanceid, String stepId,
            String operid, int spotType) {

        WorkflowLog.write(operid, "[+] WFExecuteSQL inssert_Flw_InstStep(MainContext "
                + "maincontext,String stepname,int stepType)time:" + Datelet.getCurrentTsString());
        // The pool and everything it holds must be serializable; any IOException while writing,
        // including NotSerializableException, becomes DataPoolIOException. The stream is closed
        // before use so that buffered data is flushed into bos.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(datapool);
            oos.close();
        } catch (IOException e) {
            throw new DataPoolIOException("datapoolior", e);
        }
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);
        PageRoll pr = new PageRoll();
        pr.setSql("SELECT count(*) as num FROM FLW_SPOTDATA " + "WHERE INSTANCEID="
                + instanceid + " AND FLOWSTEP='" + stepId + "'");
        pr.setTotalCount(1);
        BaseBean[] basebeans = null;
        try {
            basebeans = persistentTool.query(pr);
        } catch (Exception e) {

            e.printStackTrace();
        }
        BaseBean basebean = new BaseBean();
        ControlAdapter control = null;
        // 查看是否已经有断电记录，有:更新；无：插入
        if (Integer.parseInt(basebeans[0].get("num").toString()) > 0) {
            basebean.setTableName("FLW_SPOTDATA");
            // The ByteArrayOutputStream object itself, not a byte array, is placed in the bean as
            // the column value.
            basebean.put("SPOTDATA", bos);
            // This update matches on instance and step only, so it overwrites the pools saved by
            // every user at that step and leaves SPOTUSER and SPOTTYPE as they were.
            basebean.setWhereClause("INSTANCEID=" + instanceid + "  AND FLOWSTEP='" + stepId
                    + "'");
            control = getControlAdapter(basebean, "", PersistentTool.UPDATECONTROL);
        } else {
            basebean.setTableName("FLW_SPOTDATA");
            basebean.put("INSTANCEID", new Integer(instanceid));
            basebean.put("FLOWSTEP", stepId);
            basebean.put("SPOTTYPE", new Integer(spotType));
            basebean.put("SPOTUSER", operid);
            basebean.put("SPOTDATA", bos);
            control = getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
        }
        return control;
    }

    /**
     * Serializes the pool the same way as insert_Flw_SoptData but only updates, and only the row
     * owned by operid at this step. When no such row exists, the update matches nothing and no row
     * is created. A write failure raises DataPoolIOException with its own code.
     */
    public ControlAdapter upt_Flw_SoptData(DataPool datapool, String instanceid, String stepId,
            String operid) {
        WorkflowLog.write(operid, "[+] WFExecuteSQL upt_Flw_SoptData(MainContext "
                + "maincontext,String stepname,int stepType)time:" + Datelet.getCurrentTsString());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(datapool);
            oos.close();
        } catch (IOException e) {
            throw new DataPoolIOException("datapooliow", e);
        }

        BaseBean basebean = new BaseBean();
        basebean.setTableName("FLW_SPOTDATA");
        basebean.put("SPOTDATA", bos);
        basebean.setWhereClause("INSTANCEID=" + instanceid + "  AND FLOWSTEP='" + stepId + "' "
                + "AND SPOTUSER='" + operid + "'");
        logger.info("[-]time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.UPDATECONTROL);
    }

    /**
     * 视图仙子断点信息登记表里的内容,这个方法为插入操作服务
     * 
     * @param instanceid 实例id
     * @param stepid     步骤id
     * @return 断点数据 datapool
     */
    public static DataPool selectSpotregister(String instanceid, String stepid, String operid)
            throws SSException {
        // Loads the saved pool for a step, accepting a row saved by operid or one whose SPOTUSER
        // is empty or null. With descending order, an operid row sorts ahead of an empty-string
        // row, and the first row is taken. Its owner is stored in the pool under _SPOTUSER.
        // Returns null when nothing matches. Any failure, including a null SPOTDATA reaching the
        // put, is logged and rethrown as SSException.
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);
        WorkflowLog.write(operid, "[+] WFSQL selectSpotregister(instanceid:" + instanceid
                + ";stepid:" + stepid + ";time:" + Datelet.getCurrentTsString());
        DataPool pool = null;
        try {
            PageRoll pr = new PageRoll();
            pr.setSql("SELECT SPOTDATA,SPOTUSER FROM FLW_SPOTDATA " + "WHERE INSTANCEID="
                    + instanceid + " AND FLOWSTEP='" + stepid + "' AND " + "(SPOTUSER='"
                    + operid + "' or SPOTUSER='' or SPOTUSER is null) "
                    + "order by SPOTUSER desc");

            BaseBean[] basebean = persistentTool.query(pr);
            if (basebean.length > 0) {
                logger.info("WFSQL.selectSpotregister , rs is not null!");
                if (basebean[0].get("SPOTDATA") == null) {
                    System.out.println("nulllll");
                }
                logger.info("---------------" + basebean[0].get("SPOTDATA"));
                System.out.println("---------------" + basebean[0].get("SPOTDATA"));
                pool = (DataPool) basebean[0].get("SPOTDATA");
                pool.put("_SPOTUSER", basebean[0].get("SPOTUSER"));
            } else {
                logger.info("WFSQL.selectSpotregister ,rs is null.");
            }
        } catch (Exception e) {

            logger.error("查询断点信息登记表（spotregister）时出错!", e);
            SSException ss = new SSException();
            ss.addDetail("查询断点信息登记表（spotregister）时出错!");
            throw ss;
        }
        WorkflowLog.write(operid, "[-] time:" + Datelet.getCurrentTsString());
        return pool;
    }

    /**
     * 视图仙子断点信息登记表里的内容，，这个方法为读出流转时候服务
     * 
     * @param instanceid 实例id
     * @param stepid     步骤id
     * @return 断点数据 datapool
     */
    public static DataPool selectSpotregister(String instanceid, String stepid) throws Exception {
        // Returns only a pool saved with no user (SPOTUSER empty or null), taken from the first
        // matching row, and adds no _SPOTUSER entry. Returns null when none exists, and query
        // errors propagate unchanged.
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);
        logger.info("[+] WFSQL selectSpotregister(instanceid:" + instanceid + ";stepid:" + stepid
                + ";time:" + Datelet.getCurrentTsString());
        try {
            PageRoll pr = new PageRoll();
            pr.setSql("SELECT SPOTDATA FROM FLW_SPOTDATA  " + "WHERE INSTANCEID="
                    + instanceid + " AND FLOWSTEP='" + stepid + "' AND "
                    + "(SPOTUSER='' or SPOTUSER is null)");
            BaseBean[] basebean = persistentTool.query(pr);
            logger.info("SELECT SPOTDATA FROM FLW_SPOTDATA  " + "WHERE INSTANCEID="
                    + instanceid + " AND FLOWSTEP='" + stepid + "' AND "
                    + "(SPOTUSER='' or SPOTUSER is null)");
            if (basebean.length > 0) {
                return (DataPool) basebean[0].get("SPOTDATA");
            } else {
                logger.info("WFSQL.selectSpotregister ,rs is null.");
                logger.info("[-] time:" + Datelet.getCurrentTsString());
                return null;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 查询断点信息登记表的最后的一条信息，
     * 
     * @param instanceid
     * @return Datapool
     * @throws Exception
     */
    public static DataPool selectLatestSpotData(String instanceid) throws Exception {
        // Finds the FLW_INSTSTEP row with the highest TRACESTEPID among the instance's STEPTYPE 1
        // rows, joins FLW_SPOTDATA on that instance and step, and returns the first joined pool,
        // or null. For example, with type-1 rows whose TRACESTEPIDs are 5 and 9, the pool saved at
        // row 9's step is returned, whoever saved it.
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);
        logger.info("[+] WFSQL selectSpotregister(instanceid:" + instanceid + ";time:"
                + Datelet.getCurrentTsString());

        try {
            PageRoll pr = new PageRoll();
            String sql = "SELECT S.SPOTDATA FROM FLW_SPOTDATA S, (SELECT INSTANCEID, FLOWSTEP"
                    +
                    " FROM FLW_INSTSTEP WHERE TRACESTEPID = (SELECT MAX(TRACESTEPID)" +
                    " FROM FLW_INSTSTEP WHERE INSTANCEID = '" + instanceid + "' AND STEPTYPE = '"
                    + 1 + "')) I " + "WHERE S.INSTANCEID = I.INSTANCEID"
                    + " AND S.FLOWSTEP = I.FLOWSTEP";
            // 获得最大的流转步骤的ID，然后得到相应的断点信息数据
            pr.setSql(sql);

            BaseBean[] basebean = persistentTool.query(pr);
            logger.info(sql);

            if (basebean.length > 0) {

                return (DataPool) basebean[0].get("SPOTDATA");
            } else {
                logger.info("WFSQL.selectSpotregister ,rs is null.");
                logger.info("[-] time:" + Datelet.getCurrentTsString());
                return null;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 查询出这个实例表（flewinstance）里的相关信息.
     * 
     * @param instanceid
     * @return
     */
    public BaseBean getInstanceInfo(String instanceid) {
        // Returns the first instance row, or null with an error log when the id matches nothing.
        // Query failures are wrapped in WorkflowSQLException with code SQL0003, so null means only
        // a missing instance.
        String sql = "SELECT INSTANCEID,VERSIONID,FLOWID,CALLINSTID,CALLVERSID,"
                + "CALLFLOWID,CALLSTEPID,PRIMINSTID,PRIMVERSID,PRIMFLOWID,CREATEDATE,CREATETIME,CREATEUSR,"
                + "STOPDATE,STOPTIME,INSTSTATE FROM FLW_INSTANCE WHERE INSTANCEID=" + instanceid;

        try {
            PageRoll pr = new PageRoll();
            pr.setSql(sql);
            BaseBean[] basebean = PersistentTool.getInstance("resources"
                    + "/workflow.cfg.xml", false).query(pr);
            if (basebean.length > 0) {
                logger.info("[-] WFExecute , getInstanceInfo(String instanceid)");
                return basebean[0];
            } else {
                logger.error("没有查询到任何实例.实例编号为" + instanceid + "的实例不存在.");
                return null;
            }

        } catch (Exception e) {
            throw new WorkflowSQLException("SQL0003", e);
        }
    }

    /**
     * 在办理任务之前的一些信息获取，如果没有获取这个步骤的信息，说明这个人没有这个任务
     * 
     * @param instanceid
     * @param stepid
     * @param operid
     * @return
     */
    public BaseBean getWaitTaskInfo(String instanceid, String stepid, String operid) {
        // Returns the operator's wait-task row for this instance and step, or null when they hold
        // no such task. Because the query selects every column, the row carries the STATUS,
        // TASKMODEL, TRANSFERID and timestamp columns that insert_Flw_HistoryTask copies from its
        // currBean. Query failures become WorkflowSQLException SQL0001.
        WorkflowLog.write(operid, "[+] WFExecute ,getWaitTaskInfo"
                + "(String instanceid,String stepid,String operid)");

        String sql = "SELECT * FROM FLW_WAITTASK " + "WHERE INSTANCEID=" + instanceid +
                " AND FLOWSTEP='" + stepid + "' " + " AND BELONG_TO='" + operid + "'";

        try {
            PageRoll pr = new PageRoll();
            pr.setSql(sql);
            BaseBean[] basebean = PersistentTool.getInstance("resources"
                    + "/workflow.cfg.xml", false).query(pr);
            if (basebean.length > 0) {
                logger.info("[-] WFExecute , getWaitTaskInfo"
                        + "(String instanceid,String stepid,String operid)");
                return basebean[0];
            } else {
                WorkflowLog.write(operid, "没有查询到任何待办任务.实例编号为"
                        + instanceid + "步骤号" + stepid + "操作员号" + operid + "不存在.");
                return null;
            }

        } catch (Exception e) {
            throw new WorkflowSQLException("SQL0001", e);
        }

    }

    /**
     * 插入一条指定处理人的待办任务
     * 
     * @param instanceid
     * @param nextStepid
     * @param currOperid
     * @param orgid
     * @param pool
     */
    public ControlAdapter insert_selectPeopleWaittask(String instanceid, String nextStepid,
            String currOperid, String orgid, DataPool pool) {
        // Single-row counterpart of insert_waittask for a chosen handler. currOperid is owner,
        // performer and transfer id at once, and the mode is WFConst.ORIGIN_SELECTPEOPLE instead
        // of 215. CREATE_DATE follows the same effect-date rule, so pool must not be null.
        logger.info("[+] WFExecuteSQL insert_waittask(MainContext maincontext,int nextStepid"
                + ",String[] alloperid) time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();
        basebean.setTableName("FLW_WAITTASK");
        basebean.put("TASKNO", new Integer(KeyGen.getKey("FLW_WAITTASK", 3)));
        basebean.put("INSTANCEID", new Integer(instanceid));
        basebean.put("FLOWSTEP", nextStepid);
        basebean.put("STATUS", new Integer(WFConst.TASK_WAIT));
        basebean.put("BELONG_TO", currOperid);
        basebean.put("PERFORMER", currOperid);
        basebean.put("TASKMODEL", new Integer(WFConst.ORIGIN_SELECTPEOPLE)); // 任务方式为指定处理
        basebean.put("TRANSFERID", currOperid);

        if (pool.getString("_WF_WAITTASK_EFFECT_DATE") != null) {

            if (!pool.getString("_WF_WAITTASK_EFFECT_DATE").equals("")) {
                basebean.put("CREATE_DATE", pool.getString("_WF_WAITTASK_EFFECT_DATE"));
            } else {
                basebean.put("CREATE_DATE", Datelet.getCurrentDate());
            }
        } else {
            basebean.put("CREATE_DATE", Datelet.getCurrentDate());
        }

        basebean.put("CREATE_TIME", Datelet.getCurrentTime());
        basebean.put("ACCEPTE_DATE", Datelet.getCurrentDate());
        basebean.put("ACCEPTE_TIME", Datelet.getCurrentTime());

        basebean.put("ACTIVATION_DATE", Datelet.getCurrentDate());
        basebean.put("ACTIVATION_TIME", Datelet.getCurrentTime());

        basebean.put("HASTENNUM", new Integer(0));
        basebean.put("HASTENDATE01", Datelet.getCurrentDate());
        basebean.put("HASTENTIME01", Datelet.getCurrentTime());
        basebean.put("HASTENDATE02", Datelet.getCurrentDate());
        basebean.put("HASTENTIME02", Datelet.getCurrentTime());
        basebean.put("BELONG_ORG", orgid);

        logger.info("[-] time:" + Datelet.getCurrentTsString());
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    /**
     * 签报项的时候插入相关信息
     * 
     * @param instanceid
     * @param signPackage
     * @param operid
     * @return
     */
    public ControlAdapter insert_sign_info(String instanceid, String roleid, String operid,
            String signPackage) {
        // Builds an insert with a fresh SIGN_INFO key and the current date and time; signPackage
        // is stored as given. instanceid must be numeric text for Integer.valueOf.
        logger.info("[+] WFExecuteSQL sign_info((String instanceid,String nextStepid, String "
                + "currOperid) time:" + Datelet.getCurrentTsString());
        BaseBean basebean = new BaseBean();
        basebean.put("SIGNID", new Integer(KeyGen.getKey("SIGN_INFO")));
        basebean.put("INSTANCEID", Integer.valueOf(instanceid));
        basebean.put("SIGNROLE", roleid);
        basebean.put("SIGNOPERID", operid);
        basebean.put("SIGNDATE", Datelet.getCurrentDate());
        basebean.put("SIGNTIME", Datelet.getCurrentTime());
        basebean.put("SIGNPACKAGE", signPackage);
        basebean.setTableName("SIGN_INFO");
        return getControlAdapter(basebean, "", PersistentTool.ADDCONTROL);
    }

    /**
     * 修改人在流程中保存在数据池中可进行模糊查询的信息到流程总表的关键字字段（keyinfo）中
     * 
     * @param datapool 数据池
     */
    public ControlAdapter ins_flw_searchInfo(DataPool datapool, String instanceid) {
        // Builds the KEYINFO text for the instance row from data-pool values and returns an update
        // of that one column. Each part is written as <name>value</>, for example <_OPERID>u1</>.
        // The fixed parts come first, followed by one part per FLW_SEARCHKEY name of this flow
        // whose pool value is non-null. If the key query throws, only the fixed parts are written.
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);

        PageRoll pr = new PageRoll();

        // _WF is trimmed and parsed as a long, so a missing or non-numeric flow id throws before
        // the query runs.
        pr.setSql("select KEYNAME from FLW_SEARCHKEY" + " where FLOWID ="
                + Long.parseLong(datapool.getString("_WF").trim()));

        BaseBean[] basebeans = null;
        try {
            basebeans = persistentTool.query(pr);
        } catch (Exception e) {
            e.printStackTrace();

        }
        Object unitacctno = null;
        Object unitname = null;
        // Two candidate key lists, under "no" and "name", supply the pool keys for the account and
        // name values. Each list is scanned in order for the first usable pool value.
        HashMap hm = TableListTag.getTaskIndex();
        String[] nos = (String[]) hm.get("no");
        String[] names = (String[]) hm.get("name");
        String flowid = datapool.getString("_WF");
        System.out.println("+++++++++flowid" + flowid);
        int ii = 0;
        // For this one flow id, the account value is read from a single fixed pool key instead of
        // scanning the nos list. It may still be null, which becomes the empty string below.
        if (flowid.length() > 0 && flowid.equalsIgnoreCase("1641")) {

            unitacctno = datapool.get("ccaoddefrayamt");
            System.out.println("+++++++++flowid" + unitacctno);
        } else {
            // Stops at the first key whose pool value is neither null nor empty, or when the list
            // runs out. For example, with nos {a, b}, a mapped to "" and b to 5, unitacctno ends
            // as 5.
            while (unitacctno == null || "".equals(unitacctno)) {
                if (ii >= nos.length) {
                    break;
                }
                System.out.println("+++++++++" + nos[ii]);
                unitacctno = datapool.get(nos[ii]);
                if ("".equals(unitacctno)) {
                    unitacctno = null;
                }
                System.out.println("+++++++++nos[ii]:" + unitacctno);

                ii++;
            }
        }

        if (unitacctno == null) {
            unitacctno = "";
        }
        ii = 0;
        // Same scan over names. An empty value keeps the loop going, and if the last candidate is
        // empty the result stays the empty string.
        while (unitname == null || "".equals(unitname)) {
            if (ii >= names.length) {
                break;
            }
            unitname = datapool.get(names[ii]);
            ii++;
        }
        if (unitname == null) {
            unitname = "";
        }

        String keyInfo = "";
        Object businessInfo = datapool.get("_BUSINESS_INFO");
        // A missing business info is written as a single space.
        if (businessInfo == null) {
            businessInfo = " ";
        }

        // Absent _OPERID, _BRANCHID, _OPERMSGNAME or CURRENT_SYSTEM_DATE values appear as the text
        // null, since string concatenation renders null that way.
        keyInfo += "<_OPERID>" + datapool.get("_OPERID") + "</>";
        keyInfo += "<_BRANCHID>" + datapool.get("_BRANCHID") + "</>";
        keyInfo += "<unitacctno>" + unitacctno + "</>";
        keyInfo += "<unitname>" + unitname + "</>";
        keyInfo += "<_OPERMSGNAME>" + datapool.get("_OPERMSGNAME") + "</>";
        keyInfo += "<CURRENT_SYSTEM_DATE>" + datapool.get("CURRENT_SYSTEM_DATE") + "</>";
        keyInfo += "<_BUSINESS_INFO>" + businessInfo + "</>";

        for (int i = 0; (basebeans != null) && (i < basebeans.length); i++) {
            // The key name read from each search-key row is looked up in the pool, and only names
            // with a value there are appended, in query order.
            if (datapool.get(basebeans[i].get(0)) != null) {

                keyInfo += "<" + basebeans[i].get(0) + ">" +
                        datapool.get(basebeans[i].get(0)) + "</>";
            }
        }
        BaseBean basebean = new BaseBean();
        ControlAdapter control = null;
        basebean.setTableName("FLW_INSTANCE");
        basebean.put("KEYINFO", keyInfo);
        basebean.setWhereClause("INSTANCEID=" + instanceid);
        control = getControlAdapter(basebean, "", PersistentTool.UPDATECONTROL);
        return control;
    }

    /**
     * 按照instanceId查询最后执行到哪一步了
     * 
     * @param instanceID
     * @return
     */
    public String getCurrentStepID(String instanceID) {
        // Returns the FLOWSTEP of the instance's step row with the highest TRACESTEPID. Returns
        // null when there are no rows or the query throws. The value is cast to String, so the
        // column must come back as text.
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);

        PageRoll pr = new PageRoll();
        pr.setSql("SELECT FLOWSTEP from FLW_INSTSTEP where INSTANCEID ='" + instanceID
                + "' order by tracestepid desc ");

        BaseBean[] steps = null;
        try {
            steps = persistentTool.query(pr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((steps != null) && (steps.length > 0)) {

            return (String) steps[0].get("FLOWSTEP");
        }
        return null;
    }

    /**
     * An instance counts as a subflow when CALLINSTID and INSTANCEID differ as text, compared
     * case-insensitively. insert_FlwInstance writes them equal, while insert_subFlwInstance copies
     * the caller's id. A missing row or a null column gives false, and a WorkflowSQLException from
     * getInstanceInfo passes through.
     */
    public boolean isSubflow(String instanceID) {
        BaseBean instance = this.getInstanceInfo(instanceID);
        if (instance == null) {
            return false;
        }
        Object currInstance = instance.get("INSTANCEID");
        Object callInstance = instance.get("CALLINSTID");
        if ((currInstance == null) || (callInstance == null)) {
            return false;
        }
        return !currInstance.toString().equalsIgnoreCase(callInstance.toString());
    }

    /**
     * True only when currentStepID equals the FLOWSTEP of the earliest STEPTYPE 1 row in ascending
     * TRACESTEPID order. With rows A (id 3) and B (id 8), only "A" returns true. No rows or a
     * failed query give false, and currentStepID must not be null.
     */
    public boolean isTheFirstENode(String instanceID, String currentStepID) {
        String sql = "SELECT FLOWSTEP FROM FLW_INSTSTEP WHERE INSTANCEID=" + instanceID +
                " AND STEPTYPE=" + 1 + " ORDER BY TRACESTEPID";
        PersistentTool persistentTool = PersistentTool.getInstance("resources"
                + "/workflow.cfg.xml", false);
        PageRoll pr = new PageRoll();

        pr.setSql(sql);
        BaseBean[] steps = null;
        try {
            steps = persistentTool.query(pr);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if ((steps != null && steps.length > 0)) {
            // String.equals against the column object is true only when the column comes back as
            // an equal String.
            return currentStepID.equals(steps[0].get("FLOWSTEP"));
        }
        return false;
    }
}
