/*
 * Dispatches requests for MES adapter records by the inherited task and step values. execute
 * checks that both are non-empty, picks a handler by task, and turns any exception into an error
 * page. Handlers that touch data create a fresh Mes_adapterBO and pass it the Struts form cast to
 * Mes_adapterFormBean. They then either forward to a named mapping with request attribute form or
 * result set, or, after a successful add, update or delete, forward to
 * /Mes_adapter.do?task=list&step=list so the list reloads. Each handler decides which step names
 * it accepts.
 */
package com.privenex.adp.mes_adapter;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * mes适配器数据 控制层
 */
public class Mes_adapterAction extends ActiveAction {
	public org.apache.struts.action.ActionForward execute(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user)
		throws Exception {

	// Both parameters are needed before dispatch; a missing or empty task or step gives the same
	// missing-parameter error page.
	if (task == null || task.equals(""))	
	 return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
	
	if (step == null || step.equals(""))
		return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));

	// Exceptions that a handler lets escape its own try blocks land in this catch and show the
	// generic adapter error page.
	try {
		if (task.equals("list") ) {
			return this.doList(mapping, form, request, response,user);
		}
		if (task.equals("new")) {
			return this.doAdd(mapping, form, request, response,user);
		}
		if (task.equals("edit")) {
			return this.doEdit(mapping, form, request, response,user);
		}
		if (task.equals("view")) {
			return this.doView(mapping, form, request, response,user);
		}
		if (task.equals("delete")) {
			return this.doDelete(mapping, form, request, response,user);
		}
		if (task.equals("query")) {
			return this.doQuery(mapping, form, request, response,user);
		}
		// An unknown task value, such as "copy", falls through every test to the missing-parameter
		// error.
		return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
	} catch (Exception e) {
		return forwardErrorPage(
			request,
			mapping,
			ResourceReader.getMessageFromResource("error.adp.mes_adapter"),e);
	}
	}

	/**
	 * Adding takes two steps: step init shows the empty add page, and step submit stores the
	 * posted form and then forwards to the list. Any other step returns null, leaving Struts with
	 * no forward.
	 */
	public org.apache.struts.action.ActionForward doAdd(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user)
		throws Exception {

		if (step.equals("init")){
			return mapping.findForward("add");	
		}
		
		if (step.equals("submit")){
			try {
				Mes_adapterBO bo = new Mes_adapterBO();
				// The BO assigns a new ADAPTERID from the key generator before the insert, so the
				// posted form needs no id.
				bo.add((Mes_adapterFormBean)form);
			} catch (Exception e) {
				return forwardErrorPage(
					request,
					mapping,
					ResourceReader.getMessageFromResource("error.adp.mes_adapter.add"),e);
			}	
			return new ActionForward("/Mes_adapter.do?task=list&step=list");
		}
			
		return null;
	}

	/**
	 * Loads one record by the form's adapterid and puts it in request attribute form for the view
	 * page.
	 */
	public org.apache.struts.action.ActionForward doView(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user)
		throws Exception {
			
		try {	
			Mes_adapterFormBean bean = (Mes_adapterFormBean)form ;
			Mes_adapterBO bo = new Mes_adapterBO();
			request.setAttribute("form", bo.retrieveForm(bean));
			
			return mapping.findForward("view");
		} catch (Exception e) {
			return forwardErrorPage(
				request,
				mapping,
				ResourceReader.getMessageFromResource("error.adp.mes_adapter.view"),e);
		}	
	}

	/**
	 * Step init loads the record as doView does but forwards to the edit page; step submit writes
	 * the posted form back and returns to the list.
	 */
	public org.apache.struts.action.ActionForward doEdit(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user)
		throws Exception {
			
		if (step.equals("init")){
			try {
				Mes_adapterFormBean bean = (Mes_adapterFormBean)form ;
				Mes_adapterBO bo = new Mes_adapterBO();
				
				request.setAttribute("form", bo.retrieveForm(bean));
				return mapping.findForward("edit");
			} catch (Exception e) {
			return forwardErrorPage(
				request,
				mapping,
				ResourceReader.getMessageFromResource("error.adp.mes_adapter.view"),e);
			}			
		}
			
		if (step.equals("submit")){
			try {
				Mes_adapterBO bo = new Mes_adapterBO();
				// The BO matches the row by the form's adapteridFlag, not adapterid, so the edit
				// page has to post the original id in that field.
				bo.update((Mes_adapterFormBean)form);
				return new ActionForward("/Mes_adapter.do?task=list&step=list");
			} catch (Exception e) {
				return forwardErrorPage(
				request,
				mapping,
				ResourceReader.getMessageFromResource("error.adp.mes_adapter.modi"),e);	
			}	
		}
					
		return null;
	}

	/**
	 * Only step list is handled; it runs a paged search that uses the posted form fields as
	 * filters.
	 */
	public org.apache.struts.action.ActionForward doList(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user)
		throws Exception {
			
		if (step.equals("list")){
			String strPageNO = request.getParameter("pageNO");
			
			// A missing pageNO means page 1. The parse sits outside the try, so a non-numeric
			// value is caught in execute instead of showing the search error.
			int pageNO = (strPageNO == null) ? 
				1 : Integer.parseInt(strPageNO);
			
			try {
				Mes_adapterBO bo = new Mes_adapterBO();	
				Mes_adapterFormBean bean = (Mes_adapterFormBean)form ;	 
				
				request.setAttribute("result", bo.query(pageNO,bean));
				// The form goes back as attribute form so the list page can show the filter values
				// again.
				request.setAttribute("form", bean);
				return mapping.findForward("list");
			} catch (Exception e) {
				return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.adp.mes_adapter.search"),e);
			}
		}
		
		return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.steplose"));
	}

	public org.apache.struts.action.ActionForward doDelete(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user)
		throws Exception {
	
		try {
			Mes_adapterFormBean bean = (Mes_adapterFormBean)form ;
			Mes_adapterBO bo = new Mes_adapterBO();
			// EX_INTERFACE rows and their FUN_PARAMETER rows are removed first; the MES_ADAPTER
			// rows named by the checked selOperID values are removed after them.
			bo.delEx_interface(request.getParameterValues("selOperID"));
			bo.remove(request.getParameterValues("selOperID"));
			return new ActionForward("/Mes_adapter.do?task=list&step=list");		

		} catch (Exception e) {
			return forwardErrorPage(
			request,
			mapping,
			ResourceReader.getMessageFromResource("error.adp.mes_adapter.del"),e);	
		}
	}
	
	/**
	 * Step init clears the session attribute where and shows the query page; any other step
	 * returns null.
	 */
	public org.apache.struts.action.ActionForward doQuery(
		ActionMapping mapping,
		org.apache.struts.action.ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,UserContext user) throws Exception {
			
		if (step.equals("init")){
			request.getSession().removeAttribute("where");
			return mapping.findForward("query");			
		}
			
		return null;
	}
}
