/*
 * Dispatches operator-management requests by the inherited task value, with one handler for each
 * task. Each handler builds an OperBO, reads the OperFormBean, and then either fills request
 * attributes for a named forward or JSP or redirects back to the list action. Most handlers also
 * branch on the inherited step value. That value picks the sub-action and, after a save, which
 * list variant to return to. Exceptions either become an error page inside the handler or
 * propagate to execute, whose catch shows a generic operator error page.
 */
package com.privenex.portal.oper;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.util.SLD.SLDBO;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <font color=red>操作员管理</font>
 * <p>处理请求</p>
 */
public class OperAction extends ActiveAction {

    /**
     * Before dispatch, the "$$$$" value in boper or generalMng is replaced with null, so handlers
     * see no selection there. An unknown task gives the missing-parameter error page. A null task
     * throws on equals and lands in the catch below.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response,
                                 UserContext userCtx) throws Exception {
        try {
            OperFormBean bean = (OperFormBean) form;
            if(null!=bean.getBoper() && bean.getBoper().equals("$$$$"))
                bean.setBoper(null);
            if(null!=bean.getGeneralMng() && bean.getGeneralMng().equals("$$$$"))
                bean.setGeneralMng(null);
            // The cast bean is the same object as form, so this assignment keeps the same
            // reference.
            form=bean;



            if (task.equals("list")) {
                return doViewList(mapping, form, request, response, userCtx);
            } else if (task.equals("new")) {
                return doAdd(mapping, form, request, response, userCtx);
            } else if (task.equals("edit")) {
                return doEdit(mapping, form, request, response, userCtx);
            } else if (task.equals("view")) {
                return doView(mapping, form, request, response, userCtx);
            } else if (task.equals("delete")) {
                return doDelete(mapping, form, request, response, userCtx);
            } else if (task.equals("queryMng")) {
                return doQueryMng(mapping, form, request, response, userCtx);
            } else if (task.equals("reSetPas")) {
                return doReSetPas(mapping, form, request, response, userCtx);
            } else if (task.equals("qy")) {
                return doQy(mapping, form, request, response, userCtx);
            } else if (task.equals("searchOper")) {
                return doSearchOper(mapping, form, request, response, userCtx);
            }else {
                return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
            }
        } catch (Exception e) {
            // This catch also receives what the handlers rethrow, such as the loginID checks in
            // doQy and doReSetPas and a non-numeric pageNO in doViewList.
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper"), e);
        }
    }

    /**
     * <p>处理请求</p>
     * @param mapping the ActionMapping instance.
     * @param form the ActionForm instance.
     * @param request the HttpServletRequest instance.
     * @param response the HttpServletResponse instance.
     * @param userCtx the UserContext instance.
     */

    public ActionForward doQy(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response,
                                 UserContext userCtx) throws Exception {
            // A null loginID is rejected before bo.qy runs, and the exception reaches the error
            // page in execute. On success the redirect always goes to the default list step.
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;
            if(bean.getLoginID()== null){
                throw new Exception("loginID没有输入");
            }
            bo.qy(bean);
            return new ActionForward("/Oper.do?task=list&step=list");
    }

    public ActionForward doReSetPas(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response,
                                 UserContext userCtx) throws Exception {
            // Same loginID check as doQy, but the redirect keeps the current step, so the user
            // returns to the list variant they came from.
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;
            if (bean.getLoginID() == null) {
                throw new Exception("loginID没有输入");
            }

            bo.reSetPas(bean);
            return new ActionForward("/Oper.do?task=list&step=" + step);
    }

    public ActionForward doAdd(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request, HttpServletResponse response,
                               UserContext userCtx) throws Exception {
        try {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            // These lookups run for every step, submits included, before the step branch.
            request.setAttribute("depts", bo.getDepts(userCtx));
            request.setAttribute("opers", bo.getOpers(userCtx));
            request.setAttribute("roles", bo.getRoles(userCtx));
            request.setAttribute("operExpand", new SLDBO().getSLDInfoByTypeID("operExpand"));

            // init shows the blank add form, and submit saves and returns to the default list. The
            // list-variant steps save and return to that same variant; for example, step=AllPt
            // redirects to /Oper.do?task=list&step=AllPt. Any other step returns null.
            if (step.equals("init"))
            {

                return mapping.findForward("add");
            } else if (step.equals("submit") )
            {
                bo.add(bean);
                return new ActionForward("/Oper.do?task=list&step=list");
            }
            else if (step.equals("listAdd") || step.equals("listModi") || step.equals("AllPt")|| step.equals("admin")||step.equals("list") )
            {
                bo.add(bean);
                return new ActionForward("/Oper.do?task=list&step="+step);
            }
            else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.add"), e);
        }

    }

