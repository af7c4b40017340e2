/*
 * Runs the rule-check step of a workflow. parse looks up step definitions in FlowXMLCache under
 * the pool's _VS version, takes the following step ids from the injected WFNextStepID, then has
 * execRuleCheck evaluate each rule of the next step's definition as a logic expression over the
 * data pool. A rule that evaluates true appends its warning, itself computed when it begins with
 * "=", to the instance buffer errormessage. If any rule fired, parse empties the buffer and throws
 * RuleCheckErrorMessage with the collected text; otherwise nothing was appended and parse returns
 * the step ids.
 */
package com.privenex.engine.logic;

import com.privenex.workflow.enums.EElementType;
import com.privenex.common.exp.SSException;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.exception.ParseExpException;
import com.privenex.engine.exception.RuleCheckErrorMessage;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.execute.element.IRuleParse;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.pool.DataPool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * <p>
 * Title: 规则检查逻辑定义
 * </p>
 */

public class ProcessRuleCheck implements IRuleParse {

    private WFExecuteSQL wfexecute = null;
    private WFNextStepID wfNextStepid = null;
    /**
     * Collects the warnings of every rule that fires. It is cleared just before
     * RuleCheckErrorMessage is thrown and when a rule expression fails to evaluate.
     */
    private StringBuffer errormessage = new StringBuffer();
    private static final Log logger = LogFactory.getLog(ProcessRuleCheck.class);

    /**
     * ProcessRuleCheck constructor.
     */
    public ProcessRuleCheck() {
    }

    public String[] parse(String currstepid, String nextstepid, MainContext maincontext) {

        String[] stepid = null;
        Element currElement = null;
        Element nextElement = null;
        // 获取缓存中当前步骤/下一步骤定义的xml
        try {

            currElement = FlowXMLCache
                    .getInstance().getWorkStepInfo(
                            maincontext.getDatapool().getString(
                                    "_VS"), currstepid);

            nextElement = FlowXMLCache
                    .getInstance().getWorkStepInfo(
                            maincontext.getDatapool().getString(
                                    "_VS"), nextstepid);
        } catch (Exception e) {
            // A failure on either lookup becomes NoSuchFlowVersionException carrying the version
            // and the current step id.
            throw new NoSuchFlowVersionException("nosuchflowverion", e,
                    new Object[] {
                            maincontext.getDatapool().getString(
                                    "_VS"),
                            currstepid
                    });
        }

        // 获取下一步骤的步骤id
        stepid = wfNextStepid.getNextStepID(
                EElementType.ELE_RULECHECK, nextElement, maincontext);

        // 获取当前步骤规则检查定义
        boolean haserror = execRuleCheck(maincontext.getDatapool(),
                nextElement);
        if (haserror) {
            // The text is copied out before the buffer is emptied, so the exception keeps the
            // warnings while the next call on this instance starts with an empty buffer.
            String msg = errormessage.toString();
            errormessage.delete(0, errormessage.length());
            throw new RuleCheckErrorMessage(msg);
        }
        String flowtype = "";
        ControlAdapter ctrAdpter = null;

        flowtype = maincontext.getDatapool().getString(
                "_FLOWTYPE");

        // Reached only when no rule fired, so step ids are returned only for a passing check.
        return stepid;

    }

    /**
     * 执行规则检查，任一规则成立时返回true
     * 
     * @param datapool
     *            DataPool
     * @param currElement
     *            Element
     * @return boolean
     */
    private boolean execRuleCheck(DataPool datapool, Element currElement) {

        RuleCheckDef rcd;

        Element EleRuleCheck = null;
        boolean anyRuleFired = false;

        ArrayList rcdList = new ArrayList();

        // No rules child means no rule can fire, so false lets parse return the step ids.
        EleRuleCheck = currElement.getChild("rules");
        // 获取当前步骤对应的规则检查定义
        if (EleRuleCheck == null)
            return false;
        List list = currElement.getChild("rules").getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element dataElement = (Element) list.get(i);

            rcd = new RuleCheckDef();

            rcd.businessId = datapool.getString("_WF");
            rcd.version = datapool.getString("_VS");
            rcd.stepId = datapool.getString("_ST");
            rcd.rulename = dataElement.getChildText("rulename");
            rcd.ruleexpression = dataElement
                    .getChildText("ruleexpression");
            rcd.ruledescription = dataElement
                    .getChildText("ruledescription");
            rcd.localwarning = dataElement.getChildText("localwarning");
            rcd.engwarning = dataElement.getChildText("engwarning");
            rcd.exceptionpolicy = dataElement
                    .getChildText("exceptionpolicy");

            rcdList.add(rcd);

        }
        // An empty rules element likewise reports that no rule fired.
        if (rcdList.size() == 0)
            return anyRuleFired;

        // Every rule is evaluated even after one has fired, so the message lists all firing rules
        // in document order.
        for (int i = 0; i < rcdList.size(); i++) {
            rcd = (RuleCheckDef) rcdList.get(i);
            String flag = rcd.exceptionpolicy;
            String ruleString = rcd.ruleexpression;
            boolean ruleflag;
            try {
                ruleflag = ruleCheck(ruleString, datapool);
            } catch (RuntimeException e) {
                // An evaluation failure discards warnings gathered earlier in this call before
                // rethrowing, so they do not appear in the next call's message.
                errormessage.delete(0, errormessage.length());
                throw e;
            }
            anyRuleFired = anyRuleFired || ruleflag;
            if (ruleflag) {
                String localWarning = rcd.localwarning;
                // A warning beginning with "=" is an expression: for "=expr" only "expr" is
                // evaluated against the pool and its result becomes the warning text.
                if (localWarning != null && localWarning.startsWith("=")) {
                    // 调用表达示处理类
                    try {
                        localWarning = ParseExpression
                                .mathExp(datapool, localWarning.substring(1));
                    } catch (SSException e) {
                        // If that evaluation raises SSException, the stack trace is printed and
                        // the warning keeps its raw text, leading "=" included.
                        e.printStackTrace();
                    }

                }
                // Each warning ends with "<br>", so two firing rules with warnings A and B yield
                // "A<br>B<br>".
                this.setErrormessage(localWarning + "<br>");
            }
        }
        return anyRuleFired;

    }

    // 执行规则检查
    public boolean ruleCheck(String expression, DataPool pool) {

        boolean flag = false;
        // 调用表达示处理类

        try {
            // Any exception from the evaluator becomes ParseExpException with the expression as
            // its argument; since the method declares no checked exceptions, that type is
            // unchecked and is caught by the RuntimeException handler in execRuleCheck.
            flag = ParseExpression.logicExp(pool, expression);

        } catch (Exception e) {
            throw new ParseExpException("parseexp", e,
                    new Object[] {
                        expression
                    });
        }
        return flag;
    }

    public void setWfexecute(WFExecuteSQL wfexecute) {
        this.wfexecute = wfexecute;
    }

    public void setWfNextStepid(WFNextStepID wfNextStepid) {
        this.wfNextStepid = wfNextStepid;
    }

    public StringBuffer getErrormessage() {
        // Returns the live buffer rather than a copy, so callers see and can change the pending
        // warnings.
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        // Appends to the buffer rather than replacing its contents.
        this.errormessage.append(errormessage);
    }

}
