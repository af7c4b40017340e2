/*
 * Handles the data dictionary's list, add, edit, view and delete screens as one Struts action.
 * execute first requires the inherited task and step values, then routes on task to a handler.
 * Each handler uses step to choose between showing a page and carrying out a change through
 * DatadicBO. Failures add a global ActionError and forward to "error" or back to the form.
 * Successful changes go to the list URL with task=list&step=list, so the page shows fresh data.
 */
package com.privenex.portal.datadic;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: 增删查改框</p>
 *
 * <p>Description: 增删查改框</p>
 */

public class DatadicAction extends ActiveAction {
  public DatadicAction() {
  }

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response,
                               UserContext user) throws Exception {
    //先判断具体操作类型参数
    if (task == null || task.equals("")) { //跳转至错误页面

      // A missing task stops the request before step is checked.
      ActionErrors errors = new ActionErrors();
      errors.add(ActionErrors.GLOBAL_ERROR,
                 new ActionError("Task parameter error", "操作类型参数丢失！"));
      saveErrors(request, errors);
      return mapping.findForward("error");
    }

    //检查具体操作步骤
    if (step == null || step.equals("")) { //跳转至错误页面

      ActionErrors errors = new ActionErrors();
      errors.add(ActionErrors.GLOBAL_ERROR,
                 new ActionError("Step parameter error","操作步骤参数丢失！"));
      saveErrors(request, errors);
      return mapping.findForward("error");
    }
    else {
      // Task values are compared exactly and case-sensitively; anything other than the five names
      // falls to the error branch.
      if (task.equals("list")) {
        return doList(mapping, form, request, response,user);
      }
      else if (task.equals("new")) {
        return doAdd(mapping, form, request, response,user);
      }
      else if (task.equals("edit")) {
        return doEdit(mapping, form, request, response,user);
      }
      else if (task.equals("view")) {
        return doView(mapping, form, request, response,user);
      }
      else if (task.equals("delete")) {
        return doDelete(mapping, form, request, response,user);
      }
      else { //显示错误页面
        ActionErrors errors = new ActionErrors();
        errors.add(ActionErrors.GLOBAL_ERROR,
                   new ActionError("Task parameter error",
                                   "操作类型参数不存在！"));
        saveErrors(request, errors);
        return mapping.findForward("error");
      }
    }
  }

  public ActionForward doAdd(ActionMapping mapping, ActionForm form,
                             HttpServletRequest request,
                             HttpServletResponse response,
                             UserContext user) throws Exception {

    // Step "init" only shows the empty form; "submit" performs the insert.
    if (step.equals("init")) {
      return mapping.findForward("add");
    }
    else if (step.equals("submit")) {

      DatadicBO bo = new DatadicBO();
      int rtn = bo.add( (DatadicFormBean) form);
      // A return of 0 from add is treated as failure, and the user goes back to the add form with
      // the error instead of to the error page.
      if (rtn == 0) {
        ActionErrors errors = new ActionErrors();
        errors.add(ActionErrors.GLOBAL_ERROR,
                   new ActionError("error", "添加---信息出错！"));
        saveErrors(request, errors);
        return mapping.findForward("add");
      }
      else {
        // Built from a path rather than a mapping name, so the list reloads through this same
        // action with its own task and step.
        return new ActionForward("/Datadic.do?task=list&step=list");
      }
    }
    else {
      // Any other step returns null, so no forward is chosen.
      return null;
    }
  }

  public ActionForward doView(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request,
                              HttpServletResponse response,UserContext user) throws Exception {

    // View ignores step and looks the row up by the form's FIELDUPPER value.
    DatadicFormBean bean = (DatadicFormBean) form;
    DatadicBO bo = new DatadicBO();
    request.setAttribute("form", bo.retrieveForm(bean));

    return mapping.findForward("view");
  }

  public ActionForward doEdit(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request,
                              HttpServletResponse response,
                              UserContext user) throws Exception {

    if (step.equals("init")) {
      DatadicFormBean bean = (DatadicFormBean) form;
      DatadicBO bo = new DatadicBO();
      request.setAttribute("form", bo.retrieveForm(bean));

      return mapping.findForward("edit");
    }
    else if (step.equals("submit")) {
      DatadicBO bo = new DatadicBO();

      // Only exactly one updated row counts as success; 0 or several rows go to the error page.
      if (bo.update( (DatadicFormBean) form) ==
          1) {
        return new ActionForward("/Datadic.do?task=list&step=list");
      }
      else {
        return mapping.findForward("error");
      }
    }
    else {
      return null;
    }
  }

  /**
   * Handles only step "list"; any other step gets its own error here, even though execute already
   * accepted it.
   */
  public ActionForward doList(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request,
                              HttpServletResponse response,
                              UserContext user) throws Exception {

    if (step.equals("list")) {
      String strPageNO = request.getParameter("pageNO");
      // A missing pageNO parameter means page 1; a non-numeric value makes parseInt throw
      // NumberFormatException.
      int pageNO = strPageNO == null ? 1 :
          Integer.parseInt(strPageNO);
      DatadicBO bo = new DatadicBO();
      DatadicFormBean bean = (DatadicFormBean) form;

      // The query has no filter; only the page number chooses which rows appear.
      Result result = bo.query(pageNO);
      request.setAttribute("result", result);
      return mapping.findForward("list");
    }
    else {
      ActionErrors errors = new ActionErrors();
      errors.add(ActionErrors.GLOBAL_ERROR,
                 new ActionError( "Step parameter error", "操作步骤参数不存在！"));
      saveErrors(request, errors);
      return mapping.findForward("error");
    }
  }

  public ActionForward doDelete(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response,
                                UserContext user) throws Exception {

    DatadicFormBean bean = (DatadicFormBean) form;
    DatadicBO bo = new DatadicBO();
    //执行删除操作
    int rtn = bo.remove(request.getParameterValues("selOperID"));
    // All values of the selOperID parameter are passed as FIELDUPPER keys; a result of 0 is
    // treated as failure.
    if (rtn == 0) {
      ActionErrors errors = new ActionErrors();
      errors.add(ActionErrors.GLOBAL_ERROR,
                 new ActionError("error", "删除----信息出错！"));
      saveErrors(request, errors);
      return mapping.findForward("error");
    }
    else {
      return new ActionForward("/Datadic.do?task=list&step=list");
    }
  }
}
