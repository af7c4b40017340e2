/*
 * A Struts action that dispatches on the inherited task and step fields. It lists client managers
 * through AuthBO, shows which customers a manager already has, and saves a new assignment. execute
 * rejects an empty task or step, then sends "list" to doViewList and "distributeCust" to
 * doDistributeCust. doAdd and doDelete are not reached from execute. Exceptions are printed and
 * turned into an error page through forwardErrorPage.
 */
package com.privenex.auth;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AuthAction extends ActiveAction {

	public AuthAction() {

	}

	/**
	 * task is checked before step, so a request missing both reports only the missing task.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		if (this.task == null || this.task.equals("")) {
			return forwardErrorPage(request, mapping, "操作任务参数不存在");
		} else if (this.step == null || this.step.equals("")) {
			return forwardErrorPage(request, mapping, "操作步骤参数不存在");
		}
		
		try {
			if (task.equals("list")) {
				return doViewList(mapping, form, request, response, user);
			} else if(task.equals("distributeCust")) {//为客户经理分配客户
				return doDistributeCust(mapping, form, request, response, user);		
			} else {
				return forwardErrorPage(request, mapping, "操作类型参数不存在");
			}
		} catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "角色信息维护错误", e);
		}
		
	}
	
	/**
	 * 添加角色权限信息
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param user UserContext
	 * @throws Exception
	 * @return ActionForward
	 */
	public ActionForward doAdd(ActionMapping mapping,
			    ActionForm form, HttpServletRequest request,
				HttpServletResponse response, UserContext user) throws Exception {

		try {
			// "init" shows the form. "submit" saves through AuthBO.add and sets success to "1" for
			// the same page. Any other step returns null.
			if (step.equals("init")) {
				return mapping.findForward("add");
			} else if (step.equals("submit")) {
				AuthBO bo = new AuthBO();
				AuthFormBean bean = (AuthFormBean)form;
				bo.add(bean,user);
				
				request.setAttribute("success", "1");
				return mapping.findForward("add");
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "添加角色信息时错误", e);
		}
	}

	public ActionForward doViewList(ActionMapping mapping,
				ActionForm form, HttpServletRequest request,
				HttpServletResponse response, UserContext user)
				throws Exception {
		// "list" only forwards to the outer page without a query. "innerList" falls through to the
		// query below. Any other step goes to the error page.
		if (step.equals("list")) {
			return mapping.findForward("list");
		}
		else if (step.equals("innerList")) {
			
		}else {
			return forwardErrorPage(request, mapping, "操作步骤不正确");
		}
		

		String strPageNO = request.getParameter("pageNO");
		// pageNO defaults to 1 when absent. A non-numeric value throws here, outside the try, and
		// execute turns it into its error page.
		int pageNO = strPageNO != null ? Integer.parseInt(strPageNO) : 1;

		try {
			AuthBO bo = new AuthBO();
			AuthFormBean bean = (AuthFormBean)form;
			// The page receives the query result as "result" and the submitted bean back as
			// "form".
			request.setAttribute("result", bo.query(pageNO,bean,user));
			request.setAttribute("form", bean);
			return forward(mapping.findForward("innerList"));

		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "查询角色信息时错误", e);
		}		
	}

	/**
	 * 删除角色权限信息
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param user UserContext
	 * @throws Exception
	 * @return ActionForward
	 */
	public ActionForward doDelete(ActionMapping mapping,
			 ActionForm form, HttpServletRequest request,
				HttpServletResponse response, UserContext user) throws Exception {

		try {

			// Sets the success flag and reuses the add page's forward.
			request.setAttribute("success", "1");
			return mapping.findForward("add");
			
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "删除角色信息时错误", e);
		}	
	}
	
	/**
	 * 角色分配客户或机构
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param user UserContext
	 * @throws Exception
	 * @return ActionForward
	 */
	public ActionForward doDistributeCust(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response, UserContext user) throws Exception {
		try {
			AuthFormBean bean = (AuthFormBean) form;
			AuthBO bo = new AuthBO();	
			// Steps follow the assignment flow: "init" opens the page, "climgrList" picks a
			// manager, "custList" shows that manager's customers, and "submit" saves.
			if (step.equals("init")) {
				return forward(mapping.findForward("disMng"));
			} else if(step.equals("climgrList")){//选择客户经理
				String strPageNO = request.getParameter("pageNO");
				// Paging works as in doViewList, but here a query failure gives a manager-specific
				// error message.
				int pageNO = strPageNO != null ? Integer.parseInt(strPageNO) : 1;
				
				try {
					request.setAttribute("result", bo.query(pageNO,bean,user));
					request.setAttribute("form", bean);
					return forward(mapping.findForward("disCliMgrList"));

				} catch (Exception e) {
					e.printStackTrace();
					return forwardErrorPage(request, mapping, "查询客户经理信息时错误", e);
				}		
			} else if(step.equals("custList")) {//列出客户
				String cliMgrID = request.getParameter("cliMgrID");
				// The cliMgrID request parameter wins; the form bean's manager id is used only
				// when the parameter is absent.
				cliMgrID = cliMgrID == null ? bean.getClimgrID() : cliMgrID;
				

				// chkclIDs holds the earlier assignment from getMngedCust, which is null when the
				// manager has no rows.
				request.setAttribute("chkclIDs", bo.getMngedCust(cliMgrID));
				request.setAttribute("climgrID", cliMgrID);

				return forward(mapping.findForward("disCustList"));
				
			} if (step.equals("submit")) {//提交
				bo.disCust(bean,user);
				// Forwards to a fixed JSP path rather than to a named mapping.
				return new ActionForward("/auth/succ.jsp");
				
			} else {
				return forwardErrorPage(request, mapping, "操作步骤参数值不存在！");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "为角色分配权限时发生错误！", e);
		}
	}
	
}
