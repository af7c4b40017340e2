/*
 * Struts action for viewing and editing per-system property values of operators, dispatched on the
 * inherited task and step fields. "list" shows all systems. "operMapList" shows one page of
 * operators, the system's property definitions and their current values. "edit" with step "submit"
 * turns the posted operator IDs and property values into a grid, hands it to OperMapBO.update,
 * then forwards back to the operMapList view for the same system and page. Failures go to
 * forwardErrorPage with a message key that depends on the stage.
 */
package com.privenex.portal.opermap;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;
import com.privenex.portal.systems.SystemsBO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OperMapAction extends ActiveAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // Both task and step must be non-empty before any dispatch; a missing value shows the
        // "error.paralose" page.
        if (task == null || task.equals("")) {
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.paralose"));
        }

        if (step == null || step.equals("")) {
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.paralose"));
        }

        // An exception that escapes a handler, including one thrown outside the handler's own try,
        // ends here with the general "error.portal.opermap" message.
        try {
            if (task.equals("list")) {
                return doViewSysList(mapping, form, request, response, user);
            } else if (task.equals("operMapList")) {
                return doViewList(mapping, form, request, response, user);
            } else if (task.equals("edit")) {
                return doEdit(mapping, form, request, response, user);
            } else {
                return forwardErrorPage(request, mapping, ResourceReader
                        .getMessageFromResource("error.paralose"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.portal.opermap"), e);
        }
    }

    public ActionForward doViewSysList(ActionMapping mapping, ActionForm form,
                                       HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // For the view tasks the step must repeat the task name; any other step gives the
        // "error.steplose" page.
        if (step.equals("list")) {

            try {
                SystemsBO bo = new SystemsBO();
                request.setAttribute("result", bo.query());
                return mapping.findForward("list");
            } catch (Exception e) {
                e.printStackTrace();
                return forwardErrorPage(request, mapping, ResourceReader
                        .getMessageFromResource("error.portal.opermap.search"),e);
            }
        } else {
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.steplose"));
        }
    }

    public ActionForward doViewList(ActionMapping mapping, ActionForm form,
                                    HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        if (step.equals("operMapList")) {
            String strPageNO = request.getParameter("pageNO");
            // An absent pageNO means page 1. A non-numeric value throws NumberFormatException
            // before the inner try, so it surfaces through execute's catch with the general error
            // message rather than the search error.
            int pageNO =  strPageNO == null ? 1 : Integer.parseInt(strPageNO);

            try {
                OperMapBO bo = new OperMapBO();
                SystemsBO systemsBO = new SystemsBO();
                OperMapFormBean bean = (OperMapFormBean) form;
                request.setAttribute("form", bean);
                // The page receives the system's property definitions, the current page of
                // operators and a map of existing values keyed "OPERID-PROPID", as built by
                // OperMapBO.getOperMap.
                request.setAttribute("props", systemsBO.getSysMapProps(bean.getSysID()));
                request.setAttribute("opers", bo.queryOper(bean,pageNO));
                request.setAttribute("operMap", bo.getOperMap(bean.getSysID()));

                return mapping.findForward("operMapList");
            } catch (Exception e) {
                e.printStackTrace();
                return forwardErrorPage(request, mapping, ResourceReader
                        .getMessageFromResource("error.portal.opermap.search"),e);
            }

        } else {
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.steplose"));
        }
    }

    public ActionForward doEdit(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // Only step "submit" is handled; any other step returns null instead of a forward.
        if (step.equals("submit")) {
            String strPageNO = request.getParameter("pageNO");
            try {
                OperMapBO bo = new OperMapBO();
                OperMapFormBean bean = (OperMapFormBean) form;
                String[] opers = request.getParameterValues("operID");
                String[][] arrOperMap = null;
                // The grid is built only when both operator IDs and property names were posted;
                // otherwise arrOperMap stays null and update performs only the delete. With 2
                // operators and 3 properties the grid is 2 by 4: column 0 holds the operator ID
                // and columns 1 to 3 hold the values of the request parameters named by each
                // property.
                if (opers != null && opers.length != 0 && bean.getProps() != null && bean.getProps().length != 0){
                    arrOperMap = new String[opers.length][bean.getProps().length + 1];
                    for (int m=0; m< arrOperMap.length; m++) {
                        arrOperMap[m][0] = opers[m];
                    }
                    for (int i = 0; i< bean.getProps().length; i++) {
                        // Values are matched to operators by position, so each property parameter
                        // must be posted with at least as many values as there are operator IDs,
                        // in the same order. A shorter array raises an index exception, and an
                        // absent parameter raises a null pointer exception; either is caught below
                        // and shows the "error.portal.opermap.modi" page.
                        String[] propVals = request.getParameterValues(bean.getProps()[i]);
                        for (int j=0; j<arrOperMap.length; j++) {
                            arrOperMap[j][i+1] = propVals[j];
                        }
                    }
                }


                bo.update(bean, opers, arrOperMap);
                // The target path reuses sysID and the raw pageNO parameter so the list reopens on
                // the same page.
                return new ActionForward("/OperMap.do?task=operMapList&step=operMapList&sysID=" + bean.getSysID() + "&pageNO=" + strPageNO);
            } catch (Exception e) {
                e.printStackTrace();
                return forwardErrorPage(request, mapping, ResourceReader
                        .getMessageFromResource("error.portal.opermap.modi"),e);
            }
        } else {
            return null;
        }
    }
}
