/*
 * Struts action for flow definitions that routes each request by its task and step values to one
 * handler, each of which uses a new Flw_defineBO to read or change records. The list handlers save
 * the form they list with in the user context under "Flw_definf". After an add or edit submit, the
 * handlers reuse that saved form and call doList directly, so the user returns to the list with
 * the same criteria. Because the handlers read step, the redirecting handlers set step to "list"
 * before calling doList.
 */
package com.privenex.flw.flw_define;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <b>Flw_defineAction    </b>Flw_define模块的Action类,逻辑控制</br>
 */

public class Flw_defineAction extends ActiveAction {
    /**
     * 继承于Action类的execute方法,
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        // A missing or empty task or step, or a task name not matched below, all forward to the
        // error page with the same "error.paralose" message.
        if (task != null && !task.equals("")) {
            if (step != null && !step.equals("")) {
                if (task.equals("list"))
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
                else if (task.equals("listvar"))
                    return doListVar(mapping, form, request, response, user);
                else
                    return forwardErrorPage(request, mapping,
                            ResourceReader.getMessageFromResource("error.paralose"));
            } else
                return forwardErrorPage(request, mapping,
                        ResourceReader.getMessageFromResource("error.paralose"));
        } else
            return forwardErrorPage(request, mapping,
                    ResourceReader.getMessageFromResource("error.paralose"));
    }

    /**
     * 增加信息
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        // Step "init" only shows the add page, and "submit" saves the record. Any other step
        // returns null, so no forward is chosen.
        if (step.equals("init"))
            return mapping.findForward("add");
        else if (step.equals("submit")) {
            Flw_defineBO bo = new Flw_defineBO();
            // The new record is saved together with the operator id taken from the user context.
            bo.add((Flw_defineFormBean) form, user.getOperID());
            // This prefers the form last saved by doList, so the list after saving keeps the
            // user's earlier criteria. If no list was shown yet, the submitted form is used
            // instead.
            Object f = user.getAttribute("Flw_definf");

            if (f == null)
                f = form;
            // doList accepts only step "list" and otherwise forwards to the "error.steplose" page,
            // so step must be reset before the call.
            step = "list";
            return doList(mapping, (ActionForm) f, request,
                    response, user);
        } else
            return null;
    }

    /**
     * 查看信息
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        Flw_defineFormBean bean = (Flw_defineFormBean) form;
        Flw_defineBO bo = new Flw_defineBO();
        // The submitted bean only carries what retrieveForm needs to find the record. The fully
        // loaded bean replaces it and is what the page sees as "form".
        bean = bo.retrieveForm(bean);
        request.setAttribute("form", bean);
        return mapping.findForward("view");
    }

    /**
     * 修改信息
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        // Step "init" loads the record into the edit page, and "submit" saves the posted form. Any
        // other step returns null.
        if (step.equals("init")) {
            Flw_defineFormBean bean = (Flw_defineFormBean) form;
            Flw_defineBO bo = new Flw_defineBO();
            bean = bo.retrieveForm(bean);
            request.setAttribute("form", bean);
            return mapping.findForward("edit");
        } else if (step.equals("submit")) {
            Flw_defineBO bo = new Flw_defineBO();
            // Unlike doAdd, the update is not passed the operator id.
            bo.update((Flw_defineFormBean) form);
            Object f = user.getAttribute("Flw_definf");

            if (f == null)
                f = form;
            // Step is reset for the same reason as in doAdd, so doList does not reject the call.
            step = "list";
            return doList(mapping, (ActionForm) f, request,
                    response, user);
        } else
            return null;
    }

    /**
     * 初始化列表
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        if (step.equals("list")) {
            String strPageNO = request.getParameter("pageNO");
            // With no pageNO the first page is shown. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException, which leaves this method.
            int pageNO = (strPageNO == null ? 1 : Integer.parseInt(strPageNO));
            Flw_defineBO bo = new Flw_defineBO();
            Flw_defineFormBean bean = (Flw_defineFormBean) form;
            // Saving the form here is what lets later add and edit submits return to this same
            // list.
            user.setAttribute("Flw_definf", form);
            request.setAttribute("result", bo.query(pageNO, bean));
            request.setAttribute("form", bean);
            return mapping.findForward("list");
        } else
            return forwardErrorPage(request, mapping,
                    ResourceReader.getMessageFromResource("error.steplose"));
    }

    /**
     * 删除信息
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        Flw_defineFormBean bean = (Flw_defineFormBean) form;
        Flw_defineBO bo = new Flw_defineBO();
        // Every checked selOperID value from the request is passed to the delete in one call.
        bo.remove(request.getParameterValues("selOperID"));
        // Forwards to the list URL with task=list and step=list, so the list is rebuilt through
        // execute.
        return new ActionForward("/Flw_define.do?task=list&step=list");
    }

    /**
     * 查询
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
        if (step.equals("init")) {
            // The "where" session value is removed before the query page opens. Any step other
            // than "init" returns null.
            request.getSession().removeAttribute("where");
            return mapping.findForward("query");
        } else
            return null;
    }

    /**
     * 变量查询列表
     * 
     * @return ActionForward
     * @exception Exception
     */

    public ActionForward doListVar(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, UserContext user)
            throws Exception {
        // Works like doList, with the same query and the same saved form, but requires step
        // "listvar" and forwards to the "listvar" page.
        if (step.equals("listvar")) {
            String strPageNO = request.getParameter("pageNO");
            int pageNO = (strPageNO == null ? 1 : Integer.parseInt(strPageNO));
            Flw_defineBO bo = new Flw_defineBO();
            Flw_defineFormBean bean = (Flw_defineFormBean) form;
            user.setAttribute("Flw_definf", form);
            request.setAttribute("result", bo.query(pageNO, bean));
            request.setAttribute("form", bean);
            return mapping.findForward("listvar");
        } else
            return forwardErrorPage(request, mapping,
                    ResourceReader.getMessageFromResource("error.steplose"));
    }
}
