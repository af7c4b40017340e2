/*
 * Dispatches Struts requests for FLW_CTRLTRACE records on the inherited task and step values:
 * execute checks that both are present, then hands off to one do-method per task. Each do-method
 * creates its own Flw_ctrltraceBO and casts the submitted form to Flw_ctrltraceFormBean. It then
 * forwards to a named page for init, view and list, or to the list URL after a write. Unknown
 * tasks reach the error page; an unknown step returns null in doAdd, doEdit and doQuery and
 * reaches an error page in doList.
 */
package com.privenex.flw.flw_ctrltrace;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Flw_ctrltraceAction extends ActiveAction {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
	
		// task and step are not declared in this class, so they come from ActiveAction; a null or
		// empty value in either stops the request with the error.paralose message before any
		// dispatch.
		if ((task == null) || (task.equals("")))
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.paralose"));
		if ((step == null) || (step.equals("")))
			return forwardErrorPage(request, mapping,
					ResourceReader.getMessageFromResource("error.paralose"));
		// Tasks are checked in the order list, new, edit, view, delete, query; any other value,
		// including a different case such as "List", falls through to the error page.
		if(task.equals("list"))
			return doList(mapping, form, request, response,user);		
		if (task.equals("new"))
			return doAdd(mapping, form, request, response,user);
		if (task.equals("edit"))
			return doEdit(mapping, form, request, response,user);
		if (task.equals("view"))
			return doView(mapping, form, request, response,user);					
		if (task.equals("delete"))
			return doDelete(mapping, form, request, response,user);
		if (task.equals("query"))
			return doQuery(mapping, form, request, response,user);				
		return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
	}



	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// Step init only shows the add page; step submit inserts the posted form and goes to the
		// list URL, which carries no pageNO and so shows page 1.
		if (step.equals("init")) {
			return mapping.findForward("add");
		} else if (step.equals("submit")) {
			Flw_ctrltraceBO bo = new Flw_ctrltraceBO();
			bo.add((Flw_ctrltraceFormBean)form);
			return new ActionForward("/Flw_ctrltrace.do?task=list&step=list");
		} else {
			return null;
		}
	}

	public ActionForward doView(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response,UserContext user)
			throws Exception {
		Flw_ctrltraceFormBean bean = (Flw_ctrltraceFormBean)form;
		Flw_ctrltraceBO bo = new Flw_ctrltraceBO();
		request.setAttribute("form", bo.retrieveForm(bean));
		return mapping.findForward("view");
	}

	public ActionForward doEdit(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response,UserContext user)
			throws Exception {
		
		// On init the record is loaded by its traceid to fill the edit page; on submit the BO
		// finds the row by traceidFlag, so the form must carry that value.
		if(step.equals("init")){
			
			Flw_ctrltraceFormBean bean = (Flw_ctrltraceFormBean)form;
			Flw_ctrltraceBO bo = new Flw_ctrltraceBO();
		    request.setAttribute("form", bo.retrieveForm(bean));
			return mapping.findForward("edit");
		}else if(step.equals("submit")){
			Flw_ctrltraceBO bo = new Flw_ctrltraceBO();
			bo.update((Flw_ctrltraceFormBean)form);
			return new ActionForward("/Flw_ctrltrace.do?task=list&step=list");
		}else{
			return null;
		}
	}

	public ActionForward doList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response,UserContext user)
			throws Exception {
	  if(step.equals("list")){
	      //处理翻页的事务
		  String strPageNO = request.getParameter("pageNO");
		  // A missing pageNO means page 1, while pageNO=3 asks the BO for the third page; a
		  // non-numeric value throws NumberFormatException out of this method.
		  int pageNO = (strPageNO == null) ? 1 : Integer
					.parseInt(strPageNO);
		  Flw_ctrltraceBO bo = new Flw_ctrltraceBO();
		  Flw_ctrltraceFormBean bean = (Flw_ctrltraceFormBean)form;
		  request.setAttribute("result",bo.query(pageNO,bean));
		  // The form is stored back as "form" so the list page can show the same search fields.
		  request.setAttribute("form", bean);		//处理查询准备好查询条件
		  return mapping.findForward("list");
		  
	  }	else {
			return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.steplose"));
		}
	}

	public ActionForward doDelete(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response,UserContext user)
			throws Exception {
	
	  Flw_ctrltraceFormBean bean = (Flw_ctrltraceFormBean) form;
	  Flw_ctrltraceBO bo = new Flw_ctrltraceBO();
	  // All checked selOperID values are removed in one BO call, and each must parse as a long or
	  // the BO throws before deleting anything.
	  bo.remove(request.getParameterValues("selOperID"));
	  return new ActionForward("/Flw_ctrltrace.do?task=list&step=list");
	}

	public ActionForward doQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response,UserContext user)
			throws Exception {
		
		if(step.equals("init")){
			HttpSession session = request.getSession();	
			// Removing the session's where attribute clears any earlier search before the query
			// page shows.
			session.removeAttribute("where");
			return mapping.findForward("query");
		}
		return null;
	}

}
