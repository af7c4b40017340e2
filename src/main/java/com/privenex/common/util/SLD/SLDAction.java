/*
 * Handles requests for the SINGLELEVELDIC dictionary pages, picking a handler from the task and
 * step values inherited from ActiveAction. execute first rejects an empty task or step. It then
 * routes list, add, edit, delete, typeList, itemList, delType and delItem to one method each, and
 * sends any other task to the error page. Every handler creates its own SLDBO, casts the request's
 * form to SLDFormBean where it needs one, and turns any exception into an error page after
 * printing its stack trace. Handlers that change data finish by forwarding to another SLD.do URL,
 * so the refreshed page is built by a second pass through execute.
 */
package com.privenex.common.util.SLD;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.portal.PortalApp;
import com.privenex.portal.PortalParas;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SLDAction
    extends ActiveAction {
	
	public ActionForward execute(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception {
		
		// Both checks run before any task is matched, so even tasks that ignore step, such as
		// delete, still need a non-empty step.
		if (task == null || task.equals("")) {
			return forwardErrorPage(request, mapping, "操作类型参数丢失！");
		}
		else if (step == null || step.equals("")) {
			return forwardErrorPage(request, mapping, "操作步骤参数丢失！");
		}
		else if (task.equals("list")) {
			return doViewList(mapping, form, request, reponse, user);
		}
		else if (task.equals("add")) {
			return doAdd(mapping, form, request, reponse, user);
		}
		else if (task.equals("edit")) {
			return doEdit(mapping, form, request, reponse, user);
		}
		else if (task.equals("delete")) {
			return doDelete(mapping, form, request, reponse, user);
		}
		else if (task.equals("typeList")) {
			return doViewTypeList(mapping, form, request, reponse, user);
		}
		else if (task.equals("itemList")) {
			return doViewItemList(mapping, form, request, reponse, user);
		}
		else if (task.equals("delType")) {
			return doDelType(mapping, form, request, reponse, user);
		}
		else if (task.equals("delItem")) {
			return doDelItem(mapping, form, request, reponse, user);
		}
		else {
			return forwardErrorPage(request, mapping, "操作类型参数不存在！");
		}
	}
	
	public ActionForward doViewList(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		try {
			// Only the step "list" is accepted; "init" or "submit" reach the error page.
			if (step.equals("list")) {
				return forward(mapping.findForward("list"));
			}
			else {
				return forwardErrorPage(request, mapping, "操作步骤参数不存在！");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "取单级字典列表信息出错！");
		}
	}
	
	public ActionForward doAdd(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		SLDFormBean bean;
		SLDBO bo;
		try {
			bean = (SLDFormBean)form;
			bo = new SLDBO();
			
			// init reads typeID from the raw request parameter for the page, while the sort
			// selector uses the form bean's typeID. A missing parameter becomes an empty string.
			if (step.equals("init")) {
				String typeID = request.getParameter("typeID");
				// The filter string excludes rows whose STATUS equals PortalParas.STATUS_DELETE,
				// with the constant concatenated into the SQL text.
				request.setAttribute("sortSel", PortalApp.getSortSel("SINGLELEVELDIC", "TYPEID", bean.getTypeID(),
						false, "STATUS <> '" + PortalParas.STATUS_DELETE + "'"));
				
				request.setAttribute("types", bo.getTypes());
				request.setAttribute("typesInfo", bo.getTypeList());
				request.setAttribute("typeID", typeID == null ? "" : typeID);
				
				return forward(mapping.findForward("add"));
			}
			else if (step.equals("submit")) {
				// After adding, the success marker is set and control returns to the init step for
				// the same type. For example, typeID A03 gives
				// /SLD.do?task=add&step=init&typeID=A03.
				bo.add(bean);
				request.setAttribute("success", "1");
				return forward("/SLD.do?task=add&step=init&typeID=" + bean.getTypeID());
			}
			else {
				return forwardErrorPage(request, mapping, "操作步骤参数不存在！");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "添加单级字典信息出错！", e);
		}
		
	}
	
	public ActionForward doEdit(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		SLDFormBean bean;
		SLDBO bo;
		try {
			bo = new SLDBO();
			bean = (SLDFormBean)form;
			
			if (step.equals("init")) {
				// The retrieved bean replaces the submitted form and is exposed as the form
				// attribute. Unlike doAdd, getSortSel receives true as its fourth argument here.
				bean = bo.retrieve(bean);
				request.setAttribute("sortSel", PortalApp.getSortSel("SINGLELEVELDIC", "TYPEID", bean.getTypeID(),
						true, "STATUS <> '" + PortalParas.STATUS_DELETE + "'"));
				request.setAttribute("form", bean);
				return forward(mapping.findForward("edit"));
			}
			else if (step.equals("submit")) {
				bo.update(bean, user);
				request.setAttribute("success", "1");
				// intValue() on a null systemID throws NullPointerException after bo.update has
				// already run. The catch below turns that into the error page.
				return forward("/SLD.do?task=edit&step=init&systemID=" + bean.getSystemID().intValue());
			}
			else {
				return forwardErrorPage(request, mapping, "操作步骤参数不存在！");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "修改单级字典信息出错！", e);
		}
		
	}
	
	public ActionForward doDelete(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		// Removes the entry without looking at step, then returns to the add page for the removed
		// entry's type with the deleteSuccess marker.
		try {
			SLDFormBean bean = (SLDFormBean)form;
			SLDBO bo = new SLDBO();
			bo.remove(bean);
			request.setAttribute("success", "deleteSuccess");
			return forward("/SLD.do?task=add&step=init&typeID=" + bean.getTypeID());
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "删除单级字典信息出错！");
		}
		
	}
	
	public ActionForward doViewTypeList(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		try {
			SLDFormBean bean = (SLDFormBean)form;
			SLDBO bo = new SLDBO();
			// The form cast above is not used; only bo.getTypeList() feeds the page.
			request.setAttribute("types", bo.getTypeList());
			return forward(mapping.findForward("typeList"));
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "查看单级字典归类列表出错！");
		}
		
	}
	
	public ActionForward doViewItemList(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		try {
			// Filters by the typeID request parameter rather than the form bean, and passes it on
			// unchanged, null included.
			String typeID = request.getParameter("typeID");
			SLDFormBean bean = (SLDFormBean)form;
			SLDBO bo = new SLDBO();
			request.setAttribute("items", bo.getItemList(typeID));
			return forward(mapping.findForward("itemList"));
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "查看单级字典外部代码列表出错！");
		}
		
	}
	
	public ActionForward doDelType(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		try {
			SLDFormBean bean = (SLDFormBean)form;
			SLDBO bo = new SLDBO();
			// Returns to the type list with step=init. doViewTypeList ignores step, so any
			// non-empty value would pass.
			bo.delType(bean);
			return forward("/SLD.do?task=typeList&step=init");			
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "删除单级字典信息出错！");
		}
		
	}
	
	public ActionForward doDelItem(
			ActionMapping mapping,
	        ActionForm form,
	        HttpServletRequest request,
	        HttpServletResponse reponse,
	        UserContext user) throws Exception, SQLException {
	
		try {
			SLDFormBean bean = (SLDFormBean)form;
			SLDBO bo = new SLDBO();
			// Follows the same flow as doDelete, but removes through delItem and returns to the
			// add page for the bean's type.
			bo.delItem(bean);
			request.setAttribute("success", "deleteSuccess");
			return forward("/SLD.do?task=add&step=init&typeID=" + bean.getTypeID());			
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "删除单级字典信息出错！");
		}
		
	}
	
}
