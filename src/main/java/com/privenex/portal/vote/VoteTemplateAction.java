/*
 * Handles the vote template web requests under Struts. The inherited task parameter selects
 * listing or updating, and the inherited step parameter selects the phase of an update. Both are
 * copied into request attributes for the pages. An update is a two-step flow: init loads the
 * stored template into the form for editing, and confirm saves the submitted form. Any exception
 * is turned into the error page.
 */
package com.privenex.portal.vote;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VoteTemplateAction extends ActiveAction {

	static String FUNCTION_CREATE = "create";

	static String FUNCTION_VIEW = "view";

	static String FUNCTION_UPDATE = "update";

	static String FUNCTION_LIST_ALL = "list_all";

	static String STEP_LIST = "list";

	static String STEP_INIT = "init";

	static String STEP_CONFIRM = "confirm";

	static String STEP_INPUT = "input";

	static String STEP_EDIT = "edit";

	/**
	 * Only "list_all" and "update" are dispatched; any other non-empty task goes to the error page
	 * naming that task.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {

		// A missing or empty task stops the request before any attribute is set.
		if (task == null || task.equals(""))
			return forwardErrorPage(request, mapping, "Task parameter does not exist in request ");

		request.setAttribute("task", task == null ? "" : task);
		request.setAttribute("step", step == null ? "" : step);

		// Exceptions from either handler, including a bad page number, are printed and shown on
		// the error page with their message.
		try {
			if (task.equals(FUNCTION_LIST_ALL)) {
				return doListAll(mapping, form, request, response, user);
			}			
			if (task.equals(FUNCTION_UPDATE)) {
				return doUpdate(mapping, form, request, response, user);
			}
			return forwardErrorPage(request, mapping, "Can't match the task parameter[" + "task=" + task + "]");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, e.getMessage(), e);
		}
	}
	/**
	 * With step init, the stored template's properties are copied onto the submitted form so the
	 * input page shows current values. With confirm, the form itself is saved and the request goes
	 * on to the list action. Any other step returns null, so Struts takes no forward.
	 */
	private ActionForward doUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, UserContext user) throws Exception{
		VoteTemplate templateForm = (VoteTemplate)form;
		if(VoteTemplateAction.STEP_INIT.equals(step)){
			VoteTemplate voteTemplate = getVoteTemplateService(request).getVoteTemplate(templateForm.getId());
			BeanUtils.copyProperties(templateForm, voteTemplate);
			return mapping.findForward("updateVoteTemplateInputPage");
		}else if(VoteTemplateAction.STEP_CONFIRM.equals(step)){
			getVoteTemplateService(request).updateVoteTemplate(templateForm, user);
			return mapping.findForward("listVoteTemplateAction");
		}
		return null;
	}
	
	private ActionForward doListAll(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, UserContext user) throws Exception {
		Result list = getVoteTemplateService(request).getAllVoteTemplateList(getPageNo(request));
		request.setAttribute("result", list);
		return mapping.findForward("listVoteTemplatePage");
	}
	
	/**
	 * A new BO is created on each call; the request is not used.
	 */
	private VoteTemplateService getVoteTemplateService(HttpServletRequest request) {
		return new VoteTemplateBO();
	}
	
	/**
	 * A missing pageNO means page 1; a value such as "abc" throws NumberFormatException, which
	 * execute reports.
	 */
	private int getPageNo(HttpServletRequest request) {
		String strPageNO = request.getParameter("pageNO");
		return strPageNO == null ? 1 : Integer.parseInt(strPageNO);
	}

}
