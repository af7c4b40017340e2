/*
 * Handles the create, edit, view and delete screens for rows of the MULTILEVELDIC table by
 * dispatching on the task value and then on the step value. The row data comes from the
 * MLDFormBean bound to the request, and MLDBO does the reading and writing. Each "submit" step
 * saves, sets a "success" attribute and forwards back to the matching "init" step of /MLD.do, so
 * the form page is drawn again with the stored data. Any exception inside a handler is caught and
 * turned into an error page.
 */
package com.privenex.common.util.MLD;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.portal.PortalApp;
import com.privenex.portal.PortalParas;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MLDAction extends ActiveAction
{
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception
  {
    // Both task and step must be non-empty before any dispatch, even for the view, delete and
    // chooseParent tasks, which never read step.
    if (task == null || task.equals(""))
    {
      return forwardErrorPage(request, mapping, "操作类型参数丢失！");
    }
    if (step == null || step.equals(""))
    {
      return forwardErrorPage(request, mapping, "操作步骤参数丢失！");
    }
    // Tasks are matched by exact, case-sensitive comparison, and an unknown task ends on the error
    // page at the bottom.
    if (task.equals("list"))
    {
      return doViewList(mapping, form, request, response, user);
    }
    if (task.equals("add"))
    {
      return doAdd(mapping, form, request, response, user);
    }
    if (task.equals("edit"))
    {
      return doEdit(mapping, form, request, response, user);
    }
    if (task.equals("view"))
    {
      return doView(mapping, form, request, response, user);
    }
    if (task.equals("delete"))
    {
      return doDelete(mapping, form, request, response, user);
    }

    if(task.equals("chooseParent"))
    {
      return doChooseParent(mapping, form, request, response, user);
    }
    return forwardErrorPage(request, mapping, "操作类型参数不存在！");
  }

  public ActionForward doViewList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception, SQLException
  {
    try
    {
      // The list task accepts only the step "list", and the page gets its data from the mapping's
      // "list" forward, not from this method.
      if (step.equals("list"))
      {
        return forward(mapping.findForward("list"));
      }
      return forwardErrorPage(request, mapping, "操作步骤参数不存在！");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "取多级字典列表信息出错！");
    }
  }

  public ActionForward doAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception, SQLException
  {
    try
    {
      // The cast assumes the mapping binds an MLDFormBean. The sortSel attribute is built before
      // the step is checked, so both steps need a non-null upSysID, or intValue throws and the
      // catch shows the error page.
      MLDFormBean bean = (MLDFormBean) form;
      /**
       * 获取多级字典表中指定的上级节点下的节点类别码的选择HTML。
       */

      request.setAttribute("sortSel", PortalApp.getSortSel("MULTILEVELDIC", "UPSYSID", bean.getUpSysID().intValue(), false, "STATUS <> '" + PortalParas.STATUS_DELETE + "' and SYSTEMID <> 1"));

      if (step.equals("init"))
      {
        MLDBO bo = new MLDBO();

        // The upSysID is looked up as a SYSTEMID, so parentForm is the parent row that the new
        // entry will be placed under.
        MLDFormBean mLDFormBean = bo.retrieve(bean.getUpSysID().intValue());

        request.setAttribute("parentForm",mLDFormBean);

        return forward(mapping.findForward("add"));
      }
      else if (step.equals("submit"))
      {
        MLDBO bo = new MLDBO();
        bo.add(bean);
        request.setAttribute("success", "1");
        // Forwarding to init with the same upSysID redraws an empty add form under the same
        // parent, with success set to "1".
        return forward("/MLD.do?task=add&step=init&upSysID=" + bean.getUpSysID());
      }
      return forwardErrorPage(request, mapping, "操作步骤参数不存在！");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Only this handler appends the exception message, so the duplicate-code messages thrown by
      // MLDBO.add reach the user.
      return forwardErrorPage(request, mapping, "添加多级字典信息出错：" + e.getMessage(), e);
    }
  }

  public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception, SQLException
  {
    try
    {
      MLDBO bo = new MLDBO();
      MLDFormBean bean = (MLDFormBean) form;
      if (step.equals("init"))
      {
        // The parent is taken from the stored row's UPSYSID, not from the submitted form, and
        // sortSel is built with true where the add path passes false.
        MLDFormBean retrieve = bo.retrieve(bean);
        MLDFormBean parentForm = bo.retrieve(retrieve.getUpSysID().intValue());
        request.setAttribute("sortSel", PortalApp.getSortSel("MULTILEVELDIC", "UPSYSID", retrieve.getUpSysID().intValue(), true, "STATUS <> '" + PortalParas.STATUS_DELETE + "' and SYSTEMID <> 1"));
        request.setAttribute("form", retrieve);
        request.setAttribute("parentForm", parentForm);
        return forward(mapping.findForward("edit"));
      }
      else if (step.equals("submit"))
      {
        bo.update(bean, user);
        request.setAttribute("success", "1");
        // systemID must be non-null here, and the forward reloads the saved row for the edit page.
        return forward("/MLD.do?task=edit&step=init&systemID=" + bean.getSystemID().intValue());
      }
      return forwardErrorPage(request, mapping, "操作步骤参数不存在！");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "修改多级字典信息出错！");
    }
  }

  public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception, SQLException
  {
    try
    {
      MLDFormBean bean = (MLDFormBean) form;
      MLDBO bo = new MLDBO();
      // The step is ignored, and the row is loaded by the form's systemID.
      request.setAttribute("form", bo.retrieve(bean));
      return forward(mapping.findForward("view"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "查看多级字典信息出错！");
    }
  }

  public ActionForward doDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception, SQLException
  {
    try
    {
      MLDFormBean bean = (MLDFormBean) form;
      MLDBO bo = new MLDBO();
      bo.remove(bean);
      request.setAttribute("success", "deleteSuccess");
      // After a delete the add page is shown under rootSysID, and success is "deleteSuccess" so
      // the page can tell it apart from the "1" set by add and edit.
      return forward("/MLD.do?task=add&step=init&upSysID=" + bean.getRootSysID());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return forwardErrorPage(request, mapping, "删除多级字典信息出错！");
    }
  }

  public ActionForward doChooseParent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception, SQLException
  {
	    try
	    {
	      String systemID = request.getParameter("systemID");
	      request.setAttribute("systemID",systemID);
	      // This task does no database work and only passes the systemID request parameter on to
	      // the "chooseParent" page.
	      return mapping.findForward("chooseParent");
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      return forwardErrorPage(request, mapping, "重新选择父节点出错！",e);
	    }
  }
}
