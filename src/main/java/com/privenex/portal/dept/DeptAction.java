/*
 * Handles the department pages by sending each request, according to the inherited task field, to
 * a handler that then branches on the inherited step field. For most handlers, the init step puts
 * data into request attributes and forwards to a form page. The submit step writes through a new
 * DeptBO and redirects to the list action. The add, view and edit handlers first build a checkbox
 * tree of valid PORTAL_ORG rows rooted at the user's org, and the view and edit trees pre-check
 * the department's linked orgs. Failures are printed and shown on an error page chosen by a
 * resource key.
 */
package com.privenex.portal.dept;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.treeview.CheckboxTreeView;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;
import com.privenex.portal.PortalParas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>部门的Action管理类</p>
 */
public class DeptAction extends ActiveAction {

	/** 业务对象类 */
	private DeptBO bo = null;  
	private DeptFormBean bean = null;
	
    /**
     * <code>execute</code>方法是STRUTS的Action类中的主要方法，这是入口方法，
     * 这个方法要根据执行步骤进行相应的调度。
     * 
     * @param mapping ActionMapping，此运行环境下的ActionMapping对象
     * @param form ActionForm，通过此表单bean存储用户数据
     * @param request HttpServletRequest，请求对象
     * @param response HttpServletResponse，回应的对象
     * @param user 用户信息
     * @throws Exception 
     * @return ActionForward
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
    							HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
     	DeptBO bo = new DeptBO();
     	DeptFormBean bean = (DeptFormBean)form;
    	
    	// Both task and step must be non-empty before dispatch, because the handlers call
    	// step.equals without a null check.
    	if( task==null||task.equals("") ) {
    		return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.paralose") );
    	}
    	
    	if( step == null || step.equals("") ) {
    		return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.paralose") );
    	}

    	// An unknown task gets the missing-parameter page. Any exception that escapes a handler is
    	// caught here and reported under error.portal.dept.
    	try{
      		if( task.equals("list") ) 
      			return doViewList( mapping, form, request, response, user);
      		else if( task.equals("new") ) 
      			return doAdd( mapping, form, request, response, user);
      		else if( task.equals("edit") ) 
      			return doEdit( mapping, form, request, response, user);
      		else if( task.equals("view") ) 
      			return doView( mapping, form, request, response, user);
      		else if( task.equals("delete") ) 
      			return doDelete( mapping, form, request, response, user);
      		else
      			return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.paralose") );
      	}
      	catch( Exception e ) {
      		e.printStackTrace();
      		return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept"), e );
      	}
    }

    /**
     * Builds the tree for both steps with no pre-checked orgs (null last argument). The init step
     * forwards to "add", the submit step inserts and redirects to the list, and any other step
     * value returns null.
     */
    public ActionForward doAdd(	ActionMapping mapping, ActionForm form, HttpServletRequest request, 
    							HttpServletResponse response, UserContext user) throws Exception {
    	try {
			// 得到checkbox列表
    		CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(), "PORTAL_ORG", 
															"ORGID", "ORGNAME", "UPORGID", 
															user.getOrgID(), "orgID", null );
			// Limits the tree to orgs whose STATUS equals PortalParas.STATUS_VALID.
			treeView.setWhereClause( "STATUS = '" + PortalParas.STATUS_VALID + "'" );
			treeView.create();
			request.setAttribute( "treeView", treeView );
    	}
    	catch( Exception e ) {
    		e.printStackTrace();
    		return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.add"), e );
    	}
    	
		if( step.equals("init") ) 
			return mapping.findForward("add"); 
		else if( step.equals("submit") ) {
			try {
				new DeptBO().add( (DeptFormBean)form, user );
			}
			catch( Exception e ) {
				e.printStackTrace();
				return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.add"), e );
			}
			
			// The redirect comes back through execute with task=list and step=list, so the list is
			// read again from the database and shows the new row.
			return new ActionForward("/Dept.do?task=list&step=list");
		}

