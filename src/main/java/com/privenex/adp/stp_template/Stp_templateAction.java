/*
 * Dispatches Struts requests for STP_TEMPLATE records according to the inherited task and step
 * values: list, new, edit, view, delete and query. Each handler builds a fresh Stp_templateBO and
 * passes it the ActionForm cast to Stp_templateFormBean. A read stores its result in the request
 * attribute "form" or "result" and goes to a named forward. A write instead forwards to
 * /Stp_template.do?task=list&step=list, so the list is rebuilt. Most handlers catch their own
 * exceptions and show an error page with a handler-specific message key, while anything that
 * escapes reaches the catch in execute.
 */
package com.privenex.adp.stp_template;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Stp_templateAction extends ActiveAction {

    /**
     * Method execute
     * 
     * @param mapping 
     * @param form 
     * @param req 
     * @param res 
     * 
     * @return ActionForward
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception {

        // task and step are not declared in this class, so they come from ActiveAction. Both must
        // be non-empty before any handler runs; a missing one gives the error.paralose page.
        if (task == null || task.equals(""))
            return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.paralose"));
        
        if (step == null || step.equals(""))
            return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.paralose"));
        
        // Exceptions thrown outside a handler's own try end here with the generic
        // error.adp.stp_template message, for example a non-numeric pageNO in doList.
        try {
            if (task.equals("list")) {
                return doList(mapping, form, req, res, user);
            } else if (task.equals("new")) {
                return doAdd(mapping, form, req, res, user);
            } else if (task.equals("edit")) {
                return doEdit(mapping, form, req, res, user);
            } else if (task.equals("view")) {
                return doView(mapping, form, req, res, user);
            } else if (task.equals("delete")) {
                return doDelete(mapping, form, req, res, user);
            } else if (task.equals("query")) {
                return doQuery(mapping, form, req, res, user);
            }
            else {
                // An unknown task value, such as task=copy, is treated like a missing parameter.
                return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.paralose"));
            }
        } catch (Exception e) {
            return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template"), e);
        }

    }


    /**
     * Method doAdd
     * 
     * @param mapping 
     * @param form 
     * @param req 
     * @param res 
     * 
     * @return ActionForward
     */
    public ActionForward doAdd(ActionMapping mapping, ActionForm form,
                               HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception{
        
        // step=init only shows the empty add page, and step=submit saves the form and returns to
        // the list. Any other step returns null, so Struts performs no forward.
        if (step.equals("init")) {
            return mapping.findForward("add");
        } else if (step.equals("submit")) {
            try {
                Stp_templateBO bo = new Stp_templateBO();
                bo.add((Stp_templateFormBean) form);
                return new ActionForward("/Stp_template.do?task=list&step=list");
            } catch (Exception e) {
                return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template.add"), e);
            }
        } else {
            return null;
        }
    }
    
     /**
     * Method doView
     * 
     * @param mapping 
     * @param form 
     * @param req 
     * @param res 
     * 
     * @return ActionForward
     */
    public ActionForward doView(ActionMapping mapping, ActionForm form,
                               HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception {
        // Loads the record whose templateid was bound into the form and exposes the loaded bean as
        // the request attribute "form" for the view page. The step value is not consulted.
        try {
            Stp_templateFormBean bean = (Stp_templateFormBean)form;
            Stp_templateBO bo = new Stp_templateBO();
            req.setAttribute("form", bo.retrieveForm(bean));
            return mapping.findForward("view");
        } catch (Exception e) {
            return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template.view"), e);
        }
    }
    
    /**
     * Method doEdit
     * 
     * @param mapping 
     * @param form 
     * @param req 
     * @param res 
     * 
     * @return ActionForward
     */
     public ActionForward doEdit(ActionMapping mapping, ActionForm form,
                                HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception {
        // init loads the stored record into the request attribute "form" for the edit page. submit
        // writes the posted form back through update, which finds the row by templateidFlag rather
        // than templateid.
        if (step.equals("init")) {
            try {
                Stp_templateFormBean bean = (Stp_templateFormBean)form;
                Stp_templateBO bo = new Stp_templateBO();
                req.setAttribute("form", bo.retrieveForm(bean));
                return mapping.findForward("edit");
            } catch (Exception e) {
                return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template.view"), e);
            }
        } else if (step.equals("submit")) {
             //modify
            try {
                Stp_templateBO bo = new Stp_templateBO();
                bo.update((Stp_templateFormBean) form);
                return new ActionForward("/Stp_template.do?task=list&step=list");
            } catch (Exception e) {
                return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template.modi"), e);
            }
        } else {
            return null;
        }
    }
     
     /**
     * Method doList
     * 
     * @param mapping 
     * @param form 
     * @param req 
     * @param res 
     * 
     * @return ActionForward
     */
    public ActionForward doList(ActionMapping mapping, ActionForm form,
                               HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception {
        if (step.equals("list")) {
            // pageNO defaults to 1 when absent. A value such as "abc" makes parseInt throw before
            // the inner try is entered, so the catch in execute handles it.
            String strPageNO = req.getParameter("pageNO");
            int pageNO = strPageNO == null ? 1 : Integer.parseInt(strPageNO);
            try {
                Stp_templateBO bo = new Stp_templateBO();
                Stp_templateFormBean bean = (Stp_templateFormBean)form;
                // The form doubles as the search filter, because its fields become query
                // conditions. It is put back as "form" so the list page can show the criteria
                // again.
                req.setAttribute("result",bo.query(pageNO, bean));
                req.setAttribute("form",bean);
                return mapping.findForward("list");
            } catch (Exception e) {
                return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template.search"), e);
            }
        } else {
            // list is the only step accepted here.
            return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.steplose"));
        }
    }
    
    public ActionForward doDelete(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception {

        try {
            Stp_templateFormBean bean = (Stp_templateFormBean) form;
            Stp_templateBO bo = new Stp_templateBO();
            //因为表stp_template和stp_tempitem存在一个对多关系。所以要删除主表的数据时必须先删除从表对应的纪录
            bo.delStp_item(req.getParameterValues("selOperID"));
            bo.remove(req.getParameterValues("selOperID"));
            
            return new ActionForward("/Stp_template.do?task=list&step=list");
        } catch (Exception e) {
            return forwardErrorPage(req, mapping, ResourceReader.getMessageFromResource("error.adp.stp_template.del"), e);
        }
    }

    public ActionForward doQuery(ActionMapping mapping, ActionForm form,
                                HttpServletRequest req, HttpServletResponse res, UserContext user) throws Exception {
        if(step.equals("init")){
            // Clears the session's "where" attribute before showing the query page. Any other step
            // returns null, with no forward.
            req.getSession().removeAttribute("where");
            return mapping.findForward("query");
        }else{
            return null;
        }
    }

    
}
