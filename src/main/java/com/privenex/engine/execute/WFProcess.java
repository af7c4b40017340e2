/*
 * Moves a workflow instance from one step to the next. It looks up the next step's XML definition
 * under the flow version held in the data pool as "_VS", reads its numeric type and hands the step
 * to the handler set for that type. Automatic steps return the ids of the steps that follow, and
 * process recurses on them, so a chain of automatic steps runs in one call until a node, end,
 * parallel or join step yields a view. Database changes are not run here but queued as
 * ControlAdapter entries in the context's SQL cache. Pool keys such as "_IS", "_ST", "_IS_ELE_MM"
 * and "_OLDSTEPID" carry state across the recursive calls.
 */
package com.privenex.engine.execute;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.Message;
import com.privenex.engine.cache.FlowService;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.execute.element.IRuleParse;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.springframework.web.servlet.ModelAndView;

public class WFProcess implements IWFProcess {

    private static Logger logger = Logger.getLogger(WFProcess.class);

    /**
     * Handlers for each step type, set only through the setters below, which wrap each one in a
     * WFNodeProcess with its type code; a type whose handler was never set fails with a
     * NullPointerException when a step of that type is reached.
     */
    private IRuleParse start = null;
    private IWFProcess nodeprocess = null;
    private IRuleParse toprocess = null;
    private IRuleParse moprocess = null;
    private IRuleParse mmprocess = null;
    private IWFProcess endprocess = null;
    private IRuleParse dataprepare = null;
    private IRuleParse datacalc = null;
    private IRuleParse rulecheck = null;
    private IRuleParse updatecmd = null;
    private IRuleParse subflow = null;
    private IRuleParse combine = null;
    private IRuleParse externalclass = null;
    private IRuleParse cicsmessage = null;