		return null;
    }
     
    /**
     * Read-only view: the tree is pre-checked from retrieveOrgs and disabled. Submit only changes
     * the status of the user's own org link, because updateView reads just status and deptID from
     * the bean.
     */
    public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
    							HttpServletResponse response, UserContext user) throws Exception {
    	DeptBO bo = new DeptBO();
    	DeptFormBean bean = (DeptFormBean)form;
		try {
			// 得到checkbox列表
			CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(), "PORTAL_ORG", 
															"ORGID", "ORGNAME", "UPORGID", 
															user.getOrgID(), "orgID", bo.retrieveOrgs( bean.getDeptID() ) );
			treeView.setWhereClause( "STATUS = '" + PortalParas.STATUS_VALID + "'" );
			// Shows the org boxes as non-editable. The org links cannot be changed from this page.
			treeView.setDisabled( true );
			treeView.create();
			request.setAttribute( "treeView", treeView );
		}
		catch( Exception e ) {
			e.printStackTrace();
			return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.view"), e );
		}
		
		if( step.equals("init") ) {
			try {
				// The joined department and own-link row is exposed to the page as "bean",
				// separate from the Struts form.
				request.setAttribute( "bean", bo.queryForm( bean, user ) );
			}
			catch( Exception e ) {
				e.printStackTrace();
				return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.view"), e );
			}
			return mapping.findForward("view"); 
		}
		else if( step.equals("submit") ) {
			try {
				bo.updateView( bean, user );
			}
			catch( Exception e ) {
				e.printStackTrace();
				return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.modi"), e );
			}
			
			return new ActionForward("/Dept.do?task=list&step=list");
		}

		return null;
    }

    /**
     * Same flow as doView, but the tree is editable. Submit calls update, which rewrites the
     * department row and reconciles its org links with the boxes that were checked.
     */
    public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
    							HttpServletResponse response, UserContext user) throws Exception {
    	DeptBO bo = new DeptBO();
    	DeptFormBean bean = (DeptFormBean)form;
    	try {
			// 得到checkbox列表
    		CheckboxTreeView treeView = new CheckboxTreeView(user.getOrgName(), "PORTAL_ORG", 
															"ORGID", "ORGNAME", "UPORGID", 
															user.getOrgID(), "orgID", bo.retrieveOrgs( bean.getDeptID() ) );
			treeView.setWhereClause( "STATUS = '" + PortalParas.STATUS_VALID + "'" );
			treeView.create();
			request.setAttribute( "treeView", treeView );
    	}
    	catch( Exception e ) {
    		e.printStackTrace();
    		return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.modi"), e );
    	}
		
		if( step.equals("init") ) {
			try {
				request.setAttribute( "bean", bo.queryForm( bean, user ) );
			}
			catch( Exception e ) {
				e.printStackTrace();
				return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.view"), e );
			}
			return mapping.findForward("edit"); 
		}
		else if( step.equals("submit") ) {
			try {
				bo.update( bean, user );
			}
			catch( Exception e ) {
				e.printStackTrace();
				return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.modi"), e );
			}
			
			return new ActionForward("/Dept.do?task=list&step=list");
		}

		return null;
    }
    
    /**
     * Only the step "list" is accepted; any other step gets the error.steplose page.
     */
    public ActionForward doViewList(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                     HttpServletResponse response, UserContext user) throws Exception { 
      	
      	if (step.equals("list")) {
            DeptBO bo = new DeptBO();
            String strPageNO = request.getParameter("pageNO");
            // A missing pageNO defaults to 1. A non-numeric value throws NumberFormatException
            // outside the local try, so it reaches execute's catch and shows the error.portal.dept
            // page.
            int pageNO = (strPageNO==null)?1:Integer.parseInt(strPageNO);
            		
            try {
       			// The result holds one page of at most 10 rows, as fixed in DeptBO.query.
       			request.setAttribute("result", bo.query( pageNO, user ));
            }
            catch( Exception e ) {
            	e.printStackTrace();
            	return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.search"), e );
            }
       		return mapping.findForward("list");
     	}

		return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.steplose") );
   	}
	
	/**
	 * Does not look at step, although execute still requires step to be non-empty. Deletion marks
	 * the links as deleted and does not remove the department row.
	 */
	public ActionForward doDelete( ActionMapping mapping, ActionForm form, HttpServletRequest request, 
									HttpServletResponse response, UserContext user) throws Exception {
		try{
			// Passes every selID value. When none are sent, the array is null and remove falls
			// back to an empty IN list.
			new DeptBO().remove( request.getParameterValues("selID") );
		}
		catch(Exception e) {
			e.printStackTrace();
			return forwardErrorPage( request, mapping, ResourceReader.getMessageFromResource("error.portal.dept.del"), e );
		}
		
		return new ActionForward( "/Dept.do?task=list&step=list");
	}
}
