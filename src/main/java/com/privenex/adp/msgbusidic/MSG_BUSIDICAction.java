/*
 * Struts action that maintains MSG_BUSIDIC rows, each pairing a business code (BUSIID) with a data
 * code (DICID). execute checks the inherited task and step values and then dispatches to the list,
 * new, edit, view or delete handler. Each handler creates a fresh MSG_BUSIDICBO, hands it the
 * bound form bean, and then either forwards to a named mapping or returns a forward to the list
 * URL. New and edit run in two steps: init shows the page and submit writes the change. Failures
 * go to the shared error page with a message key chosen per operation.
 */
package com.privenex.adp.msgbusidic;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSG_BUSIDICAction extends ActiveAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		// A missing task or step is rejected before dispatch, so the handlers can call step.equals
		// without a null check.
		if ((task == null) || task.equals("")) {
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.paralose"));
		}

		if ((step == null) || step.equals("")) {
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.paralose"));
		}

		// 根据task和step，转向不同的方法
		try {
			// An unknown task gets the same missing-parameter error. Exceptions that escape any
			// handler, such as a bad pageNO in doList, are caught below.
			if (task.equals("list")) {
				return this.doList(mapping, form, request, response, user);
			} else if (task.equals("new")) {
				return this.doAdd(mapping, form, request, response, user);
			} else if (task.equals("edit")) {
				return this.doEdit(mapping, form, request, response, user);
			} else if (task.equals("view")) {
				return this.doView(mapping, form, request, response, user);
			} else if (task.equals("delete")) {
				return this.doDelete(mapping, form, request, response, user);
			} else {
				return forwardErrorPage(request, mapping,
						ResourceReader.getMessageFromResource("error.paralose"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.adp.msgbusidic"), e);
		}
	}

	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		// init only echoes the posted form back to the add page and reads nothing from the
		// database.
		if (step.equals("init")) {
			MSG_BUSIDICFormBean myForm = (MSG_BUSIDICFormBean) form;
			System.out.print(myForm.getBUSIID());
			request.setAttribute("form", myForm);
			return mapping.findForward("add");
		} else if (step.equals("submit")) {
			try {
				MSG_BUSIDICBO bo = new MSG_BUSIDICBO();
				bo.add((MSG_BUSIDICFormBean) form);
				// After a successful insert the user goes back to the list with
				// task=list&step=list, which doList accepts.
				return new ActionForward("/MSG_BUSIDIC.do?task=list&step=list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping,
						ResourceReader.getMessageFromResource("error.adp.msgbusidic.add"), e);
			}
		}

		// Any step other than init or submit returns null, so no forward is chosen.
		return null;
	}

	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		try {
			MSG_BUSIDICFormBean myForm = (MSG_BUSIDICFormBean) form;
			MSG_BUSIDICBO bo = new MSG_BUSIDICBO();
			request.setAttribute("form", bo.retrieveForm(myForm));
			return mapping.findForward("view");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.adp.msgbusidic.view"), e);
		}

	}

	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		if (step.equals("init")) {
			try {

				MSG_BUSIDICFormBean myForm = (MSG_BUSIDICFormBean) form;
				MSG_BUSIDICBO bo = new MSG_BUSIDICBO();
				// Loads the stored row by the posted BUSIID and DICID, as view does, but forwards
				// to the edit page.
				request.setAttribute("form", bo.retrieveForm(myForm));
				return mapping.findForward("edit");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping,
						ResourceReader.getMessageFromResource("error.adp.msgbusidic.view"), e);
			}
		} else if (step.equals("submit")) {
			try {
				MSG_BUSIDICBO bo = new MSG_BUSIDICBO();
				bo.update((MSG_BUSIDICFormBean) form);
				return new ActionForward("/MSG_BUSIDIC.do?task=list&step=list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping,
						ResourceReader.getMessageFromResource("error.adp.msgbusidic.modi"), e);
			}
		}

		return null;
	}

	public ActionForward doList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		if (step.equals("list")) {
			String strPageNO = request.getParameter("pageNO");
			// No pageNO means page 1, and "3" selects page 3. A non-numeric value makes parseInt
			// throw outside the inner try, so execute reports it under the general error key.
			int pageNO = (strPageNO == null) ? 1 : Integer
					.parseInt(strPageNO);
			try {
				MSG_BUSIDICBO bo = new MSG_BUSIDICBO();
				MSG_BUSIDICFormBean myform = (MSG_BUSIDICFormBean) form;
				request.setAttribute("result", bo.query(pageNO, myform));
				request.setAttribute("form", myform);
				return mapping.findForward("list");
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping,
						ResourceReader.getMessageFromResource("error.adp.msgbusidic.search"), e);
			}
		} else {
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.steplose"));
		}
	}

	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {

		try {
			MSG_BUSIDICFormBean myform = (MSG_BUSIDICFormBean) form;
			MSG_BUSIDICBO bo = new MSG_BUSIDICBO();
			// Deletes the checked selOperID values, taken as DICIDs, only within the form's
			// BUSIID.
			bo.remove(myform.getBUSIID(), request.getParameterValues("selOperID"));
			return new ActionForward("/MSG_BUSIDIC.do?task=list&step=list");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.adp.msgbusidic.del"), e);
		}
	}
}
