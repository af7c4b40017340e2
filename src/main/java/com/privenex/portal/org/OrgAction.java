/*
 * Dispatches Struts requests for organisation records on the inherited task and step values. Each
 * task goes to one do-method, and a missing or unknown value goes to an error page. Add and edit
 * build a checkbox tree of functions limited to those linked to one organisation in
 * PORTAL_ORGFUNC, plus a sort-order selection for siblings under the same upper organisation, and
 * store both as request attributes. Writes go through OrgBO, and after an edit or delete control
 * moves to another Org.do path. Every do-method catches any exception, prints it and shows a
 * task-specific error page.
 */
package com.privenex.portal.org;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.treeview.CheckboxTreeView;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.portal.PortalApp;
import com.privenex.portal.PortalParas;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OrgAction extends ActiveAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            UserContext user) throws SQLException, Exception {
        // Task and step are checked here, so the do-methods can call step.equals without their own
        // null check.
        if (task == null || task.equals(""))
            return this.forwardErrorPage(request, mapping, "操作类型参数丢失！");
        if (step == null || step.equals(""))
            return this.forwardErrorPage(request, mapping, "操作步骤参数丢失！");

        // Task names are matched exactly and case-sensitively, and each name leads to one method.
        if (task.equals("list"))
            return doViewList(mapping, form, request, response, user);
        if (task.equals("add"))
            return doAdd(mapping, form, request, response, user);
        if (task.equals("edit"))
            return doEdit(mapping, form, request, response, user);
        if (task.equals("view"))
            return doView(mapping, form, request, response, user);
        if (task.equals("delete"))
            return doDelete(mapping, form, request, response, user);
        if (task.equals("chooseParent"))
            return doChooseParent(mapping, form, request, response, user);

        return this.forwardErrorPage(request, mapping, "操作类型参数不存在！");
    }

    //转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil. Null stays null, and string concatenation then writes it as the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    //显示列表
    public ActionForward doViewList(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            UserContext user) throws SQLException, Exception {
        try {
            // Only the list step is accepted; this method does nothing but forward.
            if (step.equals("list")) {
                return forward(mapping.findForward("list"));
            } else {
                return this.forwardErrorPage(request, mapping, "操作步骤参数不存在！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return this.forwardErrorPage(request, mapping, "取机构列表信息出错！");
        }
    }

    //添加部门信息
    public ActionForward doAdd(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request, HttpServletResponse response,
                               UserContext user) throws SQLException, Exception {
        try {
            OrgFormBean orgForm = (OrgFormBean) form;
            //功能树
            CheckboxTreeView fc = new CheckboxTreeView("功能列表", "PORTAL_FUNC",
                    "FUNCID", "FUNCNAME", "PARENTFUNCID",
                    "$$$$$$$$", "funcID");
            // The filter uses the form's own orgID when the trimmed upOrgID equals "$$$$$$$$", and
            // upOrgID otherwise. For example, upOrgID "A1" limits the tree to functions linked to
            // A1. A null upOrgID throws here, and the catch below turns that into the error page.
            fc.setWhereClause("FUNCID IN ( SELECT FUNCID FROM PORTAL_ORGFUNC WHERE ORGID = '"
                          + escapeSql(orgForm.getUpOrgID().trim().equals("$$$$$$$$")
                             ? orgForm.getOrgID()
                             : orgForm.getUpOrgID())
                          + "' AND FUNCID <> '99999999' )");
            fc.create();
            request.setAttribute("treeView", fc);

            //取同一上级部门下的排序号
            request.setAttribute("sortSel",
                                 PortalApp.getSortSel("PORTAL_ORG", "UPORGID",
                    orgForm.getUpOrgID(), false,
                    "STATUS <> '" + PortalParas.STATUS_DELETE + "'"));

            // The tree and sort selection are built before the step is checked, so they run for
            // init, submit and even an unknown step.
            if (step.equals("init")) {
                request.setAttribute("upOrgID", orgForm.getUpOrgID());
                return forward(mapping.findForward("add"));
            } else if (step.equals("submit")) {
                // After a successful add, the same add view is shown again with success set to 1
                // and the same upper organisation.
                OrgBO bo = new OrgBO();
                bo.add(orgForm);
                request.setAttribute("upOrgID", orgForm.getUpOrgID());
                request.setAttribute("success", "1");
                return forward(mapping.findForward("add"));
            } else {
                return this.forwardErrorPage(request, mapping, "操作步骤参数不存在！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return this.forwardErrorPage(request, mapping, "添加机构信息出错！");
        }
    }

    //修改部门信息
    public ActionForward doEdit(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            UserContext user) throws SQLException, Exception {
        try {
            OrgBO bo = new OrgBO();
            OrgFormBean orgForm = (OrgFormBean) form;
            if (step.equals("init")) {
                // The form is replaced by the stored record, so the tree filter and the self check
                // below use database values instead of request values.
                orgForm = bo.retrieve(orgForm);
                //功能树
                CheckboxTreeView fc = new CheckboxTreeView("功能列表", "PORTAL_FUNC",
                        "FUNCID", "FUNCNAME", "PARENTFUNCID",
                        "$$$$$$$$", "funcID", bo.retrieveFuncs(orgForm.getOrgID()));
                fc.setWhereClause("FUNCID IN ( SELECT FUNCID FROM PORTAL_ORGFUNC WHERE ORGID = '"
                              + escapeSql(orgForm.getUpOrgID().trim().equals("$$$$$$$$")
                                 ? orgForm.getOrgID()
                                 : orgForm.getUpOrgID())
                              + "' AND FUNCID <> '99999999' )");
                String isSelf = "";
                // When the record is the user's own organisation, the tree is disabled and isSelf
                // holds the text isSelf. Otherwise it is an empty string, so the attribute is
                // always set.
                if (orgForm.getOrgID().equals(user.getOrgID())) {
                    fc.setDisabled(true);
                    isSelf = "isSelf";
                }
                request.setAttribute("isSelf", isSelf);
                fc.create();
                request.setAttribute("treeView", fc);

                //取同一上级部门下的排序号
                request.setAttribute("sortSel",
                                     PortalApp.getSortSel("PORTAL_ORG",
                        "UPORGID", orgForm.getUpOrgID(), true,
                        "STATUS <> '" + PortalParas.STATUS_DELETE + "'"));

                request.setAttribute("form", orgForm);
                return forward(mapping.findForward("edit"));
            } else if (step.equals("submit")) {
                bo.update(orgForm, user);
                request.setAttribute("success", "1");
                // The next path repeats the init step for the same orgID, so the edit page is
                // rebuilt from the updated record.
                return forward("/Org.do?task=edit&step=init&orgID=" +
                               orgForm.getOrgID());
            } else {
                return this.forwardErrorPage(request, mapping, "操作步骤参数不存在！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return this.forwardErrorPage(request, mapping, "修改机构信息出错！");
        }
    }

    //查看机构信息
    public ActionForward doView(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            UserContext user) throws SQLException, Exception {
        try {
            OrgFormBean bean = (OrgFormBean) form;
            OrgBO bo = new OrgBO();
            // No step check here: any step that passed execute leads to the view with the
            // retrieved record.
            request.setAttribute("form", bo.retrieve(bean));
            return forward(mapping.findForward("view"));
        } catch (Exception e) {
            e.printStackTrace();
            return this.forwardErrorPage(request, mapping, "查看机构信息出错！");
        }
    }

    //删除机构信息
    public ActionForward doDelete(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            UserContext user) throws SQLException, Exception {
        try {
            OrgFormBean bean = (OrgFormBean) form;
            OrgBO bo = new OrgBO();
            // After removal, control goes to the add/init path under the form's root organisation,
            // with success set to deleteSuccess.
            bo.remove(bean);
            request.setAttribute("success", "deleteSuccess");
            return forward(
                    "/Org.do?task=add&step=init&upOrgID=" + bean.getRootOrgID());
        } catch (Exception e) {
            e.printStackTrace();
            return this.forwardErrorPage(request, mapping, "删除机构信息出错！");
        }
    }

    //重新选择父机构
    public ActionForward doChooseParent(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response,
                                        UserContext user) throws SQLException, Exception {
        try {
            // orgID is read straight from the request parameters instead of the form bean. The
            // mapped forward is returned as is, not through forward().
            String orgID = request.getParameter("orgID");
            request.setAttribute("orgID", orgID);
            return (mapping.findForward("chooseParent"));
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other handlers, this error call also passes the caught exception.
            return this.forwardErrorPage(request, mapping, "重新选择父机构出错！", e);
        }
    }
}
