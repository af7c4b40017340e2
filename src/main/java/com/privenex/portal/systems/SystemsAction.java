/*
 * Struts action that manages system records. execute checks the inherited task and step values and
 * dispatches to the list, new, edit, view or delete handler, and each handler builds a SystemsBO
 * and works on the SystemsFormBean that Struts bound from the request. Handlers that change data
 * end on the list URL with task=list and step=list, so the page reloads through doList. Each
 * handler prints a failure and turns it into an error page with its own message key, and anything
 * a handler lets escape is caught again in execute.
 */
package com.privenex.portal.systems;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SystemsAction
    extends ActiveAction {

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
    // Both task and step must be non-empty before any dispatch; a missing value and an unknown
    // task both lead to the same error.paralose page.
    if ( (task == null) || (task.equals("")))
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
    if ( (step == null) || (step.equals("")))
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
    try {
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
      else
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));

    }
    catch (Exception e) {
      e.printStackTrace();
      // Catches exceptions thrown outside the handlers' own try blocks, such as a bad pageNO in
      // doList, and shows the generic error.portal.systems message.
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems"), e);
    }
  }

  /**
   * 新增系统信息
   * 包括映射操作属性
   */
  public ActionForward doAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws
      Exception {
    // Step init only shows the empty form; step submit saves it.
    if (step.equals("init")) {
      return mapping.findForward("add");
    }
    else if (step.equals("submit")) {
      try {
        SystemsBO bo = new SystemsBO();
        bo.add( (SystemsFormBean) form);
        return new ActionForward("/Systems.do?task=list&step=list");
      }
      catch (Exception e) {
        e.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems.add"), e);
      }
    }

    // Any other step returns null, so Struts forwards nowhere.
    return null;
  }

  /////////////////////////
  //增，删，改，查
  public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws
      Exception {
    try {
      SystemsFormBean bean = (SystemsFormBean) form;
      SystemsBO bo = new SystemsBO();
      // The system record and its PROPID/PROPDESC rows from PORTAL_SYSMAPPROP are both put in the
      // request for the page.
      request.setAttribute("form", bo.retrieveForm(bean));
      request.setAttribute("props", bo.getSysMapProps(bean.getSysID()));
      return mapping.findForward("view");
    }
    catch (Exception e) {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems.view"), e);
    }
  }

  /**
   * 编辑系统信息
   * 包括映射操作属性
   */
  public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws
      Exception {
    // The init step loads the same data as doView but forwards to "edit"; a failure here reuses
    // the view message key.
    if (step.equals("init")) {
      try {
        SystemsFormBean bean = (SystemsFormBean) form;
        SystemsBO bo = new SystemsBO();
        request.setAttribute("form", bo.retrieveForm(bean));
        request.setAttribute("props", bo.getSysMapProps(bean.getSysID()));
        return mapping.findForward("edit");
      }
      catch (Exception e) {
        e.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems.view")
                                , e);
      }
    }
    else if (step.equals("submit")) {
      try {
        SystemsBO bo = new SystemsBO();
        // The submitted form carries both the new property ids and the old ones, and update
        // compares the two to add and remove mappings.
        bo.update( (SystemsFormBean) form);
        return new ActionForward("/Systems.do?task=list&step=list");
      }
      catch (Exception e) {
        e.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems.modi"), e);
      }
    }

    return null;
  }

  public ActionForward doList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws
      Exception {
    if (step.equals("list")) {
      String strPageNO = request.getParameter("pageNO");
      // A missing pageNO means page 1; a non-numeric one throws NumberFormatException here,
      // outside the try, so execute shows the generic error.
      int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);
      try {
        SystemsBO bo = new SystemsBO();
        SystemsFormBean bean = (SystemsFormBean) form;
        request.setAttribute("result", bo.query(pageNO, bean));
        request.setAttribute("form", bean);
        return mapping.findForward("list");
      }
      catch (Exception e) {
        e.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems.search"), e);

      }
    }
    // doList only serves step list; any other step gets error.steplose.
    return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.steplose"));
  }

  public ActionForward doDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws
      Exception {
    try {
      SystemsFormBean bean = (SystemsFormBean) form;
      SystemsBO bo = new SystemsBO();
      // Deletes every system whose id was sent in the selOperID request parameters.
      bo.remove(request.getParameterValues("selOperID"));
      return new ActionForward("/Systems.do?task=list&step=list");
    }
    catch (Exception e) {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.systems.del"), e);
    }
  }

}
