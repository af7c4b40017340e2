/*
 * Handles the web requests for template items. execute checks the inherited task and step values
 * and sends each task to one handler. Each handler builds a new Stp_tempitemBO, calls it, then
 * either forwards to a named mapping view with request attributes or redirects. The add, edit and
 * delete handlers redirect to /Stp_template.do in edit/init mode for the form's templateid, so the
 * browser returns to the page of the item's owning template. The attributes set for the views are
 * itemtype_SET, templateid_SET, form and result.
 */
package com.privenex.adp.stp_tempitem;

import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.InputSet;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Title: Stp_tempitem
 * Description: Stp_tempitem
 */

public class Stp_tempitemAction extends ActiveAction{
    public Stp_tempitemAction() {
    }
    /**
     * A request missing task or step gets the error.paralose page before any handler runs, so
     * every handler can call step.equals without a null check. The task values list, new, edit,
     * view, delete and query go to doList, doAdd, doEdit, doView, doDelete and doQuery, and any
     * other task also gets error.paralose. An exception that escapes a handler is caught here and
     * shown with the error.adp.stp_tempitem message.
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
                                 UserContext user) throws Exception {
        //检查参数
        if((task == null) || task.equals("")){
            return forwardErrorPage(request,
                                    mapping,
                                    ResourceReader.getMessageFromResource("error.paralose"));
        }
        else{
                if((step == null) || step.equals("")){
                    return forwardErrorPage(request,
                                            mapping,
                                            ResourceReader.getMessageFromResource("error.paralose"));
                }
        }
        try {
            if(task.equals("list")){
                return doList(mapping, form, request, response, user);
            }
            else if(task.equals("new")){
                return doAdd(mapping, form, request, response, user);
            }
            else if(task.equals("edit")){
                return doEdit(mapping, form, request, response, user);
            }
            else if(task.equals("view")){
                return doView(mapping, form, request, response, user);
            }
            else if(task.equals("delete")){
                return doDelete(mapping, form, request, response, user);
            }
            else if(task.equals("query")){
                return doQuery(mapping, form, request, response, user);
            }
            else{
                return forwardErrorPage(request,
                                        mapping,
                                        ResourceReader.getMessageFromResource("error.paralose"));
            }
        }
        catch (Exception e) {
            return forwardErrorPage(request,
                                    mapping,
                                    ResourceReader.getMessageFromResource("error.adp.stp_tempitem"),
                                    e);
        }
    }
    /**
     * Adds an item in two steps. Step init offers the item-type choices for the form's templateid
     * as a select input and shows the add view. Step submit inserts the bound form and redirects
     * to the owning template's edit page. Insert failures show error.adp.stp_tempitem.add, and any
     * other step returns null.
     */
    public ActionForward doAdd(ActionMapping mapping,
                              ActionForm form,
                              HttpServletRequest request,
                              HttpServletResponse response,
                              UserContext user) throws Exception {
        Stp_tempitemBO bo = new Stp_tempitemBO();
        Stp_tempitemFormBean vsf=(Stp_tempitemFormBean)form;      
        if(step.equals("init")){
            // The templateid must already be bound on the form, because the type codes offered
            // depend on that template's message type.
            InputSet item = new InputSet(bo.getItemtype(vsf.getTemplateid()));
            item.setType("select");
            request.setAttribute("itemtype_SET",item);            
            return mapping.findForward("add");
        }else if(step.equals("submit")){
            try{
                Stp_tempitemFormBean curForm =new Stp_tempitemFormBean();
                // The BO gives the row a fresh key, so an itemid posted with the form is not the
                // one stored.
                bo.add((Stp_tempitemFormBean) form);
                // The redirect takes templateid from the submitted form, so the template page
                // reopens on the item's parent.
                return new ActionForward("/Stp_template.do?task=edit&step=init&templateid="+vsf.getTemplateid());
            }catch(Exception e){
                return forwardErrorPage(request,
                                mapping,
                                ResourceReader.getMessageFromResource("error.adp.stp_tempitem.add"),
                                e);
            }
        }
        return null;
    }
    /**
     * Looks up the row whose ITEMID equals the form's itemid and puts it in the request as form
     * for the view page. Lookup failures show error.adp.stp_tempitem.view.
     */
    public ActionForward doView(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response,
                                UserContext user) throws Exception {
        try{
            Stp_tempitemFormBean vsf=(Stp_tempitemFormBean)form;
            Stp_tempitemBO bo = new Stp_tempitemBO();
            FormBean curForm = null;
            curForm = bo.retrieveForm(vsf);
            request.setAttribute("form",curForm);
            return mapping.findForward("view");
        }catch (Exception e) {
            return forwardErrorPage(request,
                                    mapping,
                                    ResourceReader.getMessageFromResource("error.adp.stp_tempitem.view"),
                                    e);
        }
    }
    /**
     * Step init combines the work of doAdd's init and doView: it sets both itemtype_SET and form
     * before showing the edit view, and its errors reuse the view message. Step submit updates the
     * row and redirects to the template edit page, and its errors show
     * error.adp.stp_tempitem.modi. Any other step returns null.
     */
    public ActionForward doEdit(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response,
                                UserContext user) throws Exception {
        if(step.equals("init")){
            try{
                Stp_tempitemFormBean vsf=(Stp_tempitemFormBean)form;
                Stp_tempitemBO bo = new Stp_tempitemBO();         
                InputSet item = new InputSet(bo.getItemtype(vsf.getTemplateid()));
                item.setType("select");
                request.setAttribute("itemtype_SET",item);
                FormBean curForm = null;
                curForm = bo.retrieveForm(vsf);
                request.setAttribute("form",curForm);
                return mapping.findForward("edit");
            }catch (Exception e) {
                return forwardErrorPage(request,
                                        mapping,
                                        ResourceReader.getMessageFromResource("error.adp.stp_tempitem.view"),
                                        e);
            }
        }else if(step.equals("submit")){
            try{
                Stp_tempitemFormBean vsf=(Stp_tempitemFormBean)form;
                Stp_tempitemBO bo = new Stp_tempitemBO();
                // update finds the row by itemidFlag and writes all ten columns, ITEMID included,
                // so the posted form must carry the original id in itemidFlag.
                bo.update((Stp_tempitemFormBean) form);
                return new ActionForward("/Stp_template.do?task=edit&step=init&templateid="+vsf.getTemplateid());
            }catch(Exception e){
                return forwardErrorPage(request,
                                        mapping,
                                        ResourceReader.getMessageFromResource("error.adp.stp_tempitem.modi"),
                                        e);
            }
        }
        return null;
    }
    /**
     * Only step list is handled; any other step shows error.steplose.
     */
    public ActionForward doList(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response,
                                UserContext user)  throws Exception {
        if(step.equals("list")){
            String strPageNO = request.getParameter("pageNO");
            // A missing pageNO means page 1, and "3" means page 3. A non-numeric value throws
            // before the try, so it reaches execute's generic error page instead of the search
            // message.
            int pageNO = (strPageNO == null) ? 1 : Integer.parseInt(strPageNO);
            try {
                Stp_tempitemBO bo = new Stp_tempitemBO();
                Result t = null;
                Stp_tempitemFormBean bean = (Stp_tempitemFormBean)form;//传过来的表单中，只有部分要查询条件发值，其它不改变的值空置
                // Gets one page of matching rows. The bean is also stored as form so the list view
                // can show the same filter values again.
                t = bo.query(pageNO, bean);
                request.setAttribute("result",t);
                request.setAttribute("form",bean);

            // The filter's templateid decides which type codes are offered.
            InputSet item = new InputSet(bo.getItemtype(bean.getTemplateid()));
            item.setType("select");
            request.setAttribute("itemtype_SET",item);
            return mapping.findForward("list");

            } catch (Exception e) {
                return forwardErrorPage(request,
                        mapping,
                        ResourceReader.getMessageFromResource("error.adp.stp_tempitem.search"),e);
            }
        }
        return forwardErrorPage(request,
            mapping,
            ResourceReader.getMessageFromResource("error.steplose"));
    }
    /**
     * Deletes every row named in the selOperID parameter values, then redirects to the template
     * edit page for the form's templateid.
     */
    public ActionForward doDelete(ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response,
                                  UserContext user) throws Exception{

        try {
           Stp_tempitemFormBean vsf=(Stp_tempitemFormBean)form;
            Stp_tempitemBO bo = new Stp_tempitemBO();
            // When no box was posted, getParameterValues yields null, remove then throws, and the
            // error.adp.stp_tempitem.del page is shown.
            String[] operIDs = request.getParameterValues("selOperID");
            bo.remove(operIDs);
	           return new ActionForward("/Stp_template.do?task=edit&step=init&templateid="+vsf.getTemplateid());
        } catch (Exception e) {
            return forwardErrorPage(request,
                        mapping,
                        ResourceReader.getMessageFromResource("error.adp.stp_tempitem.del"),e);
        }
    }
     /**
      * Step init builds templateid_SET as a select of every STP_TEMPLATE id mapped to its name. It
      * removes the session attribute where before showing the query view. Any other step returns
      * null.
      */
     public ActionForward doQuery(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
                                 UserContext user) throws Exception {
        Stp_tempitemBO bo = new Stp_tempitemBO();
        if(step.equals("init")){
            InputSet templateid = new InputSet(bo.getTemplateid(""));
            templateid.setType("select");
            request.setAttribute("templateid_SET",templateid);
            request.getSession().removeAttribute("where");
            return mapping.findForward("query");
        }
        return null;
    }
}
