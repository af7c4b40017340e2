/*
 * Struts action for the vote workflow: creating a vote from its template, listing new votes,
 * monitoring, passing, rejecting or resetting votes, and listing and answering a user's vote
 * tasks. execute checks the inherited task value, stores task and step as request attributes, and
 * dispatches to one private handler per task code. Two-stage handlers branch on step, load or save
 * through a VoteService, and return a named forward from the mapping. Any exception from a handler
 * is printed and sent to the error page.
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

public class VoteAction extends ActiveAction{
	/**
	 * Task codes compared with task in execute; a code without a branch there ends on the
	 * unmatched-task error page.
	 */
	static String FUNCTION_CREATE = "create";
	static String FUNCTION_VIEW = "view";
	static String FUNCTION_LIST_NEW = "list_new";
	static String FUNCTION_MONITOR_LIST = "monitor_list";
	static String FUNCTION_MONITOR_VIEW = "monitor_view";
	static String FUNCTION_TASK_LIST = "task_list";
	static String FUNCTION_TASK_DO = "task_do";
	static String FUNCTION_DO_PASS = "do_pass";
	static String FUNCTION_DO_REJECT = "do_reject";
	static String FUNCTION_RESET_INIT = "reset_init";

	static String STEP_LIST = "list";

	/**
	 * Step codes read by doCreate and doVoteTask to tell the form-loading request from the
	 * submitting one.
	 */
	static String STEP_INIT = "init";
	static String STEP_CONFIRM = "confirm";
	static String STEP_INPUT = "input";
	static String STEP_EDIT = "edit";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		// A missing or empty task ends on the error page before any attribute is set.
		if(task == null || task.equals(""))
			return forwardErrorPage(request, mapping, "Task parameter does not exist in request ");
		request.setAttribute("task" , task == null ? "" :task);
		// A null step is stored as an empty string.
		request.setAttribute("step", step == null ? "":step);
		try{
			if(task.equals(FUNCTION_CREATE)){//创建投票也算创建操作
				return doCreate(mapping, form, request, response, user);
			}else if(task.equals(FUNCTION_DO_PASS)){
				return doPassVote( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_LIST_NEW)){
				return doListNew( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_MONITOR_LIST)){
				return doMonitorVoteList( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_MONITOR_VIEW)){
				return doMonitorVoteView( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_TASK_LIST)){
				return doVoteTaskList( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_TASK_DO)){
				return doVoteTask( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_DO_REJECT)){
				return doRejectVote( mapping,  form,  request,  response,  user);
			}else if(task.equals(FUNCTION_RESET_INIT)){
				return doResetInitVote(mapping, form, request, response, user);
			}
			return forwardErrorPage(request, mapping, "Can't match the task parameter[task="
					+ task
					+ "]");
		}catch(Exception e){
			// Errors from any handler, including a non-numeric pageNO, end here and reach the
			// error page with the exception attached.
			e.printStackTrace();
			return forwardErrorPage(request, mapping, e.getMessage(),e);
		}
	}

	/**
	 * Resets the vote with the form's id, then returns to the monitor list, as pass and reject
	 * also do.
	 */
	private ActionForward doResetInitVote(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user)throws Exception {
		VoteBean voteForm = (VoteBean)form;
		this.getVoteService(request).resetInitVote(voteForm.getId());
		return mapping.findForward("monitorVoteListAction");
	}

	private ActionForward doCreate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user)throws Exception {
		// init loads the vote for the current user, applies its template values and copies its
		// properties onto the form bean so the input page opens filled in; confirm hands the
		// submitted form to initVote and forwards to listNewVoteAction. Any other step returns a
		// null forward.
		if(STEP_INIT.equals(step)){
			VoteBean voteForm = (VoteBean)form;
			VoteBean vote = this.getVoteService(request).getVote(voteForm.getId(), user);
			vote.setTemplateValuesToVote();
			BeanUtils.copyProperties(voteForm,vote);
			return mapping.findForward("initVoteInputPage");
		}else if(STEP_CONFIRM.equals(step)){
			VoteBean voteForm = (VoteBean)form;
			this.getVoteService(request).initVote(voteForm, user);
			return mapping.findForward("listNewVoteAction");
		}
		return null;
	}

	private ActionForward doPassVote(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user)throws Exception {
		VoteBean voteForm = (VoteBean)form;
		this.getVoteService(request).passVote(voteForm.getId());
		return mapping.findForward("monitorVoteListAction");
	}

	private ActionForward doRejectVote(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user)throws Exception {
		VoteBean voteForm = (VoteBean)form;
		this.getVoteService(request).rejectVote(voteForm.getId());
		return mapping.findForward("monitorVoteListAction");
	}

	private ActionForward doListNew(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		// Lists new votes for the current user at the requested page and exposes the Result as the
		// result attribute.
		Result list = this.getVoteService(request).getNewVoteList(this.getPageNo(request), user);
		request.setAttribute("result", list);
		return mapping.findForward("listNewVotePage");
	}

	private ActionForward doMonitorVoteList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user)throws Exception {
		VoteBean voteForm = (VoteBean)form;
		Result list = this.getVoteService(request).queryVote(voteForm, this.getPageNo(request));
		request.setAttribute("result", list);
		return mapping.findForward("monitorVoteListPage");
	}

	private ActionForward doMonitorVoteView(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user)throws Exception {
		VoteBean voteForm = (VoteBean)form;
		// One service instance serves both lookups; a null task array is replaced by an empty one
		// so the view page always receives an array.
		VoteService voteService = this.getVoteService(request);
		VoteBean vote = voteService.getVote(voteForm.getId(), user);
		VoteTask[] voteTasks = voteService.getAllVoteTask(voteForm.getId());
		if(voteTasks == null) voteTasks = new VoteTask[0];
		request.setAttribute("Vote", vote);
		request.setAttribute("VoteTasks", voteTasks);
		return mapping.findForward("monitorVoteViewPage");
	}

	private ActionForward doVoteTaskList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
		Result list = this.getVoteService(request).getVoteTasks(user, this.getPageNo(request));
		request.setAttribute("result", list);
		return mapping.findForward("listVoteTaskPage");
	}

	private ActionForward doVoteTask(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
			VoteTask taskForm = (VoteTask)form;
			// The operator id comes from the session user before either step, so a confirm request
			// is saved under the logged-in operator whatever the form submitted.
			taskForm.setOperId(user.getOperID());
			if(STEP_INPUT.equals(step)){
				VoteTask task = this.getVoteService(request).getVoteTask(taskForm.getVoteId(), user.getOperID());
				// Copying the stored task replaces every copied property, operator id included;
				// result is then set to 1 before the input page renders.
				BeanUtils.copyProperties(taskForm, task);
				taskForm.setResult(new Integer(1));
				return mapping.findForward("doVoteInputPage");
			}else if(STEP_CONFIRM.equals(step)){
				this.getVoteService(request).doVoteTask(taskForm);
				return mapping.findForward("listVoteTaskAction");
			}
			return null;
	}

	/**
	 * Creates a new VoteBO on each call; the request argument is not read.
	 */
	private VoteService getVoteService(HttpServletRequest request){
		return new VoteBO();
	}

	/**
	 * Page number from the pageNO parameter: absent gives 1, "3" gives 3, and a non-numeric value
	 * throws NumberFormatException, which execute turns into the error page.
	 */
	private int getPageNo(HttpServletRequest request){
		String strPageNO = request.getParameter("pageNO");
		return (strPageNO == null?1:Integer.parseInt(strPageNO));
	}
}
