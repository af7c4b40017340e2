/*
 * Drives workflow instances through their steps. start reads the flow's current version and seeds
 * control keys in the context's pool. It then computes the first successor step, runs step
 * processing and queues an instance insert. next resolves the step to submit, refuses an instance
 * whose latest step is an end element, computes the successor and runs processing. Both paths hand
 * the context's SQL cache to PersistentTool and skip commit and rollback when isInTrans is "true";
 * sign and withdraw route into next. Pool keys _WF, _VS, _ST and _IS carry the flow ID, version,
 * step and instance between calls.
 */
package com.privenex.engine.instance;

import com.privenex.workflow.enums.EElementType;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.cache.FlowInfoCache;
import com.privenex.engine.cache.FlowService;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.exception.MenuProcessException;
import com.privenex.engine.exception.NoSuchFlowException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.exception.SubmitProcessException;
import com.privenex.engine.execute.IWFProcess;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.ParseExpression;
import com.privenex.flw.flw_waittask.Flw_waittaskBO;
import com.privenex.flw.flw_waittask.Flw_waittaskFormBean;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.Serializable;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class WFEngineImpl implements WFEngine {
    private final static Log logger = LogFactory.getLog(WFEngineImpl.class);

    /**
     * Provides the current-step lookup and the instance insert; it must be set before start or
     * next runs.
     */
    private WFExecuteSQL wfexecutesql;

    /**
     * Computes successor step IDs from a step element and the context; only index 0 of its result
     * is used here.
     */
    private WFNextStepID wfNextStepid;

    /**
     * Runs the per-step processing between the current step and its successor.
     */
    private IWFProcess wfProcess;

    /**
     * Read by isInTrans: "true" in any case leaves commit and rollback to the caller, while null
     * or any other text makes start and next commit themselves.
     */
    private String isInTrans; //标识是否提交事务

    /**
     * @param wfNextStepid The wfNextStepid to set.
     */
    public void setWfNextStepid(WFNextStepID wfNextStepid) {
        this.wfNextStepid = wfNextStepid;
    }

    /**
     * @return Returns the wfNextStepid.
     */
    public WFNextStepID getWfNextStepid() {
        return wfNextStepid;
    }

    /**
     * @return Returns the wfProcess.
     */
    public IWFProcess getWfProcess() {
        return wfProcess;
    }

    /**
     * @param wfProcess The wfProcess to set.
     */
    public void setWfProcess(IWFProcess wfProcess) {
        this.wfProcess = wfProcess;
    }

    /**
     * @return Returns the wfexecutesql.
     */
    public WFExecuteSQL getWfexecutesql() {
        return wfexecutesql;
    }

    /**
     * @param wfexecutesql The wfexecutesql to set.
     */
    public void setWfexecutesql(WFExecuteSQL wfexecutesql) {
        this.wfexecutesql = wfexecutesql;
    }

    /**
     * @return Returns the isInTrans.
     */
    public String getIsInTrans() {
        return isInTrans;
    }

    /**
     * @param isInTrans The isInTrans to set.
     */
    public void setIsInTrans(String isInTrans) {
        this.isInTrans = isInTrans;
    }

    /**
     * Submits one step of an instance and returns the pool's _ST after processing. The context
     * must be a MainContext whose pool holds _WF and _VS.
     */
    public String next(String flowInstanceID, String currentStepID,
                       Serializable context) throws EngineBaseRuntimeException {
        if (context == null) {
            throw new EngineBaseRuntimeException("流程上下文为空");
        }
        // The latest step is read even when a step is given, because it decides whether the flow
        // has already ended.
        String latestStepID = getWfexecutesql().getCurrentStepID(flowInstanceID);
        if(null == currentStepID){
        	currentStepID = latestStepID;
        }
        MainContext wfContext = (MainContext) context;
        // _ST starts as the submitted step; processing may change it, and its final value is the
        // return value.
        wfContext.getDatapool().put("_ST", String.valueOf(currentStepID));
        wfContext.writeLog("+开始处理流程的下一步提交.");

        long time = System.currentTimeMillis();
        // 1、 获得流程定义ID 和当前步骤的实例变量
        String flowID = wfContext.getDatapool().getString("_WF");
        // The version keys the cached flow XML, so it must already be in the pool, as start or a
        // stored pool puts it there.
        String version = wfContext.getDatapool().getString("_VS");
        // 2、 获得当前步骤的步骤元素
        Element currElement = null;
        Element latestElement = null;
        try {
            currElement = FlowXMLCache.getInstance().getWorkStepInfo(
                    version, currentStepID);
            latestElement = FlowXMLCache.getInstance().getWorkStepInfo(
            		version, latestStepID);
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new EngineBaseRuntimeException("获取当前节点失败", e1);
        }
        //如果流程已结束，则抛异常
        if(null != latestElement){
        	int latestElementType = FlowService.getType(latestElement);
            if (EElementType.ELE_END == latestElementType) {
                throw new EngineBaseRuntimeException("该流程已结束!");
            }
        }
        // 3、 根据类型处理
        int ele_type = FlowService.getType(currElement);
        // The first successor ID is the target handed to process below.
        String[] nextStepId = getWfNextStepid().getNextStepID(ele_type,
                currElement, wfContext);

        // 4、 处理流程处理实例
        getWfProcess().process(currentStepID, nextStepId[0], wfContext);
        
        PersistentTool persistentTool = wfContext.getPersistentTool();

        if (persistentTool == null) {
            persistentTool = PersistentTool.getInstance(
                    "resources/workflow.cfg.xml", true);
        }

        // 5、 提交结果处理
        try {
            // 1 数据处理置入SQL cache中
            PersistentTool.confirm(wfContext.getSQLCache());
            // The queued SQL is confirmed either way, but commit happens only outside an enclosing
            // transaction.
            if (!isInTrans()) {
                // 2 执行提交
                PersistentTool.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Rollback follows the same rule. A rollback failure is only printed, so the
                // original error still surfaces as SubmitProcessException with the version, step
                // and message.
                if (!isInTrans()) {
                    PersistentTool.rollback();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            throw new SubmitProcessException("submitexp", e, new Object[]{
                    version, currentStepID, e.getMessage()});
        }
        // This is reached only after a successful submit; on failure the user's sqlcache attribute
        // and the cache stay as they are.
        wfContext.getUser().removeAttribute("sqlcache");
        wfContext.getSQLCache().clear();
        long currtime = System.currentTimeMillis() - time;
        wfContext.writeLog("-流程编号为[" + flowID + "]的处理已经结束,共用时" + currtime
                + "ms.");

        return wfContext.getDatapool().getString("_ST");
    }

    /**
     * 启动流程
     *
     * @param flowID            流程编号
     * @param context           上下文
     * @param autoPassFirstNode 是否自动通过第一步
     * @return
     * @throws EngineBaseRuntimeException
     */
    public String start(String flowID, Serializable context, boolean autoPassFirstNode) {
        // The context must be a MainContext; a null is rejected before any pool key is written.
        if (context == null) {
            throw new EngineBaseRuntimeException("流程上下文为空");
        }

        MainContext wfContext = (MainContext) context;
        wfContext.getDatapool().put("_WF", flowID);
        wfContext.getDatapool().put("_TY", "_WFWAIT");
        // _SM marks a start. _OLDSTEPID is step "1", which is the step the autoPass branch
        // submits.
        wfContext.getDatapool().put("_SM", "true"); //start mark 为true
        wfContext.getDatapool().put("_OLDSTEPID", "1"); //流程是从第一步启动的
        logger.info("+开始启动新的流程.流程定义编号为[" + flowID + "]");
        long time = System.currentTimeMillis();
        String[] nextstepid = null;
        int instanceid = 0;
        String version = "";
        try {
            BaseBean basebean = FlowInfoCache.getInstance().getFlowInfo(flowID);
            if (basebean == null) {
                throw new NoSuchFlowException("nosuchworkflow", new Object[]{flowID});
            }
            // A missing or empty CURRVERS raises NoSuchFlowVersionException, which the catch below
            // turns into MenuProcessException.
            version = basebean.get("CURRVERS") == null ? null : basebean.get("CURRVERS").toString();
            if (version == null || version.length() == 0) {
                throw new NoSuchFlowVersionException("nosuchflowversion",
                        new Object[]{version});
            }
            wfContext.getDatapool().put("_VS", version);
            wfContext.getDatapool().put("_FLOWTYPE",basebean.get("FLOWTYPE").toString());
            Element startElement = FlowXMLCache.getInstance().getStartStepInfo(
                    version);
            // Successors of the start element are computed before the instance ID exists.
            nextstepid = getWfNextStepid().getNextStepID(EElementType.ELE_START, startElement,
                    wfContext);
            // The new instance ID comes from the INSTANCEID key sequence, and _ST is "1" because
            // every instance begins at step 1.
            instanceid = KeyGen.getKey("INSTANCEID");
            wfContext.getDatapool().put("_IS", String.valueOf(instanceid));
            wfContext.getDatapool().put("_ST", "1");

            // Flow variables load after _WF and _VS are set, since loadFlowParameters reads both.
            loadFlowParameters(wfContext);
        } catch (Exception e) {
            // Any failure in this block becomes MenuProcessException: unknown flow, missing
            // version, XML lookup, key generation or variable loading.
            throw new MenuProcessException("menuexp", e, new Object[]{e
                    .getMessage()});
        }
        // Processing runs from step 1 to the first successor before any SQL has been confirmed.
        getWfProcess().process("1", nextstepid[0], wfContext);
        String operid = wfContext.getUser().getOperID();
        // The instance row, recording the first successor as its step, is queued into the SQL
        // cache and written with the rest when confirmed.
        ControlAdapter ca = getWfexecutesql().insert_FlwInstance(String.valueOf(instanceid),
                version, nextstepid[0], operid, flowID);
        wfContext.getSQLCache().add(ca);

        PersistentTool persistentTool = wfContext.getPersistentTool();
        if (persistentTool == null) {
            persistentTool = PersistentTool.getInstance(
                    "resources/workflow.cfg.xml", true);
        }
        // 是否自动完成第一步
        if (autoPassFirstNode) {
            // With autoPassFirstNode, next submits step 1 at once and performs the confirm and
            // commit itself, so the else branch is not repeated. Its return value is dropped, and
            // start still returns the instance ID.
            this.next(String.valueOf(instanceid),
                    wfContext.getDatapool().getString("_OLDSTEPID"), wfContext);
        } else {
            // 4、 提交结果处理
            try {
                // 1 数据处理置入SQL cache中
                PersistentTool.confirm(wfContext.getSQLCache());
                if (!isInTrans()) {
                    // 2 执行提交
                    PersistentTool.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (!isInTrans()) {
                        PersistentTool.rollback();
                    }
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
                throw new SubmitProcessException("submitexp", e, new Object[]{
                        version, "1", e.getMessage()});
            }
        }
        // The cleanup runs after either branch; on the autoPass path next has already cleared
        // both.
        wfContext.getUser().removeAttribute("sqlcache");
        wfContext.getSQLCache().clear();
        long currtime = System.currentTimeMillis() - time;
        wfContext.writeLog("-流程编号为[" + flowID + "]的流程已启动完毕,共用时" + currtime
                + "ms.");
        // 5、返回
        return String.valueOf(instanceid);
    }

    /**
     * Starts without passing the first node automatically.
     */
    public String start(String flowID, Serializable context) throws EngineBaseRuntimeException {
        return this.start(flowID, context, false);
    }

    /**
     * Loads the wait task by number; a failure to load it becomes EngineBaseRuntimeException
     * naming the task.
     */
    public String sign(String taskNo, Serializable context) throws EngineBaseRuntimeException {
        Flw_waittaskFormBean task = null;
        try {
            task = new Flw_waittaskBO().getTask(taskNo);
        } catch (Exception e) {
            throw new EngineBaseRuntimeException("获取编号为[" + taskNo + "]的任务失败!", e);
        }
        // The task supplies both the instance ID and the step to submit.
        return next(String.valueOf(task.getInstanceid()), task.getFlowstep(), context);
    }

    /**
     * 加载工作流的流程参数
     *
     * @param wfContext
     */
    private void loadFlowParameters(MainContext wfContext) throws Exception {
        // The database is skipped when the version's XML declares no flow variables.
        if (FlowXMLCache.getInstance().hasFlowVariables(
                wfContext.getDatapool().getString("_VS"))) {
            PersistentTool persistenttool = PersistentTool.getInstance(
                    "resources/workflow.cfg.xml", false);
            // Reads every variable row for the flow ID held in _WF.
            String sql = "SELECT PARAMNAME,DEFAULTVALUE,PARAMVALUE,VALUETYPE FROM FLW_VARIABLE WHERE FLOWID="
                    + wfContext.getDatapool().getString("_WF");
            PageRoll pr = new PageRoll();
            pr.setSql(sql);
            BaseBean[] beans = persistenttool.query(pr);
            if (beans != null && beans.length > 0) {
                // 该流程至少有一个参数
                BaseBean bean = null;
                // For each row, a non-empty PARAMVALUE wins, then DEFAULTVALUE, then "". For
                // example, PARAMVALUE "" with DEFAULTVALUE "10" gives "10".
                for (int i = 0; i < beans.length; i++) {
                    bean = beans[i];
                    String value = "";
                    // 按照指定值,默认值的顺序取参数值
                    if (bean.get("PARAMVALUE") != null
                            && bean.get("PARAMVALUE").toString().length() > 0) {
                        value = bean.get("PARAMVALUE").toString();
                    } else {
                        // 默认值
                        value = bean.get("DEFAULTVALUE") == null ? "" : bean.get("DEFAULTVALUE").toString();
                    }
                    // 如果是表达式类型
                    if (bean.get("VALUETYPE") != null
                            && "7".equalsIgnoreCase(bean.get("VALUETYPE")
                            .toString())) {
                        // VALUETYPE "7" marks an expression, evaluated against the pool as it
                        // stands, including _WF, _VS and the rows already stored.
                        String result = ParseExpression.mathExp(wfContext
                                .getDatapool(), value);
                        wfContext.getDatapool().put(
                                bean.get("PARAMNAME").toString(), result);
                    } else { // 除了表达式之外的任何都作为字符串类型处理
                        // Every other value type is stored as its string.
                        wfContext.getDatapool().put(
                                bean.get("PARAMNAME").toString(), value);
                    }
                }
            }
        }
    }

    /**
     * 提供的流程撤回
     *
     * @param flowInstanceID 流程实例ID
     * @param currentStepID  流程当前的步骤名称
     * @param context        流程上下文
     * @return
     * @throws EngineBaseRuntimeException
     * @see WFEngine#next(String,String,Serializable)
     */
    public String withdraw(String flowInstanceID, String currentStepID,
                           Serializable context) throws EngineBaseRuntimeException {
        // The context is cast without the null check that next performs.
        MainContext wfContext = (MainContext) context;
        DataPool pool = wfContext.getDatapool();
        // Sets WF_WITHDRAW to "true" in the pool before taking the same path as next.
        pool.put("WF_WITHDRAW", "true");
        // The flow type defaults to "172" only when the pool has none.
        if(pool.getString("_FLOWTYPE")==null)
        	pool.put("_FLOWTYPE", "172");
        return this.next(flowInstanceID, currentStepID, wfContext);
    }

    /**
     * 读取提交是否执行事务
     *
     * @return
     */
    private boolean isInTrans() {
        // Null means the engine commits on its own. new Boolean(text) is true only for "true"
        // ignoring case, so "TRUE" gives true and "yes" gives false.
        if (this.isInTrans == null) {
            return false;
        }
        return new Boolean(this.isInTrans);
    }
}
