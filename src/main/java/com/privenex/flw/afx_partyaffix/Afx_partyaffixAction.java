/*
 * Struts action for party attachment records that routes each request by the inherited task and
 * step values to a list, add, edit, view, delete or query handler. Each handler builds a new
 * Afx_partyaffixBO, passes it the form bean or request parameters, and either forwards to a named
 * mapping or redirects back to the list. After add, edit and delete, it redirects to the list with
 * task=list&step=list, so the page reloads from the database.
 */
package com.privenex.flw.afx_partyaffix;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Afx_partyaffixAction extends ActiveAction {
	
	/**
	 * Checks task, then step; if either is missing or empty, or the task is not one of the six
	 * known values, it shows the error page with the error.paralose message.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response,UserContext user) throws Exception {
		// 确认任务是否为空
		if (task == null||task.equals("")) {
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
		}
		// 确认步骤是否为空
		if (step == null||step.equals("")) {
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));	
		}
		// 对任务的处理，根据任务分别处理
		if (task.equals("list")) {
			// 列出页面
			return doList(mapping, form, request, response,user);
		} else if (task.equals("new")) {
			// 新增页面
			return doAdd(mapping, form, request, response,user);
		} else if (task.equals("edit")) {
			// 修改页面
			return doEdit(mapping, form, request, response,user);
		} else if (task.equals("view")) {
			// 查看页面
			return doView(mapping, form, request, response,user);
		} else if (task.equals("delete")) {
			// 删除
			return doDelete(mapping, form, request, response,user);
		} else if (task.equals("query")) {
			// 查询页面
			return doQuery(mapping, form, request, response,user);
		}
		// 任务参数错误
		return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
	}

    /**
     * Step init only shows the add page; step submit inserts the form bean as a new row.
     */
    public ActionForward doAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response,UserContext user)
	throws Exception{
		if (step.equals("init")){
			// 进入新增页面
			return mapping.findForward("add");
		}else if (step.equals("submit")){
			//提交数据
			Afx_partyaffixBO bo = new Afx_partyaffixBO();
			bo.add((Afx_partyaffixFormBean)form);
			// Redirects to the first list page rather than forwarding, so the browser loads a
			// fresh list request.
			return new ActionForward("/Afx_partyaffix.do?task=list&step=list");
		}else{
			// Any other step returns null, so Struts does not forward anywhere and the response
			// stays as it is.
			return null;
		}
	}
	
	/**
	 * Looks up the row matching the form's AFFIXDOCID and exposes it to the view page as request
	 * attribute form.
	 */
	public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response,UserContext user)
	throws Exception{
		//读取数据
		Afx_partyaffixFormBean bean = (Afx_partyaffixFormBean)form;
		Afx_partyaffixBO bo = new Afx_partyaffixBO();
		request.setAttribute("form",bo.retrieveForm(bean));
		return mapping.findForward("view");
	}
	
	public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response,UserContext user)
	throws Exception{
		// Step init loads the current row for the edit page; step submit writes the form back
		// through bo.update, which finds the row by the bean's AFFIXDOCID flag value.
		if (step.equals("init")){
			//进入修改页面
			Afx_partyaffixFormBean bean = (Afx_partyaffixFormBean)form;
			Afx_partyaffixBO bo = new Afx_partyaffixBO();
			request.setAttribute("form",bo.retrieveForm(bean));
			return mapping.findForward("edit");
		}else if (step.equals("submit")){
			Afx_partyaffixBO bo = new Afx_partyaffixBO();
			bo.update((Afx_partyaffixFormBean)form);
			return new ActionForward("/Afx_partyaffix.do?task=list&step=list");
		}else{
			return null;
		}
	}
	
	/**
	 * 当任务为列出页面时，将步骤处理的分类统一放到此方法进行。
	 */
	public ActionForward doList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
		// Only step list is handled here; any other step shows the error page with error.steplose.
		if (step.equals("list")) {
	        String strPageNO = request.getParameter("pageNO");
	        // 当前页默认为1
	        int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);			
			Afx_partyaffixBO bo = new Afx_partyaffixBO();
			Afx_partyaffixFormBean bean = (Afx_partyaffixFormBean)form;
			// The form bean supplies the filter values, and the same bean goes back to the page as
			// form so the filter fields keep what was typed.
			request.setAttribute("result",bo.query(pageNO,bean));
			request.setAttribute("form",bean);
			return mapping.findForward("list");		
		} else {
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.steplose"));
		}
	}
	
	public ActionForward doDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response,UserContext user)
		throws Exception{
			//删除所选数据
			Afx_partyaffixFormBean bean = (Afx_partyaffixFormBean)form;
			Afx_partyaffixBO bo = new Afx_partyaffixBO();
			// Deletes every row whose AFFIXDOCID is given in the selOperID checkbox values; if
			// none were sent, remove returns 0 and nothing is deleted.
			bo.remove(request.getParameterValues("selOperID"));
			return new ActionForward("/Afx_partyaffix.do?task=list&step=list");
	}

	public ActionForward doQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response,UserContext user)
		throws Exception{
			if (step.equals("init")){
				// Init drops the session attribute where before it shows the query page.
				request.getSession().removeAttribute("where");					
				return mapping.findForward("query");
			}else{
				// Any step other than init returns null, so there is no forward.
				return null;
			}
	}
}
