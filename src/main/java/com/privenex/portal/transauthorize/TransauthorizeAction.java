/*
 * Routes a transfer authorisation request to list, add, edit, view or delete handling, using the
 * inherited task and step values. Each handler stamps the session operator's id onto the form
 * bean, calls a fresh TransauthorizeBO and places the result in request attributes for the page.
 * After a successful insert, update or delete, control goes back to the list task, so the
 * refreshed list is shown. Failures are printed and sent to the error page with a message key for
 * that operation.
 */
package com.privenex.portal.transauthorize;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action for transfer authorisation records. It dispatches on the inherited task and step
 * values, and every call works on its own bo and bean.
 */
public class TransauthorizeAction extends ActiveAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		TransauthorizeFormBean bean = (TransauthorizeFormBean) form;
		// A null or empty task, or a null or empty step, goes straight to the error.paralose page
		// before any handler runs, so every handler can call step.equals without a null check.
		if (task != null && !task.equals("")) {
			if (step != null && !step.equals("")) {
				try {
					// Only the five task names below are accepted; any other task also ends on
					// error.paralose.
					if (task.equals("list")) {// 查询

						return doList(mapping, form, request, response, user);
					} else if (task.equals("new")) {// 新增
						return doAdd(mapping, form, request, response, user);
					} else if (task.equals("edit")) {// edit
						return doEdit(mapping, form, request, response, user);
					} else if (task.equals("view")) {// view
						return doView(mapping, form, request, response, user);
					} else if (task.equals("delete")) {// delete
						return doDelete(mapping, form, request, response, user);
					} else {
						// the params can't identify
						return forwardErrorPage(request, mapping,
								ResourceReader
										.getMessageFromResource("error.paralose"));
					}
				} catch (Exception e) {
					// Catches what a handler lets escape, such as the NumberFormatException doList
					// can throw when parsing pageNO outside its own try block.
					e.printStackTrace();
					return forwardErrorPage(
							request,
							mapping,
							ResourceReader
									.getMessageFromResource("error.credit.transauthorize"),
							e);
				}
			} else
				// the params can't identify
				return forwardErrorPage(request, mapping, ResourceReader
						.getMessageFromResource("error.paralose"));
		} else
			// the params can't identify
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.paralose"));
	}

	/**
	 * @description 增加一条新记录
	 * @throws Exception
	 */
	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// A new BO is built per call, so the where clause and form bean held by its PO never carry
		// over from an earlier request.
		TransauthorizeBO bo = new TransauthorizeBO();
		TransauthorizeFormBean bean = (TransauthorizeFormBean) form;
		// The session operator id overwrites any value bound from the request, and the BO filters
		// records by this id.
		bean.setCurrOperid(user.getOperID());

		if (step.equals("init")) {// 初始化页面
			request.setAttribute("form", bean);
			// transRoleids is a map from ROLEID to ROLENAME holding the roles of the current
			// operator.
			request.setAttribute("transRoleids", bo.getCurRoleID(user
					.getOperID()));
			// 转向新增页面
			return mapping.findForward("add");
		} else if (step.equals("submit")) {// 提交insert操作

			try {
				bo.add(bean);
				// A forward to the list task, so the page shows the list including the new row.
				return (new ActionForward(
						"/Transauthorize.do?task=list&step=list"));
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(
						request,
						mapping,
						ResourceReader
								.getMessageFromResource("error.credit.transauthorize.add"),
						e);
			}
		}
		// A step other than init or submit reaches here and the method returns null.
		return null;
	}

	/**
	 * @description view a record
	 * @throws Exception
	 */
	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		TransauthorizeBO bo = new TransauthorizeBO();
		TransauthorizeFormBean bean = (TransauthorizeFormBean) form;
		try {
			bean.setCurrOperid(user.getOperID());
			// The lookup matches both TRANSID and the current operator, so a record owned by
			// another operator is not found here.
			TransauthorizeFormBean curForm = bo.retrieveForm(bean);
			request.setAttribute("form", curForm);
			// 转向view页面
			return mapping.findForward("view");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(
					request,
					mapping,
					ResourceReader
							.getMessageFromResource("error.credit.transauthorize.view"),
					e);
		}

	}

	/**
	 * @description 编辑一条记录
	 * @throws Exception
	 */
	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		TransauthorizeBO bo = new TransauthorizeBO();
		TransauthorizeFormBean bean = (TransauthorizeFormBean) form;
		bean.setCurrOperid(user.getOperID());
		if (step.equals("init")) {
			try {
				// The role map is loaded before the record, as on the add page.
				request.setAttribute("transRoleids", bo.getCurRoleID(user.getOperID()));
				TransauthorizeFormBean curForm = bo.retrieveForm(bean);
				request.setAttribute("form", curForm);
				// 转向编辑页面
				return mapping.findForward("edit");
			} catch (Exception e) {
				e.printStackTrace();
				// Load failures reuse the view message key; only a failed submit uses the modi
				// key.
				return forwardErrorPage(
						request,
						mapping,
						ResourceReader
								.getMessageFromResource("error.credit.transauthorize.view"),
						e);
			}

		} else if (step.equals("submit")) {
			try {
				// update copies the stored creation date into the bean before writing, so an edit
				// keeps the original date.
				bo.update(bean);
				return (new ActionForward(
						"/Transauthorize.do?task=list&step=list"));
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(
						request,
						mapping,
						ResourceReader
								.getMessageFromResource("error.credit.transauthorize.modi"),
						e);
			}
		}

		// Same as doAdd: any other step returns null.
		return null;
	}

	/**
	 * @description search list
	 * @throws Exception
	 */
	public ActionForward doList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		TransauthorizeBO bo = new TransauthorizeBO();
		TransauthorizeFormBean bean = (TransauthorizeFormBean) form;
		Result result;
		if (step.equals("list")) {
			// 初始化变量
			String strPageNO = request.getParameter("pageNO");
			// A missing pageNO means page 1, so "pageNO" absent gives 1 and "3" gives 3; a
			// non-numeric value throws before the try block.
			int pageNO = strPageNO == null ? 1 : Integer
					.parseInt(strPageNO);
			try {

				bean.setCurrOperid(user.getOperID());
				// The bean keeps whatever filters were bound from the request; its TRANSID is used
				// as a condition, and the operator id is always added.
				result = bo.query(pageNO, bean);
				// forward list page
				request.setAttribute("result", result);
				request.setAttribute("form", bean);
				return mapping.findForward("list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(
						request,
						mapping,
						ResourceReader
								.getMessageFromResource("error.credit.transauthorize.search"),
						e);
			}
		} else {
			// Any step other than list ends on error.steplose.
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.steplose"));
		}
	}

	/**
	 * @description 删除一条或者多条记录
	 * @throws Exception
	 */
	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		TransauthorizeBO bo = new TransauthorizeBO();
		try {
			// 获取所有要删除的记录id
			String[] chk = request.getParameterValues("selOperID");
			// 执行删除操作
			bo.remove(chk, user.getOperID());
			return (new ActionForward("/Transauthorize.do?task=list&step=list"));
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(
					request,
					mapping,
					ResourceReader
							.getMessageFromResource("error.credit.transauthorize.del"),
					e);
		}
	}
}