    public ModelAndView process(String currstepid, String nextstepid, MainContext maincontext) {
        logger.info("[+] process(Element nextElement,MainContext maincontext)");
        Element nextElement = null;
        // Any failure to find the step, including an unknown version, is rethrown as
        // NoSuchFlowVersionException with the version and step id as message arguments.
        String versionid = maincontext.getDatapool().getString("_VS");
        try {
            nextElement = FlowXMLCache.getInstance().getWorkStepInfo(versionid, nextstepid);
        } catch (Exception e) {
            throw new NoSuchFlowVersionException("nosuchflowverion", e, new Object[]{maincontext.getDatapool().getString("_VS"), nextstepid});
        }
        // dispatch on the step type from the flow definition
        int next_type = FlowService.getType(nextElement);
        // Ids of the following steps as returned by a handler's parse; every branch that recurses
        // needs at least one entry.
        String[] nextstep = (String[]) null;
        ModelAndView view = null;
        switch (next_type) {
            case 1:
                // Human task node: its view is returned as is, with no recursion, so the walk
                // stops here.
                view = nodeprocess.process(currstepid, nextstepid, maincontext);
                break;
            case 7:
                view = endprocess.process(currstepid, nextstepid, maincontext);
                break;
            case 3:
                // Only the first returned id is followed; the step just handled becomes the
                // current step of the next call.
                nextstep = toprocess.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 4:
                nextstep = moprocess.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 5:
                // parallel dispatch: run every branch, then drop the current wait task
                if (maincontext.getDatapool().getString("_IS_ELE_MM") == null ||
                        maincontext.getDatapool().getString("_IS_ELE_MM").length() == 0) {
                    // "_IS_ELE_MM" is set from "_ST" only when empty, so parallel steps reached
                    // inside this recursion keep the outermost one, whose wait task is deleted
                    // below; it is cleared again once all branches have run.
                    maincontext.getDatapool().put("_IS_ELE_MM", maincontext.getDatapool().get("_ST"));
                }
                maincontext.getDatapool().put("_NODE_APPROVED_TASK_COUNT", null);
                maincontext.getDatapool().put("_NODE_COMPLETE_TASK_COUNT", null);
                nextstep = mmprocess.parse(currstepid, nextstepid, maincontext);
                boolean isSelectPeople = false;
                // True when this parallel step has exactly one "exp" child; kept in the pool so
                // the join step later chooses how to delete the operator's wait task.
                boolean isCombineHumanProcess = isCombineHumanProcess(nextstepid, maincontext);
                maincontext.getDatapool().put("_IS_COMBINE_HUMAN_PROCESS", new Boolean(isCombineHumanProcess));
                for (int i = 0; i < nextstep.length; i++) {
                    // Each branch is processed in turn with this parallel step as the current
                    // step; the view of the last branch is kept unless the success view below
                    // replaces it.
                    view = this.process(nextstepid, nextstep[i], maincontext);
                    // A branch that needs the user to choose people ends the dispatch at once: its
                    // wait-task delete is queued and its view returned, so later branches are not
                    // processed and "_IS_ELE_MM" is left as it was.
                    if (view != null && "includes/jsp/engineselectpeople.jsp".equalsIgnoreCase(view.getViewName())) {
                        isSelectPeople = true;
                        ControlAdapter ctrAdpter;
                        // "_IS" must hold an integer instance id, otherwise Integer.parseInt
                        // throws NumberFormatException.
                        ctrAdpter = (new WFExecuteSQL()).del_waittask(Integer.parseInt(maincontext.getDatapool().getString("_IS")),
                                maincontext.getDatapool().getString("_IS_ELE_MM"),
                                maincontext.getUser().getOperID());
                        Vector ctrV = maincontext.getSQLCache();
                        ctrV.add(ctrAdpter);
                        return view;
                    }
                }
                ControlAdapter ctrAdpter;
                ctrAdpter = (new WFExecuteSQL()).del_waittask(Integer.parseInt(maincontext.getDatapool().getString("_IS")),
                        maincontext.getDatapool().getString("_IS_ELE_MM"),
                        maincontext.getUser().getOperID());
                Vector ctrV = maincontext.getSQLCache();
                ctrV.add(ctrAdpter);
                maincontext.getDatapool().put("_IS_ELE_MM", "");
                if (isSelectPeople)
                    break;
                // After all branches, the user gets a success page whose link leads back to the
                // wait-task list, replacing the last branch's view.
                view = new ModelAndView("includes/jsp/engineSuccess.jsp", "message",
                        new Message("流程并发-任务分配完毕。" , "Flw_waittask.do?task=list&step=list"));
                break;
            case 6:
                // join: count this arrival and continue only once the join lets the flow through
                nextstep = combine.parse(currstepid, nextstepid, maincontext);
                String instance = maincontext.getDatapool().getString("_IS");
                String stepid = maincontext.getDatapool().getString("_OLDSTEPID");
                // Single quotes are doubled so the step id stays inside its SQL string literal.
                String safeStepid = stepid == null ? null : stepid.replace("'", "''");
                // Rows come newest first, so beans[0] below is the latest trace of the step the
                // operator came from.
                String sql = "SELECT TRACESTEPID,ORIGINALPRI,NEWPRI,DONENUMS FROM FLW_INSTSTEP   "
                        + "WHERE INSTANCEID=" + instance + " AND FLOWSTEP='" + safeStepid + "' "
                        + " AND STEPTYPE=1 ORDER BY TRACESTEPID DESC";
                PersistentTool persistenttool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
                PageRoll pr = new PageRoll();
                pr.setSql(sql);
                BaseBean[] beans = (BaseBean[]) null;
                // the instance id goes into the SQL unquoted, so only numeric ids are queried
                if (instance == null || instance.matches("-?\\d+")) {
                    try {
                        beans = persistenttool.query(pr);
                    } catch (Exception e) {
                        // A failed query cannot count this arrival, so the step fails with it.
                        logger.error("join step query failed", e);
                        throw new RuntimeException(e);
                    }
                }
                // With no row, or with a non-numeric instance id, nothing is counted and the view
                // stays null.
                if (beans != null && beans.length > 0) {
                    Integer original = (Integer) beans[0].get("ORIGINALPRI");
                    Integer newpri = (Integer) beans[0].get("NEWPRI");
                    String tracestepid = beans[0].get("TRACESTEPID").toString();
                    // The arrival count is raised by one, for example from 2 to 3, and written
                    // back with the row's original and new priority unchanged.
                    Integer donenums = new Integer(Integer.parseInt(beans[0].get("DONENUMS").toString()) + 1);
                    ControlAdapter ctrAdpter2;
                    ctrAdpter2 = (new WFExecuteSQL()).update_Flw_InstStep(Integer.parseInt(tracestepid), original, newpri, donenums);
                    maincontext.getSQLCache().add(ctrAdpter2);
                    if (nextstep == null || nextstep.length == 0) {
                        // the operator's task goes to history as the last arrival's does (EEndProcess)
                        WFExecuteSQL wfexecute = new WFExecuteSQL();
                        maincontext.getSQLCache().add(wfexecute.insert_Flw_HistoryTask(wfexecute.getWaitTaskInfo(instance,
                                stepid, maincontext.getUser().getOperID()), stepid, maincontext, 1));
                        // For an ordinary parallel split, the wait task of step "_ST" is deleted;
                        // for a combined human split, it is deleted by operator under
                        // "_OLDSTEPID".
                        if (!maincontext.getDatapool().getBoolean("_IS_COMBINE_HUMAN_PROCESS")) {
                            ControlAdapter ctrAdpter3;
                            ctrAdpter3 = (new WFExecuteSQL()).del_waittask(Integer.parseInt(instance),
                                    maincontext.getDatapool().getString("_ST"),
                                    maincontext.getUser().getOperID());
                            maincontext.getSQLCache().add(ctrAdpter3);
                        } else {
                            ControlAdapter ctrAdpter3;
                            ctrAdpter3 = (new WFExecuteSQL()).del_waittaskbyoper(Integer.parseInt(maincontext.getDatapool().getString("_IS")),
                                    maincontext.getDatapool().getString("_OLDSTEPID"),
                                    maincontext.getUser().getOperID());
                            maincontext.getSQLCache().add(ctrAdpter3);
                        }
                        view = new ModelAndView("includes/jsp/engineSuccess.jsp", "message",
                                new Message("还有未完成的待办任务，流程不能继续流转。" , "Flw_waittask.do?task=list&step=list"));
                        break;
                    }
                    // The join is open: the flow continues to the first id returned by the combine
                    // handler.
                    view = this.process(nextstepid, nextstep[0], maincontext);
                }
                break;
            case 10:
                nextstep = dataprepare.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 11:
                nextstep = rulecheck.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 12:
                nextstep = datacalc.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 13:
                nextstep = updatecmd.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 14:
                nextstep = start.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 2:
                nextstep = subflow.parse(currstepid, nextstepid, maincontext);
                // A subflow's first step is processed with "1" as its current step id instead of
                // the subflow step's own id.
                view = this.process("1", nextstep[0], maincontext);
                break;
            case 15:
                nextstep = externalclass.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            case 25:
                nextstep = cicsmessage.parse(currstepid, nextstepid, maincontext);
                view = this.process(nextstepid, nextstep[0], maincontext);
                break;
            // Unknown step types return a null view and queue nothing.
            default:
                break;
        }
        return view;
    }