    public ActionForward doView(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response,
                                UserContext userCtx) throws Exception {
        try{
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            // The lookups, selRoles and the stored record are put in the request for the view
            // page.
            request.setAttribute("depts", bo.getDepts(userCtx));
            request.setAttribute("opers", bo.getOpers(userCtx));
            request.setAttribute("roles", bo.getRoles(userCtx));
            request.setAttribute("selRoles", bo.getSelRoles(bean));
            request.setAttribute("form", bo.retrieveForm(bean));

            return mapping.findForward("view");
        }
        catch (Exception e){
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.view"), e);
        }

    }

    public ActionForward doEdit(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response,
                                UserContext userCtx) throws Exception {
        try {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;


            // Only init loads the lookups and the stored record; the save branches call update
            // directly.
            if (step.equals("init"))
            {   request.setAttribute("depts", bo.getDepts(userCtx));
                request.setAttribute("opers", bo.getOpers(userCtx));
                request.setAttribute("roles", bo.getRoles(userCtx));
                request.setAttribute("selRoles", bo.getSelRoles(bean));
                try{
                    request.setAttribute("form", bo.retrieveForm(bean));
                    // arrForm holds two results of retrieveForm for the same bean, each from its
                    // own call.
                    ArrayList forms = new ArrayList();
                    forms.add(bo.retrieveForm(bean));
                    forms.add(bo.retrieveForm(bean));
                    request.setAttribute("arrForm", forms);


                    return mapping.findForward("edit");
                }
                catch (Exception e){
                    // Failures while loading the record show the view error message, not an edit
                    // one.
                    e.printStackTrace();
                    return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.view"), e);
                }
            }
            else if (step.equals("submit"))
            {   try{
                    // submit failures show the modify message, while failures in the list-variant
                    // branch fall to the outer catch and its add message.
                    bo.update(bean);
                    return new ActionForward("/Oper.do?task=list&step=list");
                }
                catch (Exception e){
                    e.printStackTrace();
                    return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.modi"), e);
                }

            }
			 else if (step.equals("listAdd") || step.equals("listModi") || step.equals("AllPt")|| step.equals("admin")||step.equals("list") )
            {   bo.update(bean);
                // Saves, then returns to the list variant named by step, as doAdd does.
                return new ActionForward("/Oper.do?task=list&step="+step);
            }
            else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.add"), e);
        }
    }

    public ActionForward doViewList(ActionMapping mapping, ActionForm form,
                                    HttpServletRequest request, HttpServletResponse response,
                                    UserContext userCtx) throws Exception {
        String strPageNO = request.getParameter("pageNO");
        // A missing pageNO means page 1. A non-numeric one throws NumberFormatException, which
        // this method does not catch, so execute shows its error page.
        int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);
        // Each step picks a query and a destination. list and listModi use query; AllPt, listAdd
        // and right use queryAllPt; admin uses queryAdmin; selList uses querySelList without the
        // user context. list, AllPt and admin share the "list" forward, and the rest go straight
        // to a JSP.
        if (step.equals("list")) {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            Result result = bo.query(pageNO, bean,userCtx);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);


