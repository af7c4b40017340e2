/*
 * Runs the data-calculation step of a workflow. parse looks up step definitions in FlowXMLCache
 * under the pool's _VS version, takes the following step ids from the injected WFNextStepID, then
 * hands the next step's definition to execDataCalculate. That method turns each processes entry
 * into a DataCalcDef and evaluates the entries in document order against the same data pool
 * through processData. processData either dispatches an entry to ServiceDelegate or evaluates it
 * as a math expression and stores the result under the entry's variable. setWfNextStepid must be
 * called before parse, and the first failing expression aborts the rest with
 * CalculateErrorMessage.
 */
package com.privenex.engine.logic;

import com.privenex.workflow.enums.EElementType;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.Datelet;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.CalculateErrorMessage;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.execute.element.IRuleParse;
import com.privenex.engine.execute.service.ServiceDelegate;
import com.privenex.engine.execute.service.ServiceExpression;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.pool.DataPool;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Title: 处理数据处理逻辑定义
 * </p>
 */

public class ProcessDataCalc implements IRuleParse {

    private static Logger logger = Logger.getLogger(ProcessDataCalc.class);

    private WFExecuteSQL wfexecute = null;

    private WFNextStepID wfNextStepid = null;

    public ProcessDataCalc() {
    }

    public String[] parse(String currstepid, String nextstepid, MainContext maincontext) {
        WorkflowLog.userWrite("[+] ProcessDataCalc.process(String stepid, MainContext maincontext)；time"
                + Datelet.getCurrentTsString());
        String[] stepid = null;
        Element currElement = null;
        Element nextElement = null;

        // 获取缓存中当前步骤/下一步骤定义的xml
        try {

            // Both lookups share one try, so a failure on either the current or the next step id
            // surfaces as NoSuchFlowVersionException naming the version and the current step id.
            currElement = FlowXMLCache
                    .getInstance()
                    .getWorkStepInfo(
                            maincontext.getDatapool().getString(
                                    "_VS"), currstepid);

            nextElement = FlowXMLCache
                    .getInstance()
                    .getWorkStepInfo(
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
        stepid = wfNextStepid.getNextStepID(EElementType.ELE_DATAPROCESS,
                nextElement, maincontext);

        // 获取当前步骤数据计算数据
        execDataCalculate(maincontext.getDatapool(), nextElement);

        String flowtype = "";
        ControlAdapter ctrAdpter = null;

        flowtype = maincontext.getDatapool().getString(
                "_FLOWTYPE");

        WorkflowLog.userWrite("[-] ProcessDataCalc.process(String stepid, MainContext maincontext)；time"
                + Datelet.getCurrentTsString());

        // The ids were fixed by WFNextStepID before execDataCalculate ran, so values it writes to
        // the pool do not change which steps follow.
        return stepid;

    }

    /**
     * 数据计算处理
     * 
     * @param datapool
     *            DataPool
     * @param currElement
     *            Element
     * @return boolean
     */
    private boolean execDataCalculate(DataPool datapool, Element currElement) {
        WorkflowLog.userWrite("[+] LogicCalculate , execDataCalculate");
        ArrayList dcdList = new ArrayList();

        DataCalcDef dcd;
        boolean success = true;
        Element process = null;
        // A step without a processes child has nothing to compute and counts as success.
        process = currElement.getChild("processes");
        // 获取当前步骤对应的数据计算定义
        if (process == null)
            return true;
        List list = currElement.getChild("processes").getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element dataElement = (Element) list.get(i);

            dcd = new DataCalcDef();

            dcd.businessId = datapool.getString("_WF");
            dcd.version = datapool.getString("_VS");
            dcd.stepId = datapool.getString("_ST");
            dcd.calcName = dataElement.getChildText("processname");
            dcd.variName = dataElement.getChildText("processvariable");
            dcd.calcExpr = dataElement
                    .getChildText("processexpression");
            dcd.exprMemo = dataElement
                    .getChildText("processdescription");
            dcd.errorMsg = dataElement.getChildText("exception");
            // Only the first character of exceptionpolicy is kept; every entry must carry a
            // non-empty exceptionpolicy or charAt fails, and because all definitions are collected
            // first, no expression of the step has run yet.
            dcd.errorPolicy = dataElement.getChildText("exceptionpolicy")
                    .charAt(0);
            dcdList.add(dcd);
        }
        // i advances only after an entry succeeds; a failure throws out of the loop, so an entry
        // is never retried.
        if (dcdList.size() != 0) {
            int i = 0;

            // 执行数据计算
            while (i < dcdList.size()) {
                dcd = (DataCalcDef) dcdList.get(i);
                try {
                    processData(dcd.variName, dcd.calcExpr, datapool);
                    i++;

                } catch (SSException ss) {
                    WorkflowLog.userWrite("逻辑表达式计算出错！表达式为：" + dcd.calcExpr);
                    WorkflowLog.userWrite(ss.getDetail());
                    ss.printStackTrace();
                    // The SSException detail goes only to the workflow log; the caller sees the
                    // entry's configured error text. Runtime exceptions from processData are not
                    // caught here and propagate as they are.
                    throw new CalculateErrorMessage(dcd.errorMsg);
                }
            }
        }

        WorkflowLog.userWrite("[-] LogicCalculate ,execDataCalculate");
        // Every normal return yields true, including when the processes element has no children.
        return success;
    }

    // 执行数据处理

    private void processData(String varName, String calcExp, DataPool pool)
            throws SSException {
        WorkflowLog.userWrite("[+] LogicCalculate , processData");

        WorkflowLog.userWrite("LogicCalculate.processData.exp:=" + calcExp);
        // A null or empty expression writes nothing to the pool.
        if (calcExp != null && calcExp.length() > 0) {

            ServiceExpression serviceExp = new ServiceExpression(varName,
                    calcExp);
            // parse classifies the expression: service expressions go to ServiceDelegate, which
            // receives the pool itself, and everything else goes to the math evaluator.
            serviceExp.parse();

            if (serviceExp.isServiceExpression()) {

                // 代理服务类实现调用
                ServiceDelegate.invoke(serviceExp, pool);
            } else {
                // 通用的表达式处理
                String res = "";

                // 调用表达示处理类
                res = ParseExpression.mathExp(pool, calcExp);
                // Only this branch trims the name: a variable " total " is stored as "total", and
                // a null variable name fails here.
                pool.put(varName.trim(), res);

            }
        }

        WorkflowLog.userWrite("[-] LogicCalculate , processData");

    }

    public void setWfexecute(WFExecuteSQL wfexecute) {
        this.wfexecute = wfexecute;
    }

    /**
     * parse calls getNextStepID on this collaborator without a null check, so it must be set
     * first.
     */
    public void setWfNextStepid(WFNextStepID wfNextStepid) {
        this.wfNextStepid = wfNextStepid;
    }

}
