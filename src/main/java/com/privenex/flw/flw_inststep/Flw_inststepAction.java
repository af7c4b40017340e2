/*
 * Routes each Struts request on the task value and then on the step value, and calls a
 * Flw_inststepBO built fresh in each handler to list, add, edit, view or delete step rows keyed by
 * instance and flow step. Data reaches the JSPs as request attributes: "form" in most cases, plus
 * "result", "waitTask", "historyTask" or "spot". Submits and deletes finish by forwarding to the
 * list URL with task=list and step=list, so the next page is queried again. doList sends an
 * unknown step to the error page, doAdd, doView, doEdit and doQuery return null for it, and
 * doDelete does not read step.
 */
package com.privenex.flw.flw_inststep;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Flw_inststepAction extends ActiveAction {

    /**
     * task and step are not declared in this class, so they come from ActiveAction; execute reads
     * only task, and the handlers other than doDelete read step.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {

        // A missing task, an empty task and any unrecognised value all end on the same
        // "error.paralose" message page.
        if (task == null || task.equals(""))
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.paralose"));

        else if (task.equals("list"))
            return doList(mapping, form, request, response, user);
        else if (task.equals("new"))
            return doAdd(mapping, form, request, response, user);
        else if (task.equals("edit"))
            return doEdit(mapping, form, request, response, user);
        else if (task.equals("view"))
            return doView(mapping, form, request, response, user);
        else if (task.equals("delete"))
            return doDelete(mapping, form, request, response, user);
        else if (task.equals("query"))
            return doQuery(mapping, form, request, response, user);
        else
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.paralose"));
    }

    public ActionForward doAdd(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // "init" only shows the add page, and "submit" inserts the posted bean.
        if (step.equals("init"))
            return mapping.findForward("add");
        else if (step.equals("submit")) {
            Flw_inststepBO bo = new Flw_inststepBO();
            // The PO binds tracestepid, instanceid and subinstanceid with longValue, so all three
            // must be set in the posted form.
            bo.add((Flw_inststepFormBean) form);
            // Forwards to the list action rather than to a JSP, so the list is queried again and
            // includes the new row.
            return new ActionForward(
                    "/Flw_inststep.do?task=list&step=list");
        } else
            return null;
    }

    public ActionForward doView(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // "init" loads the stored row that matches the bean's instanceid and flowstep and passes
        // it to the view page.
        if (step.equals("init")) {
            Flw_inststepFormBean bean = (Flw_inststepFormBean) form;
            Flw_inststepBO bo = new Flw_inststepBO();
            request.setAttribute("form", bo.retrieveForm(bean));
            return mapping.findForward("view");
        }else if (step.equals("task")) {
            Flw_inststepBO bo = new Flw_inststepBO();
            Flw_inststepFormBean bean = (Flw_inststepFormBean) form;
            request.setAttribute("waitTask",bo.getWatiTask(bean));
            request.setAttribute("historyTask",bo.getHistoryTask(bean));
            request.setAttribute("form",bo.retrieveForm(bean));
            return new ActionForward("/flw/flw_inststep/Flw_inststepTask.jsp");
        }else if (step.equals("spot")) {
            Flw_inststepBO bo = new Flw_inststepBO();
            Flw_inststepFormBean bean = (Flw_inststepFormBean) form;
            request.setAttribute("spot",bo.getSpotInfo(bean));
            request.setAttribute("form",bo.retrieveForm(bean));
            return new ActionForward("/flw/flw_inststep/Flw_inststepSpot.jsp");
        }else
            return null;
    }

    public ActionForward doEdit(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // "init" fills the edit page with the stored row found by instanceid and flowstep.
        if (step.equals("init")) {
            Flw_inststepFormBean bean = (Flw_inststepFormBean) form;
            Flw_inststepBO bo = new Flw_inststepBO();
            request.setAttribute("form", bo.retrieveForm(bean));
            return mapping.findForward("edit");
        }  else if (step.equals("submit")) {
            Flw_inststepBO bo = new Flw_inststepBO();
            // The update finds the row by instanceidFlag and flowstepFlag rather than instanceid
            // and flowstep, so an edit may change those two keys.
            bo.update((Flw_inststepFormBean) form);
            return new ActionForward(
                    "/Flw_inststep.do?task=list&step=list");
        } else
            return null;
    }

    public ActionForward doList(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        if (step.equals("list")) {
            String strPageNO = request.getParameter("pageNO");
            // A missing pageNO means page 1, and a value that is not a number makes
            // Integer.parseInt throw NumberFormatException; the BO asks for 10 rows per page.
            int pageNO = strPageNO == null ? 1
                    : Integer.parseInt(strPageNO);

            Flw_inststepBO bo = new Flw_inststepBO();
            Flw_inststepFormBean bean = (Flw_inststepFormBean) form;
            request.setAttribute("result", bo.query(pageNO, bean));
            // The same bean that carried the filter values goes back as "form".
            request.setAttribute("form", bean);
            return mapping.findForward("list");
        } 
        else
            return forwardErrorPage(request, mapping, ResourceReader
                    .getMessageFromResource("error.steplose"));

    }

    public ActionForward doDelete(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // Each checked selOperID value must have the form "instanceid,flowstep". If no box is
        // checked, the parameter array is null and remove returns 0 without deleting anything.
        Flw_inststepFormBean bean = (Flw_inststepFormBean) form;
        Flw_inststepBO bo = new Flw_inststepBO();
        bo.remove(request.getParameterValues("selOperID"));
        return new ActionForward("/Flw_inststep.do?task=list&step=list");

    }

    public ActionForward doQuery(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        if (step.equals("init")) {
            // Removes the "where" session attribute before showing the query page; every other
            // step returns null.
            request.getSession().removeAttribute("where");
            return mapping.findForward("query");

        } 
        return null;
    }


}
