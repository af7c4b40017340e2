/*
 * Handles interface-parameter requests by dispatching on the task and step values to one handler
 * per task. Each handler creates its own Fun_parameterBO and casts the Struts form to
 * Fun_parameterFormBean. A handler that only reads forwards to a named mapping, with its data set
 * as request attributes (form, result, infid_SET). A write (add, update, reorder, delete) instead
 * returns a new ActionForward to the Ex_interface edit page for the bean's infid. Each failure
 * ends in forwardErrorPage, with a resource key that names the failing operation.
 */
package com.privenex.adp.fun_parameter;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.InputSet;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * task and step are not declared here, so they come from the ActiveAction superclass. execute
 * needs both to be non-empty before it dispatches.
 */
public class Fun_parameterAction extends ActiveAction {
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    // A missing or empty task or step goes straight to the error.paralose page, so every handler
    // can call step.equals without a null check.
    if ((task == null) || (task.equals(""))) {
      return forwardErrorPage(
        request,
        mapping,
        ResourceReader.getMessageFromResource("error.paralose"));
    }
    if ((step == null) || (step.equals(""))) {
      return forwardErrorPage(
        request,
        mapping,
        ResourceReader.getMessageFromResource("error.paralose"));
    }
    try {
      // Task names must match exactly and are case-sensitive, so an unknown value such as "List"
      // falls through to error.paralose.
      if (task.equals("list")) {
        return doList(mapping, form, request, response, user);
      } else if (task.equals("new")) {
        return doAdd(mapping, form, request, response, user);
      } else if (task.equals("edit")) {
        return doEdit(mapping, form, request, response, user);
      } else if (task.equals("view")) {
        return doView(mapping, form, request, response, user);
      } else if (task.equals("delete")) {
        return doDelete(mapping, form, request, response, user);
      } else if (task.equals("query")) {
        return doQuery(mapping, form, request, response, user);
      } else if (task.equals("order")) {
        return doOrder(mapping, form, request, response, user);
      } else {
        return forwardErrorPage(
          request,
          mapping,
          ResourceReader.getMessageFromResource("error.paralose"));
      }
    } catch (Exception e) {
      // Handlers catch their own exceptions, so this catch receives what escapes their try blocks.
      // Examples are a failed lookup in the init step of doAdd, or a non-numeric pageNO in doList,
      // both of which end on the general error.adp.fun_parameter page.
      return forwardErrorPage(
        request,
        mapping,
        ResourceReader.getMessageFromResource("error.adp.fun_parameter"),
        e);
    }

  }
  /**
   * 此方法为增加时时实现。
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @param user
   * @return
   * @throws Exception
   */
  public ActionForward doAdd(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    if (step.equals("init")) {
      Fun_parameterBO bo = new Fun_parameterBO();
      Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
      // getAdapterName builds a map from INFID text to INFNAME for the posted infid. The select
      // therefore offers only the current interface.
      InputSet out_valueSet = new InputSet(bo.getAdapterName(bean.getInfid()));
      out_valueSet.setType("select");
      request.setAttribute("infid_SET", out_valueSet);
      return mapping.findForward("add");
    } else if (step.equals("submit")) {
      try {
        Fun_parameterBO bo = new Fun_parameterBO();
        Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
        // add assigns a fresh PARID and ORDERID before inserting, so any values posted for those
        // two fields are replaced.
        bo.add((Fun_parameterFormBean) form);
        // After saving, control goes back to the parent interface's edit page rather than to this
        // module's list.
        return new ActionForward(
          "/Ex_interface.do?task=edit&step=init&infid=" + bean.getInfid());
      } catch (Exception e) {
        return forwardErrorPage(
          request,
          mapping,
          ResourceReader.getMessageFromResource("error.adp.fun_parameter.add"),
          e);
      }
    }
    // Any step other than init or submit returns null, so Struts has no forward to follow.
    return null;
  }

  public ActionForward doView(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    try {
      Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
      Fun_parameterBO bo = new Fun_parameterBO();
      // retrieveForm looks up the row by the posted parid. The bean it returns, not the posted
      // form, is placed under form.
      bean = bo.retrieveForm(bean);
      request.setAttribute("form", bean);
      return mapping.findForward("view");
    } catch (Exception e) {
      return forwardErrorPage(
        request,
        mapping,
        ResourceReader.getMessageFromResource("error.adp.fun_parameter.view"),
        e);
    }

  }

  public ActionForward doEdit(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    if (step.equals("init")) {
      try {
        Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
        Fun_parameterBO bo = new Fun_parameterBO();
        InputSet out_valueSet =
          new InputSet(bo.getAdapterName(bean.getInfid()));
        out_valueSet.setType("select");
        request.setAttribute("infid_SET", out_valueSet);
        // The adapter map is read from the posted bean before retrieveForm replaces it. The select
        // list therefore depends on infid being posted with the edit request.
        bean = bo.retrieveForm(bean);
        request.setAttribute("form", bean);
        return mapping.findForward("edit");
      } catch (Exception e) {
        // A failed edit-page load reports the same message key as doView.
        return forwardErrorPage(
          request,
          mapping,
          ResourceReader.getMessageFromResource(
            "error.adp.fun_parameter.view"),
          e);
      }
    } else if (step.equals("submit")) {
      try {
        Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
        Fun_parameterBO bo = new Fun_parameterBO();
        // update finds the row by paridFlag, the original key carried on the form, so the
        // submitted values can include a changed parid.
        bo.update((Fun_parameterFormBean) form);
        return new ActionForward(
          "/Ex_interface.do?task=edit&step=init&infid=" + bean.getInfid());
      } catch (Exception e) {
        return forwardErrorPage(
          request,
          mapping,
          ResourceReader.getMessageFromResource("error.adp.fun_parameter.modi"),
          e);
      }
    }
    return null;
  }
  /**
   * 实现接口参数的排序。
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @param user
   * @return
   * @throws Exception
   */
  public ActionForward doOrder(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    try {
      Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
      Fun_parameterBO bo = new Fun_parameterBO();
      // bo.doOrder swaps ORDERID between the selected parameter and its neighbour with the same
      // interface and function type. It uses the form's move and persist fields to do so.
      bo.doOrder(bean);
      return new ActionForward(
        "/Ex_interface.do?task=edit&step=init&infid=" + bean.getInfid());
    } catch (Exception e) {
      return forwardErrorPage(
        request,
        mapping,
        ResourceReader.getMessageFromResource("error.adp.fun_parameter.modi"),
        e);
    }
  }
  public ActionForward doList(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    if (step.equals("list")) {
      String strPageNO = request.getParameter("pageNO");
      // pageNO defaults to 1 when it is absent. A non-numeric value throws before the try block,
      // so it reaches the catch in execute.
      int pageNO =
        (strPageNO == null)
          ? 1
          : Integer.parseInt(strPageNO);
      try {
        Fun_parameterBO bo = new Fun_parameterBO();
        Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
        // The same bean serves as the search criteria and is put back under form, so the search
        // inputs are filled again.
        request.setAttribute("result", bo.query(pageNO, bean));
        request.setAttribute("form", bean);
        return mapping.findForward("list");
      } catch (Exception e) {
        return forwardErrorPage(
          request,
          mapping,
          ResourceReader.getMessageFromResource("error.adp.fun_parameter.search"),
          e);
      }
    }
    // Any step other than list ends on the error.steplose page.
    return forwardErrorPage(
      request,
      mapping,
      ResourceReader.getMessageFromResource("error.steplose"));
  }

  public ActionForward doDelete(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    try {
      Fun_parameterFormBean bean = (Fun_parameterFormBean) form;
      Fun_parameterBO bo = new Fun_parameterBO();
      // Each selected row arrives as a selOperID value, and remove reads it as a numeric PARID up
      // to its first comma. If nothing is selected, getParameterValues returns null and the
      // failure lands on error.adp.fun_parameter.del. infid is used only to build the redirect.
      bo.remove(request.getParameterValues("selOperID"));
      return new ActionForward(
        "/Ex_interface.do?task=edit&step=init&infid=" + bean.getInfid());
    } catch (Exception e) {
      return forwardErrorPage(
        request,
        mapping,
        ResourceReader.getMessageFromResource("error.adp.fun_parameter.del"),
        e);
    }

  }

  public ActionForward doQuery(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response,
    UserContext user)
    throws Exception {
    if (step.equals("init")) {
      // Removing the session's where attribute before showing the query page discards any stored
      // search condition.
      request.getSession().removeAttribute("where");
      return mapping.findForward("query");
    }
    // Steps other than init return null.
    return null;
  }
}