            return mapping.findForward("list");
        }
        else if (step.equals("AllPt")) {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            Result result = bo.queryAllPt(pageNO, bean,userCtx);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);

            return mapping.findForward("list");
        }
		else if (step.equals("admin")) {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            Result result = bo.queryAdmin(pageNO, bean,userCtx);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);
			return mapping.findForward("list");
		}else if (step.equals("selList")){
			OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

			Result result = bo.querySelList(pageNO, bean);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);
			return new ActionForward("/portal/oper/selOperList.jsp");
		}
        else if (step.equals("listAdd")) {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            Result result = bo.queryAllPt(pageNO, bean,userCtx);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);


            return new ActionForward("/portal/oper/OperListAdd.jsp");
        } else if (step.equals("listModi")) {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            Result result = bo.query(pageNO, bean,userCtx);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);


            return new ActionForward("/portal/oper/OperListModi.jsp");
        } else if (step.equals("right")) {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;

            Result result = bo.queryAllPt(pageNO, bean,userCtx);
            request.setAttribute("result", result);
            request.setAttribute("form", bean);


            return new ActionForward("/portal/oper/OperListRight.jsp");
        } else {
            // An unrecognised step gives the missing-step error page.
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.steplose"));
        }
    }

    public ActionForward doDelete(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response,
                                  UserContext userCtx) throws Exception {

        try {
            //Local variables
            OperFormBean bean = (OperFormBean) form;
            OperBO bo = new OperBO();

            // Passes every value of the selOperID parameter to remove.
            bo.remove(request.getParameterValues("selOperID"));
            // The step comes from the raw request parameter rather than the inherited step value,
            // so the list variant is whatever the form sends.
            return new ActionForward("/Oper.do?task=list&step=" + request.getParameter("step"));
        } catch (Exception e) {
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.del"), e);
        }

    }

    public ActionForward doQueryMng(ActionMapping mapping, ActionForm form,
                                    HttpServletRequest request, HttpServletResponse response,
                                    UserContext userCtx) throws Exception {
        try {
            String strPageNO = request.getParameter("pageNO");
            String chooseType = request.getParameter("choose");
            String roleID = request.getParameter("roleID");
            String parentRoleID = request.getParameter("parentRoleID");

            // choose decides which role filter survives: "1" keeps only roleID, "2" keeps only
            // parentRoleID, and anything else clears both. For example, choose=2 with roleID=R1
            // and parentRoleID=P1 gives roleID "" and parentRoleID "P1".
            chooseType = chooseType == null ? "" : chooseType;

            roleID = chooseType.equals("1") ? roleID : "";
            parentRoleID = chooseType.equals("2") ? parentRoleID : "";

            // A kept but absent parameter becomes "", so the query and the page never receive
            // null.
            roleID = roleID == null ? "" : roleID;
            parentRoleID = parentRoleID == null ? "" : parentRoleID;


            // A non-numeric pageNO throws here, inside the outer try, so it gives the
            // supervisor-query error page rather than the search one.
            int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);

            try {
                //Local variables
                OperBO bo = new OperBO();
                OperFormBean bean = (OperFormBean) form;

                /**
                 * choose 含义：
                 * ""：显示全部
                 * "1"：角色
                 * "2"：反角色
                 */
                Result result = bo.queryOperByOrgRole(pageNO, bean,userCtx,roleID,parentRoleID);
                // Role choices for the two filter modes are both loaded from the current user's
                // organisation ID.
                request.setAttribute("roles",bo.getRolesByOrgID(userCtx.getOrgID()) );
                request.setAttribute("parentRoles",bo.getRolesByParentOrgID(userCtx.getOrgID()) );

                // The normalised filter values are put back so the page can show the current
                // selection.
                request.setAttribute("roleID",roleID );
                request.setAttribute("parentRoleID",parentRoleID );

                request.setAttribute("result", result);
                request.setAttribute("form", bean);


                return mapping.findForward("listOperByOrgRole");
            } catch (Exception e) {
                e.printStackTrace();
                return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.search"), e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return forwardErrorPage(request, mapping, "查询主管出错！", e);
        }

    }

    public ActionForward doSearchOper(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response,
                                 UserContext userCtx) throws Exception {
        try {
            //Local variables
            OperBO bo = new OperBO();
            OperFormBean bean = (OperFormBean) form;
            String xml="<?xml version=\"1.0\" encoding=\"GBK\"?>";
            try{
                // Reports whether the loginID is free. No match gives code 0 and a match gives
                // code 1. An error also gives code 1 with the exception message, so the caller
                // treats it as not usable.
                bean = bo.retrieveFormByLoginID(bean);
                if(null==bean)
                    xml="<data><code>0</code><mes>没有这个操作员，您输入的loginID可以使用</mes></data>";
                else
                    xml="<data><code>1</code><mes>有这个操作员，您输入的loginID不可以使用</mes></data>";
            }
            catch (Exception ex){
                xml="<data><code>1</code><mes>"+ex.getMessage()+"\n 温馨提示： 系统错误请和管理员联系</mes></data>";
            }
            // The XML is stored as a request attribute and is also appended, as is, to the forward
            // path as the xml parameter.
            request.setAttribute("xml", xml);

            return new ActionForward("/portal/dispMes.jsp?xml="+xml);

        } catch (Exception e) {
            // Only failures outside the inner lookup reach this catch, because the inner catch
            // turns lookup errors into a code 1 message.
            e.printStackTrace();
            return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.portal.oper.view"), e);
        }

    }
}
