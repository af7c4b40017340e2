/*
 * Routes data-dictionary requests to list, add, edit, view or delete handlers, using the task and
 * step values inherited from the base action. Each handler creates a fresh MSG_DICTIONARYBO and
 * passes it the posted MSG_DICTIONARYFormBean, or the selOperID values for delete. Reads put their
 * results into the request attributes "result" and "form" and forward to a named mapping. Writes
 * send control back to task=list&step=list. Failures are printed and turned into an error page
 * carrying a resource-bundle message.
 */
package com.privenex.adp.msgdictionary;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Description: 数据字典管理
 * </p>
 */

public class MSG_DICTIONARYAction extends ActiveAction {
  /**
   * Both task and step must be non-empty before any dispatch. A missing value or an unknown task
   * gives the error.paralose page, even for handlers such as doView and doDelete that never read
   * step.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
          HttpServletResponse response, UserContext user) throws Exception {

    if (task == null || task.equals(""))
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
    if (step == null || step.equals(""))
      return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
    try {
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
      } else {
        return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
      }
    } catch (Exception ex) {
      // Anything a handler lets escape is handled here with the general error.adp.msgdictionary
      // message. One example is a non-numeric pageNO in doList, because that parse runs outside
      // the handler's own try.
      ex.printStackTrace();
      return forwardErrorPage(request, mapping,
              ResourceReader.getMessageFromResource("error.adp.msgdictionary"), ex);
    }

  }

  /**
   * Adding takes two steps. step=init only shows the "add" mapping, and step=submit inserts the
   * posted bean and returns to the list. Any other step value makes this method return a null
   * forward.
   */
  public ActionForward doAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request,
          HttpServletResponse response, UserContext user) throws Exception {
    if (step.equals("init")) {
      return mapping.findForward("add");
    } else if (step.equals("submit")) {
      try {
        MSG_DICTIONARYBO bo = new MSG_DICTIONARYBO();
        bo.add((MSG_DICTIONARYFormBean) form);
        return new ActionForward("/MSG_DICTIONARY.do?task=list&step=list");
      } catch (Exception ex) {
        ex.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader
                .getMessageFromResource("error.adp.msgdictionary.add"), ex);
      }
    }
    return null;
  }

  /**
   * Viewing ignores step. It looks up the stored row by the posted bean's DICID and exposes the
   * copy read from the table as "form" for the "view" mapping.
   */
  public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request,
          HttpServletResponse response, UserContext user) throws Exception {
    try {

      MSG_DICTIONARYFormBean bean = (MSG_DICTIONARYFormBean) form;
      MSG_DICTIONARYBO bo = new MSG_DICTIONARYBO();
      request.setAttribute("form", bo.retrieveForm(bean));
      return mapping.findForward("view");
    } catch (Exception ex) {
      ex.printStackTrace();
      return forwardErrorPage(request, mapping, ResourceReader
              .getMessageFromResource("error.adp.msgdictionary.view"), ex);
    }

  }

  /**
   * step=init loads the stored row into "form" for the "edit" mapping. step=submit writes the
   * posted bean over the row with the same DICID. Other step values return null.
   */
  public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
          HttpServletResponse response, UserContext user) throws Exception {
    if (step.equals("init")) {
      try {
        MSG_DICTIONARYFormBean bean = (MSG_DICTIONARYFormBean) form;
        MSG_DICTIONARYBO bo = new MSG_DICTIONARYBO();
        request.setAttribute("form", bo.retrieveForm(bean));
        return mapping.findForward("edit");
      } catch (Exception ex) {
        ex.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader
                .getMessageFromResource("error.adp.msgdictionary.view"), ex);
      }

    } else if (step.equals("submit")) {
      try {
        MSG_DICTIONARYBO bo = new MSG_DICTIONARYBO();
        bo.update((MSG_DICTIONARYFormBean) form);
        return new ActionForward("/MSG_DICTIONARY.do?task=list&step=list");
      } catch (Exception ex) {
        ex.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader
                .getMessageFromResource("error.adp.msgdictionary.modi"), ex);
      }
    }
    return null;
  }

  public ActionForward doList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
          HttpServletResponse response, UserContext user) throws Exception {
    if (step.equals("list")) {

      // A missing pageNO means page 1, and a value such as "3" is passed to the query as page 3.
      String strPageNO = request.getParameter("pageNO");
      int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);
      try {
        MSG_DICTIONARYBO bo = new MSG_DICTIONARYBO();

        MSG_DICTIONARYFormBean bean = (MSG_DICTIONARYFormBean) form;

        // The posted bean holds the filter fields, so storing it as "form" next to the paged
        // result keeps the search criteria available to the list view.
        request.setAttribute("result", bo.query(pageNO, bean));
        request.setAttribute("form", bean);

        return mapping.findForward("list");
      } catch (Exception ex) {
        ex.printStackTrace();
        return forwardErrorPage(request, mapping, ResourceReader
                .getMessageFromResource("error.adp.msgdictionary.search"), ex);
      }
    } else {
      // Only step=list is accepted for listing.
      return forwardErrorPage(request, mapping, ResourceReader
              .getMessageFromResource("error.steplose"));
    }

  }

  public ActionForward doDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
          HttpServletResponse response, UserContext user) throws Exception {
    try {
      MSG_DICTIONARYFormBean bean = (MSG_DICTIONARYFormBean) form;
      MSG_DICTIONARYBO bo = new MSG_DICTIONARYBO();
      // Every row whose DICID is among the checked selOperID values is removed, and the form bean
      // plays no part.
      bo.remove(request.getParameterValues("selOperID"));
      return new ActionForward("/MSG_DICTIONARY.do?task=list&step=list");
    } catch (Exception ex) {
      ex.printStackTrace();
      return forwardErrorPage(request, mapping, ResourceReader
              .getMessageFromResource("error.adp.msgdictionary.del"), ex);
    }
  }

}