    /**
     * For each variable defined on the step in the given version, evaluates variablevalue with
     * ParseExpression.mathExp against the pool and stores the result under variablename. Values
     * are put inside the loop, so a later variable's expression can use an earlier one's result. A
     * null or empty variable list does nothing.
     */
    public static void setVariableToPool(String version, String stepid, DataPool pool)
            throws IOException, JDOMException, Exception {
        List listVariable = FlowXMLCache.getInstance().getVariables(version, stepid);
        if (listVariable != null && listVariable.size() > 0) {

            for (int i = 0; i < listVariable.size(); i++) {
                Element listElement = (Element) listVariable.get(i);
                String varName = listElement.getChildText("variablename");
                String varValue = listElement.getChildText("variablevalue");
                varValue = ParseExpression.mathExp(pool, varValue);
                pool.put(varName, varValue);
            }
        }
    }


    /**
     * Each setter wraps the injected handler in a WFNodeProcess with the type code that process
     * switches on, here 14 for the start step.
     */
    public void setStart(IRuleParse start) {
        this.start = new WFNodeProcess(start, 14);
    }

    public void setNodeprocess(IWFProcess nodeprocess) {
        this.nodeprocess = new WFNodeProcess(nodeprocess, 1);
    }

    public void setToprocess(IRuleParse toprocess) {
        this.toprocess = new WFNodeProcess(toprocess, 3);
    }

    public void setMoprocess(IRuleParse moprocess) {
        this.moprocess = new WFNodeProcess(moprocess, 4);
    }

    public void setEndprocess(IWFProcess endprocess) {
        this.endprocess = new WFNodeProcess(endprocess, 7);
    }

    public void setDataprepare(IRuleParse dataprepare) {
        this.dataprepare = new WFNodeProcess(dataprepare, 10);
    }

    public void setDatacalc(IRuleParse datacalc) {
        this.datacalc = new WFNodeProcess(datacalc, 12);
    }

    public void setRulecheck(IRuleParse rulecheck) {
        this.rulecheck = new WFNodeProcess(rulecheck, 11);
    }

    public void setUpdatecmd(IRuleParse updatecmd) {
        this.updatecmd = new WFNodeProcess(updatecmd, 13);
    }

    public void setMmprocess(IRuleParse mmprocess) {
        this.mmprocess = new WFNodeProcess(mmprocess, 5);
    }

    public void setSubflow(IRuleParse subflow) {
        this.subflow = new WFNodeProcess(subflow, 2);
    }

    public void setCombine(IRuleParse combine) {
        this.combine = new WFNodeProcess(combine, 6);
    }

    public void setExternalclass(IRuleParse externalclass) {
        this.externalclass = new WFNodeProcess(externalclass, 15);
    }

    public void setCicsmessage(IRuleParse cicsmessage) {
        this.cicsmessage = new WFNodeProcess(cicsmessage, 25);
    }

    /**
     * Tells whether the step has exactly one "exp" child; zero or several give false. Lookup
     * failures become NoSuchFlowVersionException, as in process.
     */
    private boolean isCombineHumanProcess(String currentStepId, MainContext maincontext) {
        Element currentElement = null;
        try {
            currentElement = FlowXMLCache.getInstance().getWorkStepInfo(maincontext.getDatapool().getString("_VS"), currentStepId);
            List children = currentElement.getChildren("exp");
            if (children == null || children.size() != 1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            throw new NoSuchFlowVersionException("nosuchflowverion", e, new Object[]{maincontext.getDatapool().getString("_VS"), currentStepId});
        }
    }
}
