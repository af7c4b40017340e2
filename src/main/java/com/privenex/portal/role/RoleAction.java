/*
 * Struts action that handles role maintenance and role-to-function assignment for the logged-in
 * user's organization. execute checks the inherited task and step values and dispatches on task to
 * one handler, which then branches on step. Init steps load data into request attributes and
 * forward to a view; submit steps call RoleBO to change data, then forward to a view or back to a
 * Role.do init URL. Most handlers build a CheckboxTreeView over PORTAL_ORG rooted at the user's
 * org and store it as the treeView attribute before branching, so the page gets the tree whichever
 * step runs.
 */
package com.privenex.portal.role;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.treeview.CheckboxTreeView;
import com.privenex.common.webapp.ActiveAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleAction extends ActiveAction {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		// task and step are not declared in this class and are inherited; both must be present and
		// non-empty before dispatch, otherwise an error page names the missing parameter.
		if (task == null || task.equals("")) {
			return forwardErrorPage(request, mapping, "操作任务参数不存在");
		}
		if (step == null || step.equals("")) {
			return forwardErrorPage(request, mapping, "操作步骤参数不存在");
		}
		// Any exception a handler lets escape, such as a NumberFormatException from a non-numeric
		// pageNO in doViewList, ends up here and is shown as a generic role-maintenance error.
		try {
			if (task.equals("list")) {
				return doViewList(mapping, form, request, response, user);
			} else if (task.equals("add")) {
				return this
						.doAdd(mapping, form, request, response, user);
			} else if (task.equals("edit")) {
				return doEdit(mapping, form, request, response, user);
			} else if (task.equals("view")) {
				return doView(mapping, form, request, response, user);
			} else if (task.equals("delete")) {
				return this.doDelete(mapping, form, request, response, user);
			} else if (task.equals("distributeFunc")) {
				return this.doDistributeFunc(mapping, form, request, response,
						user);
			} else {
				return forwardErrorPage(request, mapping, "操作类型参数不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "角色信息维护错误", e);
		}
	}

	/**
	 * Builds the tree of active organizations (STATUS = '1') with nothing pre-checked. On init it
	 * shows the add form; on submit it saves the form through RoleBO and redisplays the same add
	 * view with success set to 1. Any other step returns null after the tree has already been
	 * built.
	 */
	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		try {
			CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(),
					"PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", user
							.getOrgID(), "orgID", null);
			treeView.setWhereClause("STATUS = '1'");
			treeView.create();
			request.setAttribute("treeView", treeView);
			if (step.equals("init")) {
				return mapping.findForward("add");
			} else if (step.equals("submit")) {
				RoleBO bo = new RoleBO();
				RoleFormBean bean = (RoleFormBean) form;
				bo.add(bean, user); // 添加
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

	/**
	 * Shows a role read-only: the null where clause lets the tree list every organization,
	 * pre-checking those RoleBO returns for the role's ID, with all boxes disabled.
	 */
	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		try {
			RoleFormBean bean = (RoleFormBean) form;
			RoleBO bo = new RoleBO();
			CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(),
					"PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", user
							.getOrgID(), "orgID", bo.retrieveOrgs(bean
							.getRoleID()));
			treeView.setWhereClause(null);
			treeView.setDisabled(true);
			treeView.create();
			request.setAttribute("treeView", treeView);
			if (step.equals("init")) {
				try {
					request.setAttribute("roleStatus", bo.getRoleStatus(user
							.getOrgID(), bean.getRoleID()));
					request.setAttribute("form", bo.retrieveForm(bean));
					return mapping.findForward("view");
				} catch (Exception e) {
					e.printStackTrace();
					return forwardErrorPage(request, mapping, "查看角色信息时错误", e);
				}
			} else if (step.equals("submit")) {
				try {
					bo.updateRoleStatus(bean, user.getOrgID());
					return forward("/Role.do?task=view&step=init&roleID="
							+ bean.getRoleID());
				} catch (Exception e) {
					e.printStackTrace();
					return forwardErrorPage(request, mapping, "查看角色信息时错误", e);
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "查看角色信息时错误", e);
		}
	}

	/**
	 * Unlike doView, the tree is limited to active organizations and stays editable, still
	 * pre-checked with the role's current organizations.
	 */
	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		try {
			RoleFormBean bean = (RoleFormBean) form;
			RoleBO bo = new RoleBO();
			CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(),
					"PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", user
							.getOrgID(), "orgID", bo.retrieveOrgs(bean
							.getRoleID()));
			treeView.setWhereClause("STATUS = '1'");
			treeView.create();
			request.setAttribute("treeView", treeView);

			if (step.equals("init")) {
				try {
					request.setAttribute("form", bo.retrieveForm(bean));
					return mapping.findForward("edit");
				} catch (Exception e) {
					e.printStackTrace();
					return forwardErrorPage(request, mapping, "编辑查看角色信息时错误",
							e);
				}
			} else if (step.equals("submit")) {
				try {
					bo.update(bean, user);
					request.setAttribute("success", "1");
					return forward("/Role.do?task=edit&step=init&roleID="
							+ bean.getRoleID());
				} catch (Exception e) {
					e.printStackTrace();
					return forwardErrorPage(request, mapping, "编辑角色信息时错误", e);
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "编辑角色信息时错误", e);
		}
	}

	/**
	 * list only forwards to the outer page; innerList runs the paged query. pageNO falls back to 1
	 * when the parameter is absent, but it is parsed before the try, so a value like abc escapes
	 * to execute's catch.
	 */
	public ActionForward doViewList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		if (step.equals("list")) {
			return mapping.findForward("list");
		} else if (step.equals("innerList")) {
			String strPageNO = request.getParameter("pageNO");
			int pageNO = (strPageNO == null) ? 1 : Integer
					.parseInt(strPageNO);
			try {
				RoleBO bo = new RoleBO();
				RoleFormBean bean = (RoleFormBean) form;
				request.setAttribute("result", bo.query(pageNO, bean, user));
				request.setAttribute("form", bean);
				return forward(mapping.findForward("innerList"));
			} catch (Exception e) {
				e.printStackTrace();
				return forwardErrorPage(request, mapping, "查询角色信息时错误", e);
			}
		} else {
			return forwardErrorPage(request, mapping, "操作步骤不正确");
		}
	}

	/**
	 * Deletes without looking at step: the form's role is removed, then the add view is shown with
	 * success set to 1 and a fresh org tree with no where clause set here and nothing checked.
	 */
	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		try {
			CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(),
					"PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", user
							.getOrgID(), "orgID", null);
			treeView.create();
			request.setAttribute("treeView", treeView);
			RoleFormBean bean = (RoleFormBean) form;
			RoleBO bo = new RoleBO();
			bo.remove(bean);
			request.setAttribute("success", "1");
			return mapping.findForward("add");
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "删除角色信息时错误", e);
		}
	}

	/**
	 * Branches on five step values; both function-tree branches also expose roleID as a request
	 * attribute so the page can send it back on submit.
	 */
	public ActionForward doDistributeFunc(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response, UserContext user)throws Exception { /** 给职位分配权限 */
		try {
			RoleFormBean bean = (RoleFormBean)form;
			RoleBO bo = new RoleBO();
			if (step.equals("init")) {
				return super.forward(mapping.findForward("disMng"));
			} else if (step.equals("roleList")) {
				String strPageNO = request.getParameter("pageNO");
				// Same paging rule as doViewList: an absent pageNO means page 1, and here a bad
				// value is caught by this method's outer catch.
				int pageNO = (strPageNO == null) ? 1 : Integer.parseInt(strPageNO);
				try {
					request.setAttribute("result", bo.query(pageNO, bean,user));
					request.setAttribute("form", bean);
					return super.forward(mapping.findForward("disRoleList"));
				} catch (Exception e) {
					e.printStackTrace();
					return forwardErrorPage(request, mapping, "查询角色信息时错误", e);
				}

			} else if (step.equals("funcList")) {//GJJ的功能列表
				// Full, editable function tree over PORTAL_FUNC with nothing pre-checked; the
				// where clause 1=1 filters nothing and nodes are ordered by LEVELSORT. The root
				// argument is the fixed string $$$$$$$$ in the position where the org trees pass
				// the user's org ID.
				CheckboxTreeView treeView = new CheckboxTreeView("功能列表","PORTAL_FUNC", "FUNCID", "FUNCNAME", "PARENTFUNCID", "$$$$$$$$", "funcID");
				treeView.setWhereClause("1=1");
				treeView.setOrderBy("LEVELSORT");
				treeView.create();
				request.setAttribute("treeView", treeView);
				request.setAttribute("roleID", bean.getRoleID());
				return super.forward(mapping.findForward("disFuncList"));
			} else if (step.equals("funcListSJ")) { //上级的功能列表
				// Read-only variant: boxes are pre-checked with the function IDs RoleBO returns
				// for the user's org and this role, then disabled; neither a where clause nor an
				// order is set here.
				CheckboxTreeView treeView = new CheckboxTreeView("功能列表","PORTAL_FUNC", "FUNCID", "FUNCNAME", "PARENTFUNCID", "$$$$$$$$", "funcID", bo.getFuncIDs(user.getOrgID(), bean.getRoleID()));
				treeView.setDisabled(true);
				treeView.create();
				request.setAttribute("treeView", treeView);
				request.setAttribute("roleID", bean.getRoleID());
				return super.forward(mapping.findForward("disFuncList"));
			} else if (step.equals("submit")) { //提交处理
				// Saves the assignment held in the form, then goes to a fixed success page instead
				// of one of the mapping's named forwards.
				bo.disFuncGjj(bean, user);
				return new ActionForward("/portal/role/succ.jsp");
			} else {
				return forwardErrorPage(request, mapping, "操作步骤参数值不存在！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return forwardErrorPage(request, mapping, "为角色分配权限时发生错误！", e);
		}
	}
}
