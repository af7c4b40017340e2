/*
 * Handles the Struts requests for managing MSG_BUSINESS records, choosing a handler from the task
 * value and a phase from the step value. execute checks both values, dispatches to one handler per
 * task, and turns any exception a handler lets through into an error page. Each handler builds a
 * fresh MSG_BUSINESSBO and passes it the form bean or request parameters. It then either stores
 * the result as a request attribute for a named forward, or sends the browser back to the list
 * with task=list&step=list. Add and edit run in two steps: init shows the page and submit writes
 * the record.
 */
package com.privenex.adp.msgbusiness;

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
 * 
 * <p>
 * Title: 短信管理模块
 * </p>
 * 
 * <p>
 * Description: 交易类型管理
 * </p>
 */
public class MSG_BUSINESSAction extends ActiveAction {

	/**
	 * Constructor for MSG_BUSINESSAction.
	 */
	public MSG_BUSINESSAction() {
		super();
	}

	/**
	 * 
	 * <p>
	 * Title: 根据业务操作不同跳转到不同的方法
	 * </p>
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// Both task and step must be non-empty, even for view, delete and set, whose handlers
		// never read step.
		if (task == null || task.equals(""))
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.paralose"));
		if (step == null || step.equals(""))
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.paralose"));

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
			} else if (task.equals("set")) {
				return doSet(mapping, form, request, response, user);
			} else {
				// An unrecognised task gets the same missing-parameter message as an empty one.
				return forwardErrorPage(request, mapping, ResourceReader
						.getMessageFromResource("error.paralose"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Anything a handler throws ends here with the general module message and the
			// exception attached, including a pageNO that fails to parse in doList.
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.adp.msgbusiness"), e);
		}

	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型添加
	 * </p>
	 */
	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// Any step other than init or submit falls through to the final return null, so no error
		// page is shown.
		if (step.equals("init")) {

			return mapping.findForward("add");

		} else if (step.equals("submit")) {
			try {
				// A new BO is built per request because the BO holds a PO whose where clause is
				// set by each call.
				MSG_BUSINESSBO bo = new MSG_BUSINESSBO();
				bo.add((MSG_BUSINESSFormBean) form);
				// After a successful insert the list is rebuilt from scratch, and with no pageNO
				// it opens on page 1.
				return new ActionForward("/MSG_BUSINESS.do?task=list&step=list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping, ResourceReader
						.getMessageFromResource("error.adp.msgbusiness.add"), e);
			}

		}
		return null;
	}

	/**
	 * 
	 * <p>
	 * Title: 查看交易类型详细信息
	 * </p>
	 */
	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		try {
			MSG_BUSINESSFormBean bean = (MSG_BUSINESSFormBean) form;
			MSG_BUSINESSBO bo = new MSG_BUSINESSBO();

			// The lookup uses only the BUSIID of the submitted form, and the loaded record is
			// stored as the "form" attribute for the page.
			request.setAttribute("form", bo.retrieveForm(bean));
			return mapping.findForward("view");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.adp.msgbusiness.view"), e);
		}

	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型修改
	 * </p>
	 */
	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		if (step.equals("init")) {
			try {
				MSG_BUSINESSFormBean bean = (MSG_BUSINESSFormBean) form;
				MSG_BUSINESSBO bo = new MSG_BUSINESSBO();
				request.setAttribute("form", bo.retrieveForm(bean));
				return mapping.findForward("edit");
			} catch (Exception e) {
				e.printStackTrace();
				// Loading the edit page reuses the view error message key.
				return forwardErrorPage(request, mapping, ResourceReader
						.getMessageFromResource("error.adp.msgbusiness.view"),
						e);
			}
		} else if (step.equals("submit")) {
			try {
				MSG_BUSINESSBO bo = new MSG_BUSINESSBO();
				// The BO matches the row on the bean's BUSIID and also writes that same value
				// back, so BUSIID selects the row rather than changing it.
				bo.update((MSG_BUSINESSFormBean) form);
				return new ActionForward("/MSG_BUSINESS.do?task=list&step=list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping, ResourceReader
						.getMessageFromResource("error.adp.msgbusiness.modi"), e);
			}

		}
		return null;
	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型信息列表
	 * </p>
	 */
	public ActionForward doList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		Result result;
		if (step.equals("list")) {
			String strPageNO = request.getParameter("pageNO");

			// With no pageNO the page is 1, and "3" gives 3. Parsing runs outside the try, so text
			// such as "x" throws and is caught by execute instead. The BO fetches 10 rows per
			// page.
			int pageNO = (strPageNO == null) ? 1
					: Integer.parseInt(strPageNO);

			try {
				MSG_BUSINESSBO bo = new MSG_BUSINESSBO();
				MSG_BUSINESSFormBean bean = (MSG_BUSINESSFormBean) form;

				result = bo.query(pageNO, bean);
				request.setAttribute("result", result);
				// The filter bean is returned as "form" so the search fields keep the values the
				// user entered.
				request.setAttribute("form", bean);

				return mapping.findForward("list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping, ResourceReader
						.getMessageFromResource("error.adp.msgbusiness.search"),
						e);
			}

		} else
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.steplose"));

	}

	/**
	 * 
	 * <p>
	 * Title: 交易类型删除
	 * </p>
	 */
	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		try {
			MSG_BUSINESSFormBean bean = (MSG_BUSINESSFormBean) form;

			MSG_BUSINESSBO bo = new MSG_BUSINESSBO();
			// Every checked selOperID value is removed in one call, because the BO joins them into
			// a single IN list.
			bo.remove(request.getParameterValues("selOperID"));
			return new ActionForward("/MSG_BUSINESS.do?task=list&step=list");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.adp.msgbusiness.del"), e);
		}

	}

	/**
	 * 
	 * <p>
	 * Title:关联字典明细查询
	 * </p>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @param user
	 * @throws Exception
	 */
	public ActionForward doSet(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		try {
			MSG_BUSINESSFormBean bean = (MSG_BUSINESSFormBean) form;
			String busiid = bean.getBUSIID();
			String businame = bean.getBUSINAME();
			// Only BUSIID is passed on, appended as the busiid parameter of the MSG_BUSIDIC list
			// request.
			return new ActionForward("/MSG_BUSIDIC.do?task=list&step=list"
					+ "&busiid=" + busiid);
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.adp.msgbusidic.del"), e);

		}

	}
}
