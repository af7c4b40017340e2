/*
 * Struts action behind the history task pages. It reads the task and step values, passes the call
 * to one handler per task, and each handler chooses its phase by step. Every handler that touches
 * data creates a new Flw_historytaskBO. Results go to the JSP as the request attributes form,
 * result and FLW_DEFINES, through a named forward. After add and edit submits, the handler
 * redirects to the list URL instead.
 */
package com.privenex.flw.flw_historytask;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 历史待办列表类
 * 
 */
public class Flw_historytaskAction extends ActiveAction {

	/**
	 * 流程支实现方法
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @return
	 * @throws Exception
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// Both task and step must be present. A missing or empty value goes straight to the error
		// page with the error.paralose message, before any handler runs.
		if ((task == null) || (task.equals(""))) {
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.paralose"));
		}
		if ((step == null) || (step.equals(""))) {
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.paralose"));
		}
		// task picks the handler. Each handler then reads step itself to choose between phases
		// such as init and submit.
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
		else if (task.equals("query")) {
			return doQuery(mapping, form, request, response, user);
		}

		// Any task value not matched above, for example task=print, ends on the same
		// parameter-missing error page.
		return forwardErrorPage(request, mapping, ResourceReader
				.getMessageFromResource("error.paralose"));
	}

	/**
	 * 新增内置动作代码
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// init only shows the entry page. submit stores the form that Struts bound from the
		// request.
		if (step.equals("init")) {
			return mapping.findForward("add");
		} else if (step.equals("submit")) {
			Flw_historytaskBO bo = new Flw_historytaskBO();
			bo.add((Flw_historytaskFormBean) form);
			// redirect: the list must not take the task's fields as criteria (FLW_WAITTASK lacks some)
			return new ActionForward("/Flw_historytask.do?task=list&step=list", true);
		}

		// For an unknown step a null forward is returned, so Struts performs no further
		// forwarding.
		return null;
	}

	/**
	 * 浏览内置动作代码
	 */
	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		Flw_historytaskFormBean bean = (Flw_historytaskFormBean) form;
		Flw_historytaskBO bo = new Flw_historytaskBO();

		// The bound form supplies only the taskno used for the lookup. The record loaded from the
		// database, not the request's form, is exposed as form.
		request.setAttribute("form", bo.retrieveForm(bean));
		return mapping.findForward("view");
	}

	/**
	 * 修改调用的代码
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		if (step.equals("init")) {
			Flw_historytaskFormBean bean = (Flw_historytaskFormBean) form;
			Flw_historytaskBO bo = new Flw_historytaskBO();

			// The edit page starts from the stored values rather than from what the request
			// carried.
			request.setAttribute("form", bo.retrieveForm(bean));

			return mapping.findForward("edit");
		} else if (step.equals("submit")) {
			Flw_historytaskBO bo = new Flw_historytaskBO();
			// update finds the row through the form's tasknoFlag, so the edit page has to send
			// that value back.
			bo.update((Flw_historytaskFormBean) form);
			return new ActionForward("/Flw_historytask.do?task=list&step=list", true);
		}

		return null;
	}

	/**
	 * 列表调用动作代码
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public ActionForward doList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// Only step=list is served here. Any other step gets the error.steplose page.
		if (step.equals("list")) {
			request.setAttribute("FLW_DEFINES",getFlowDefines());
			String strPageNO = request.getParameter("pageNO");

			// With no pageNO the first page is shown, and pageNO=3 asks for the third page. A
			// non-numeric value makes Integer.parseInt throw NumberFormatException.
			int pageNO = (strPageNO == null) ? 1
					: Integer.parseInt(strPageNO);
			Flw_historytaskBO bo = new Flw_historytaskBO();
			Flw_historytaskFormBean bean = (Flw_historytaskFormBean) form;


			// getMyFlwHistory limits the rows to tasks of the logged-in operator, whatever
			// belong_to the form holds.
			request.setAttribute("result", bo.getMyFlwHistory(pageNO, bean, user));
			// The bound form is passed back so the page can show the criteria just used.
			request.setAttribute("form", bean);

			return mapping.findForward("list");
		}

		return forwardErrorPage(request, mapping, ResourceReader
				.getMessageFromResource("error.steplose"));
	}

	/**
	 * 获取流程定义列表(编号和名称)
	 * 
	 * @return List 流程定义列表
	 * @throws Exception
	 */
	private List getFlowDefines() throws Exception {
		PortalPO portalPo = new PortalPO();
		// Each flow definition row becomes a map with keys id and name, kept in flowname order. If
		// the table has no rows, the list is empty.
		BaseBean[] flwDefines = portalPo
				.query("select flowid,flowname from flw_define order by flowname");
		List list = new ArrayList();
		for (int i = 0; i < flwDefines.length; i++) {
			Map define = new HashMap();
			define.put("id", flwDefines[i].get("flowid"));
			define.put("name", flwDefines[i].get("flowname"));
			list.add(define);
		}
		return list;
	}

	/**
	 * 删除操作列表
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		Flw_historytaskFormBean bean = (Flw_historytaskFormBean) form;
		Flw_historytaskBO bo = new Flw_historytaskBO();
		// selOperID carries the TASKNO values of the checked rows, which remove matches in a
		// single IN condition.
		bo.remove(request.getParameterValues("selOperID"));
		// No redirect flag is set, so this is a forward within the same request, unlike the
		// redirects after add and edit.
		return new ActionForward("/Flw_historytask.do?task=list&step=list");
	}

	/**
	 * 查询信息
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public ActionForward doQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		if (step.equals("init")) {
			// Clears any where value kept in the session before the query page is shown.
			request.getSession().removeAttribute("where");
			return mapping.findForward("query");
		}

		return null;
	}

}
