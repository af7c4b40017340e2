/*
 * Resolves the next steps for a transition out of a multi-choice step. It loads the current and
 * target step elements from FlowXMLCache for the version held in _VS. It then returns what the
 * injected WFNextStepID computes for the target element. A null or empty result becomes
 * AllConditionFailedException, and any other failure is wrapped in NoSuchFlowVersionException
 * carrying the version and the target step id.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.AllConditionFailedException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;

import org.jdom.Element;

public class EMoParse implements IRuleParse {
    private WFExecuteSQL wfexecute = null;

    private WFNextStepID wfNextStepid = null;

    /**
     * setWfNextStepid must have been called before parse; otherwise the call on wfNextStepid
     * throws NullPointerException, which the catch below wraps as a version error.
     */
    public String[] parse(String currstepid, String nextstepid,
                          MainContext maincontext) {

        String[] nextstep = ( String[] ) null;
        Element currElement = null;
        Element nextElement = null;
        String versionid = maincontext.getDatapool().getString("_VS");

        try {
            currElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid,
                    currstepid);
            nextElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid,
                    nextstepid);
            // The successors are read from the target element, not from the current one, with
            // selector 4.
            nextstep = wfNextStepid.getNextStepID(4, nextElement, maincontext);

            // A null result and a zero-length array count the same: no outgoing condition held.
            if ((nextstep == null) || (nextstep.length == 0)) {
                throw new AllConditionFailedException(
                        "\u591a\u9009\u591a\u6216\u8005\u591a\u9009\u4e00\u5b9a\u4e49\u7684\u6240\u6709\u6761\u4ef6\u90fd\u4e0d\u6210\u7acb.\u8bf7\u68c0\u67e5\u6d41\u8f6c\u6761\u4ef6\u7684\u5b9a\u4e49.");
            }
            String flowtype = "";
            flowtype = maincontext.getDatapool().getString("_FLOWTYPE");

        } catch (Exception e) {

            // The catch takes every Exception, so this check keeps the condition failure
            // unwrapped; without it, it would be reported as a missing flow version.
            if (e instanceof AllConditionFailedException) {
                throw ( AllConditionFailedException ) e;
            } else {
                throw new NoSuchFlowVersionException("nosuchflowverion", e,
                        new Object[] {
                                maincontext.getDatapool().getString("_VS"),
                                nextstepid });
            }
        }
        return nextstep;
    }

    public void setWfexecute(WFExecuteSQL wfexecute) {
        this.wfexecute = wfexecute;
    }

    public void setWfNextStepid(WFNextStepID wfNextStepid) {
        this.wfNextStepid = wfNextStepid;
    }
}
