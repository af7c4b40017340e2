package com.privenex.flw.flw_instance;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Flw_instanceAction extends ActiveAction {
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response,
			UserContext user) throws Exception {
		if(task==null||task.equals("")||step==null||step.equals(""))
			return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.paralose"));
		else if(task.equals("list")) return doList( mapping,  form,  request,  response,  user);
		else if(task.equals("new")) return doAdd( mapping,  form,  request,  response,  user);
		else if(task.equals("edit")) return doEdit( mapping,  form,  request,  response,  user);
		else if(task.equals("view")) return doView( mapping,  form,  request,  response,  user);
		else if(task.equals("delete")) return doDelete( mapping,  form,  request,  response,  user);
		else if(task.equals("query")) return doQuery( mapping,  form,  request,  response,  user);
		return	forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.paralose"));
	}

/**
 * <p>
 * Method:doAdd
 * </p>
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @param user Operator
 * @return ActionForward
 * @throws Exception
 */
public ActionForward doAdd(ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response,
	UserContext user) throws Exception {

	if(step.equals("init")) {
		return mapping.findForward("add");
	}else
	if(step.equals("submit")){
		System.out.println(request.getParameter("createtime"));
		Flw_instanceBO bo = new Flw_instanceBO();
		bo.add((Flw_instanceFormBean)form);
		return new ActionForward("/Flw_instance.do?task=list&step=list");
	}
	return null;
}

/**
 * <p>
 * Method:doView
 * </p>
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @param user Operator
 * @return ActionForward
 * @throws Exception
 */
public ActionForward doView(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
        UserContext user) throws Exception {
	Flw_instanceFormBean bean = (Flw_instanceFormBean)form;
	Flw_instanceBO bo = new Flw_instanceBO();
	request.setAttribute("form", bo.retrieveForm(bean));
	return mapping.findForward("view");
}

/**
 * <p>
 * Method:doEdit
 * </p>
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @param user Operator
 * @return ActionForward
 * @throws Exception
 */
public ActionForward doEdit(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user) throws Exception {
	if(step.equals("init")){
		Flw_instanceFormBean bean = (Flw_instanceFormBean)form;
		Flw_instanceBO bo = new Flw_instanceBO();
		request.setAttribute("form", bo.retrieveForm(bean));
		return mapping.findForward("edit");
	}else
	if(step.equals("submit")){
		Flw_instanceBO bo = new Flw_instanceBO();
		bo.update((Flw_instanceFormBean)form);
		return new ActionForward("/Flw_instance.do?task=list&step=list");
	}
	return null;
}

/**
 * <p>
 * Method:doList
 * </p>
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @param user Operator
 * @return ActionForward
 * @throws Exception
 */
public ActionForward doList(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		UserContext user) throws Exception {
	if(step.equals("list")){
		String strPageNO = request.getParameter("pageNO");

		int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);

		Flw_instanceBO bo = new Flw_instanceBO();
		Flw_instanceFormBean bean = (Flw_instanceFormBean)form;
		request.setAttribute("result",bo.query(pageNO,bean));
		request.setAttribute("form", bean);
		return mapping.findForward("list");
	}
	return  forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.steplose"));
}

/**
 * <p>
 * Method:doDelete
 * </p>
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @param user Operator
 * @return ActionForward
 * @throws Exception
 */
public ActionForward doDelete(ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response,
	UserContext user) throws Exception {

	Flw_instanceFormBean bean = (Flw_instanceFormBean)form;
	Flw_instanceBO bo = new Flw_instanceBO();
	bo.remove(request.getParameterValues("selOperID"));
	return new ActionForward("/Flw_instance.do?task=list&step=list");
}

/**
 * <p>
 * Method:doQuery
 * </p>
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @param user Operator
 * @return ActionForward
 * @throws Exception
 */
public ActionForward doQuery(ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response,
	UserContext user) throws Exception {
	if(step.equals("init")){
		request.getSession().removeAttribute("where");
		return mapping.findForward("query");
	}
	return null;
}
}
