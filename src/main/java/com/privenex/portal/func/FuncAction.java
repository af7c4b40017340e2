/*
 * Struts action for the function-tree admin pages that dispatches on the task and step values held
 * in fields inherited from ActiveAction. Each handler catches its own exceptions, prints the trace
 * and shows the error page with a task-specific message. After a successful add, edit or delete,
 * the request gets success="1" and is forwarded back through this action to an init page. For an
 * add that is a fresh add form under the same parent, for an edit the edit form of the saved
 * record, and for a delete the add form at the root "$$$$$$$$".
 */
package com.privenex.portal.func;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.portal.PortalApp;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action类 <---> 系统功能管理页面对应的业务操作
 * 
 * 该页面的业务操作分别为：默认的管理视图、添加系统功能、修改系统功能信息、 查看系统功能信息以及删除系统功能等。
 */

public class FuncAction extends ActiveAction {

	/**
	 * Both task and step must be non-empty before dispatch, even for view, delete and
	 * chooseParent, which never read step; an unknown task gets the error page.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		// 获得用户请求操作的类型参数
		if (task == null || task.equals(""))
			return forwardErrorPage(request, mapping, "操作类型参数丢失！");

		// 获得用户请求操作的步骤参数
		if (step == null || step.equals(""))
			return forwardErrorPage(request, mapping, "操作步骤参数丢失！");

		// 根据不同的类型参数而调用相应的操作方法
		if (task.equals("list"))
			return doViewList(mapping, form, request, response, user);
		else if (task.equals("new"))
			return doAdd(mapping, form, request, response, user);
		else if (task.equals("edit"))
			return doEdit(mapping, form, request, response, user);
		else if (task.equals("view"))
			return doView(mapping, form, request, response, user);
		else if (task.equals("delete"))
			return doDelete(mapping, form, request, response, user);
		else if (task.equals("chooseParent"))
			return doChooseParent(mapping, form, request, response, user);
		else
			return forwardErrorPage(request, mapping, "操作类型参数不存在！");
	}

	/**
	 * 取系统功能列表信息
	 */
	public ActionForward doViewList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception, SQLException {
		try {
			// 根据不同的操作步骤进入不同的页面显示
			if (step.equals("list")) {
				return mapping.findForward("list");
			} else
				return forwardErrorPage(request, mapping,
						"操作步骤参数不存在！");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					"取系统功能列表信息出错！", e);
		}

	}

	/**
	 * 添加系统功能信息
	 */
	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception, SQLException {
		try {
			FuncFormBean funcFormBean = (FuncFormBean) form;

			// 根据不同的操作步骤进入不同的页面处理
			if (step.equals("init")) {
				// A missing parent defaults to the root id "$$$$$$$$", so the sort selector offers
				// the top-level functions; the filter FUNCID < '99999998' keeps ids from
				// '99999998' upward, compared as strings, out of the choices.
				String parentFuncID = (funcFormBean.getParentFuncID() == null) ? "$$$$$$$$"
						: funcFormBean.getParentFuncID();
				request.setAttribute("sortSel", PortalApp.getSortSel("PORTAL_FUNC",
						"PARENTFUNCID", parentFuncID, false, "FUNCID < '99999998'"));
				return mapping.findForward("add");
			} 
			else if (step.equals("submit")) {
				// FuncBO.add assigns the new id, path, depth and sibling shift; parentSysType
				// passes the submitted system type on to the reloaded add page.
				FuncBO funcBO = new FuncBO();
				funcBO.add(funcFormBean);
				request.setAttribute("success", "1");
				request.setAttribute("parentSysType", funcFormBean.getSysType());
				return forward("/Func.do?task=new&step=init&parentFuncID="
						+ funcFormBean.getParentFuncID());
			} else
				return forwardErrorPage(request, mapping,
						"操作步骤参数不存在！");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					"添加系统功能信息出错！", e);
		}
	}

	/**
	 * 修改系统功能信息
	 */
	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception, SQLException {
		try {
			FuncFormBean funcFormBean = (FuncFormBean) form;

			// 根据不同的操作步骤进入不同的页面处理
			if (step.equals("init")) {
				// The edit page gets the stored record as "form"; the selector is built as for
				// add, but with true as its fourth argument.
				FuncBO bo = new FuncBO();
				request.setAttribute("form", bo.retrieve((FuncFormBean) form));

				String parentFuncID = (funcFormBean.getParentFuncID() == null) ? "$$$$$$$$"
						: funcFormBean.getParentFuncID();
				request.setAttribute("sortSel", PortalApp.getSortSel("PORTAL_FUNC",
						"PARENTFUNCID", parentFuncID, true, "FUNCID < '99999998'"));
				return mapping.findForward("edit");
			} else if (step.equals("submit")) {
				// update may move the node to a new parent or position, and the forward reloads
				// the edit form by funcID so that the page shows the stored result.
				FuncBO funcBO = new FuncBO();
				funcBO.update(funcFormBean);
				request.setAttribute("success", "1");
				return forward("/Func.do?task=edit&step=init&funcID="
						+ funcFormBean.getFuncID());
			} else
				return forwardErrorPage(request, mapping,
						"操作步骤参数不存在！");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					"修改系统功能信息出错！", e);
		}
	}

	/**
	 * 查看系统功能信息
	 */
	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception, SQLException {
		try {
			// Needs only funcID on the form; step is not checked here.
			FuncBO bo = new FuncBO();
			request.setAttribute("form", bo.retrieve((FuncFormBean) form));
			return mapping.findForward("view");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					"取系统功能信息出错！", e);
		}
	}

	/**
	 * 删除系统功能信息
	 */
	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception, SQLException {
		try {
			// remove works from the form's levelID and parentFuncID, so a delete request must
			// carry both along with funcID; the node's whole subtree is removed.
			FuncBO funcBO = new FuncBO();
			funcBO.remove((FuncFormBean) form);
			request.setAttribute("success", "1");
			return forward("/Func.do?task=new&step=init&parentFuncID=$$$$$$$$");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					"删除系统功能信息出错！", e);
		}

	}

	/**
	 * 重新选择父节点
	 */
	public ActionForward doChooseParent(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception, SQLException {
		try {
			// funcID is copied from the raw request to the chooseParent page unchanged.
			String funcID = request.getParameter("funcID");
			request.setAttribute("funcID", funcID);
			return mapping.findForward("chooseParent");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					"重新选择父节点出错！", e);
		}
	}

}
