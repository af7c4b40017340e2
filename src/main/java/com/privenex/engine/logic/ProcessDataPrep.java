/*
 * Runs the data-preload step of a workflow. parse looks up step definitions in FlowXMLCache under
 * the pool's _VS version, takes the following step ids from the injected WFNextStepID, then has
 * execDataPrepare run each dataselects entry of the next step's definition. Each entry becomes a
 * DataPrepDef and is executed in document order by query, which passes the pool, the entry's
 * prefix name, SQL, row limit and datasource to a PersistentPool. The exchange flag chooses
 * between a plain query and an expanded query keyed by the exchange column. The first failing
 * query stops the step with LogicProcessException.
 */
package com.privenex.engine.logic;

import com.privenex.workflow.enums.EElementType;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.Datelet;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.LogicProcessException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.execute.element.IRuleParse;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.pool.DataPool;
import com.privenex.pool.PersistentPool;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Title: 处理数据预加载逻辑定义
 * </p>
 */

public class ProcessDataPrep implements IRuleParse {

    private static Logger logger = Logger.getLogger(ProcessDataPrep.class);

    private WFExecuteSQL wfexecute = null;

    private WFNextStepID wfNextStepid = null;

    /**
     * ProcessDataPrep constructor.
     */
    public ProcessDataPrep() {
    }

    public String[] parse(String currstepid, String nextstepid, MainContext maincontext) {

        logger.info("[+] process(String stepid, MainContext maincontext)；time"
                + Datelet.getCurrentTsString());
        String[] stepid = null;
        Element currElement = null;
        Element nextElement = null;
        // 获取缓存中当前步骤/下一步骤定义的xml
        try {

            // A failure on either lookup becomes NoSuchFlowVersionException carrying the version
            // and the current step id.
            currElement = FlowXMLCache
                    .getInstance().getWorkStepInfo(
                            maincontext.getDatapool().getString(
                                    "_VS"), currstepid);

            nextElement = FlowXMLCache
                    .getInstance().getWorkStepInfo(
                            maincontext.getDatapool().getString(
                                    "_VS"), nextstepid);
        } catch (Exception e) {
            throw new NoSuchFlowVersionException("nosuchflowverion", e,
                    new Object[] {
                            maincontext.getDatapool().getString(
                                    "_VS"),
                            currstepid
                    });
        }

        // 获取下一步骤的步骤id
        stepid = wfNextStepid.getNextStepID(
                EElementType.ELE_GETTABLEDATA, nextElement,
                maincontext);

        // 获取当前步骤数据准备数据
        execDataPrepare(maincontext.getDatapool(), nextElement);

        String flowtype = "";
        ControlAdapter ctrAdpter = null;

        flowtype = maincontext.getDatapool().getString(
                "_FLOWTYPE");

        logger.info("[-] process(String stepid, MainContext maincontext)；time"
                + Datelet.getCurrentTsString());
        // The ids were chosen before execDataPrepare ran, so rows it loads into the pool do not
        // change which steps follow.
        return stepid;

    }

    /**
     * 数据预加载处理
     * 
     * @param datapool
     *            DataPool
     * @param currElement
     *            Element
     * @return boolean
     */
    private boolean execDataPrepare(DataPool datapool, Element currElement) {
        logger.info("LogicCalculate , execDataPrepare");
        ArrayList dpdList = new ArrayList();

        DataPrepDef dpd;

        Element EleDataSelect = null;

        // Without a dataselects child nothing is loaded and the method reports success.
        EleDataSelect = currElement.getChild("dataselects");
        // 获取当前步骤对应的数据预加载定义
        if (EleDataSelect == null)
            return true;
        List list = currElement.getChild("dataselects").getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element dataElement = (Element) list.get(i);

            dpd = new DataPrepDef();

            dpd.businessId = datapool.getString("_WF");
            dpd.version = datapool.getString("_VS");
            dpd.stepId = datapool.getString("_ST");
            dpd.viewName = dataElement.getChildText("dataprefixname");
            dpd.viewMemo = dataElement.getChildText("datadescription");
            dpd.queryCmd = dataElement.getChildText("datacommand");
            // maxrows must be an integer; a NumberFormatException here is raised while the list is
            // built, outside the per-query try, so it is not wrapped as LogicProcessException and
            // no query of this step runs.
            dpd.maxRows = Integer.parseInt(dataElement.getChildText("maxrows"));
            dpd.tsfmFlag = dataElement.getChildText("exchangeflag");
            dpd.keyGroup = dataElement.getChildText("exchangecolumn");
            dpd.errorMsg = dataElement.getChildText("localwarning");
            dpd.engErrorMsg = dataElement.getChildText("engwarning");
            // 处理多数据源
            dpd.datasource = dataElement.getChildText("datasource");
            // A missing or empty datasource falls back to the default workflow configuration (a file
            // name: PersistentPool puts it under resources/).
            if (dpd.datasource == null || dpd.datasource.length() == 0)
                dpd.datasource = "workflow.cfg.xml";
            dpdList.add(dpd);

        }
        if (dpdList.size() != 0) {
            int i = 0;

            // 执行数据预加载
            while (i < dpdList.size()) {
                dpd = (DataPrepDef) dpdList.get(i);

                // A null prefix name fails here, before the try, so that failure also reaches the
                // caller unwrapped.
                String viewid = dpd.viewName.trim();
                String sql = dpd.queryCmd;
                String flag = dpd.tsfmFlag;
                String keyGroup = dpd.keyGroup;
                int maxCount = dpd.maxRows;
                String datasource = dpd.datasource;

                try {

                    // Queries run one at a time in document order and i advances only after
                    // success, so the first failing query aborts the remaining ones.
                    query(viewid, sql, flag, keyGroup, datapool, maxCount,
                            datasource);

                    i++;
                } catch (SSException ssEx) {
                    WorkflowLog.userWrite(ssEx);
                    // SSException keeps its detail as the message; any other exception, including
                    // a NullPointerException from a null exchange flag inside query, is wrapped
                    // with an empty message. Both are logged first.
                    throw new LogicProcessException(ssEx.getDetail(), ssEx);
                } catch (Exception ex) {
                    WorkflowLog.userWrite(ex);
                    throw new LogicProcessException("", ex);
                }
            }
        }

        logger.info("[-] LogicCalculate ,execDataPrepare;");
        return true;
    }

    // 执行SQL语句，把查询结果置入数据池中
    private void query(String viewid, String sql, String flag,
            String keyGroup, DataPool pool, int maxCount, String datasource)
            throws SSException, Exception {
        logger.info("LogicCalculate.sql: " + sql);
        // A new PersistentPool is created for each query, and the datasource argument selects the
        // configuration that query uses.
        PersistentPool persistent = new PersistentPool();

        // Only the exact string "0" selects executeQuery; a null flag throws here, and any other
        // value, such as "1", selects expandQuery with keyGroup.
        if (flag.equals("0")) {

            // The row limit travels as text, so a maxCount of 100 is passed as "100".
            persistent.executeQuery(pool, viewid, sql, String.valueOf(maxCount),
                    false, datasource);
        } else {
            persistent.expandQuery(pool, viewid, sql, keyGroup, String
                    .valueOf(maxCount), datasource);
        }
    }

    /**
     * Must be set before parse, which uses it without a null check.
     */
    public void setWfNextStepid(WFNextStepID wfNextStepid) {
        this.wfNextStepid = wfNextStepid;
    }

    public void setWfexecute(WFExecuteSQL wfexecute) {
        this.wfexecute = wfexecute;
    }

}
