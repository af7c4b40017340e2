package com.privenex.common.security.passwordchangelog;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PasswordchangelogAction extends ActiveAction
{
	private Logger log = Logger.getLogger(this.getClass());

	// Main entry point for the password change log business logic.  This method interprets the task and step
	// and calls the appropriate method to process the business.
    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
								 UserContext user)
      throws Exception
    {

		// Validate task and step
		if (task == null || task.equals(""))
		{
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
		} // end if

		if (step == null || step.equals(""))
		{
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
		} // end if

		try
		{
			if (task.equals("list"))
			{
				return doList(mapping, form, request, response, user);
			} // end if
			if (task.equals("new"))
			{
				return doAdd(mapping, form, request, response, user);
			} // end if
			if (task.equals("edit"))
			{
				return doEdit(mapping, form, request, response, user);
			} // end if
			if (task.equals("view"))
			{
				return doView(mapping, form, request, response, user);
			} // end if
			if (task.equals("delete"))
			{
				return doDelete(mapping, form, request, response, user);
			} // end if
			if (task.equals("query"))
			{
				return doQuery(mapping, form, request, response, user);
			} // end if

			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.paralose"));
		}
		catch (Exception e)
		{
			log.error("Exception:", e);
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.common.passwordchangelog"), e);
		} // end try - catch

    } // end execute()


	// Business method that controls the adding of a password change log entry.
    /**
     * Process add request. 
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
	public ActionForward doAdd(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response, 
								UserContext user)
		throws Exception
	{
		if (step.equals("init"))
		{
			return mapping.findForward("add");
		} // end if

		if (step.equals("submit"))
		{
			try
			{
				PasswordchangelogBO bo = new PasswordchangelogBO();
				bo.add((PasswordchangelogFormBean)form);

				return new ActionForward("/Passwordchangelog.do?task=list&step=list");
			}
			catch (Exception e)
			{
				log.error("Exception:", e);
				return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.common.passwordchangelog.add"), e);
			} // end try - catch
		} // end if

		return null;
	}


	// Business method that controls the viewing of a single password change log entry.
    /**
     * Process view request. 
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
	public ActionForward doView(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response, 
								UserContext user)
		throws Exception
	{
		try
		{
			PasswordchangelogFormBean bean = (PasswordchangelogFormBean)form;
			PasswordchangelogBO bo = new PasswordchangelogBO();
			request.setAttribute("form", bo.retrieveForm(bean));

			return mapping.findForward("view");
		}
		catch (Exception e)
		{
			log.error("Exception:", e);
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.common.passwordchangelog.view"), e);
		} // end try - catch
	}


	// Business method that controls the editing of a single password change log entry.
    /**
     * Process edit request. 
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
	public ActionForward doEdit(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response, 
								UserContext user)
		throws Exception
	{
		if (step.equals("init"))
		{
			try
			{
				PasswordchangelogFormBean bean = (PasswordchangelogFormBean)form;
				PasswordchangelogBO bo = new PasswordchangelogBO();
				request.setAttribute("form", bo.retrieveForm(bean));

				return mapping.findForward("edit");
			}
			catch (Exception e)
			{
				log.error("Exception:", e);
				return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.common.passwordchangelog.view"), e);
			} // end try - catch
		} // end if

		if (step.equals("submit"))
		{
			try
			{
				PasswordchangelogBO bo = new PasswordchangelogBO();
				bo.update((PasswordchangelogFormBean)form);

				return new ActionForward("/Passwordchangelog.do?task=list&step=list");
			}
			catch (Exception e)
			{
				log.error("Exception:", e);
				return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.common.passwordchangelog.modi"), e);
			} // end try - catch
		} // end if

		return null;
	}


	// Business method that controls the listing of password change log entries.
    /**
     * Process list request. 
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
	public ActionForward doList(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response, 
								UserContext user)
		throws Exception
	{
		if (step.equals("list"))
		{
			String strPageNO = request.getParameter("pageNO");
			int pageNO = (strPageNO == null) ? 1 : Integer
					.parseInt(strPageNO);

			try
			{
				PasswordchangelogBO bo = new PasswordchangelogBO();
				PasswordchangelogFormBean bean = (PasswordchangelogFormBean)form;
				Result result = bo.query(pageNO, bean);

				request.setAttribute("result", result);
				request.setAttribute("form", bean);
				return mapping.findForward("list");
			}
			catch (Exception  e)
			{
				log.error("Exception:", e);
				return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.common.passwordchangelog.search"), e);
			} // end try - catch
		} // end if

		return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.steplose"));
	}


	// Business method that controls the deletion of password change log entries.
    /**
     * Process delete request. 
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
	public ActionForward doDelete(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response, 
								UserContext user)
		throws Exception
	{
		try
		{
			PasswordchangelogFormBean bean = (PasswordchangelogFormBean)form;
			PasswordchangelogBO bo = new PasswordchangelogBO();
			bo.remove(request.getParameterValues("selOperID"));

			return new ActionForward("/Passwordchangelog.do?task=list&step=list");
		}
		catch (Exception e)
		{
			log.error("Exception:", e);
			return forwardErrorPage(request, mapping, ResourceReader.getMessageFromResource("error.common.passwordchangelog.del"), e);
		} // end try - catch
	}


	// Business method that shows the query page.
    /**
     * Process query request. 
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception Exception if a business logic exception occurs
     */
	public ActionForward doQuery(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response, 
								UserContext user)
		throws Exception
	{
		if (step.equals("init"))
		{
			request.getSession().removeAttribute("where");
			
			return mapping.findForward("query");
		} // end if

		return null;
	}

} // end class
