/*
 * Handles web requests for attempt-login log records by dispatching on the inherited task and step
 * values. task selects a handler (list, new, edit, view, delete or query), and step selects the
 * phase within it. Each handler creates a fresh AttemptloginlogBO and passes it the submitted
 * AttemptloginlogFormBean. Results go into the request attributes "form" or "result" before
 * forwarding to a named mapping, and successful writes forward to the list action. Exceptions are
 * logged and turned into an error page that carries a resource-bundle message.
 */
package com.privenex.common.security.attemptloginlog;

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

public class AttemptloginlogAction extends ActiveAction
{
  private Logger log=Logger.getLogger(getClass());
  /**
   * Both task and step must be non-empty before any dispatch happens. An unknown task gives
   * error.paralose. Exceptions that escape a handler are logged and shown with the
   * error.common.attemptloginlog message.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception
  {
    // The null test comes first so that equals is never called on null.
    if (task==null||task.equals(""))
    {
      return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.paralose"));
    }    
    if (step==null||step.equals(""))
    {
      return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.paralose"));
    }
    try
    {    
      if (task.equals("list"))
      {
        return doList(mapping,form,request,response,user);      
      }        
      else if (task.equals("new"))
      {
        return doAdd(mapping,form,request,response,user);
      }
      else if (task.equals("edit"))
      {
        return doEdit(mapping,form,request,response,user);
      }
      else if (task.equals("view"))
      {        
        return doView(mapping,form,request,response,user);                    
      }
      else if (task.equals("delete"))
      {
        return doDelete(mapping,form,request,response,user);     
      }
      else if (task.equals("query"))
      {
        return doQuery(mapping,form,request,response,user);
      }    
      else
      {
        return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.paralose"));
      }
    }
    catch (Exception err)
    {
      log.error("Exception:",err);
      return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog"),err);
    }
  }
  //add operator
  public ActionForward doAdd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user)     throws Exception{
	// On step init the add page is shown, and on step submit the record is inserted. Any other
	// step returns a null forward.
	if (step.equals("init"))
	{
	 
	  return mapping.findForward("add");
	}
	else if (step.equals("submit"))
	{
	  try
	  {
	    AttemptloginlogBO bo=new AttemptloginlogBO();
	    bo.add((AttemptloginlogFormBean)form);     
	    // Forwards to the list action, so the list is rebuilt from the database and the new row
	    // appears in it.
	    return new ActionForward("/Attemptloginlog.do?task=list&step=list");
	  }
	  catch (Exception err)
	  {
	    log.error("Exception:",err);
	    return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog.add"),err);
	  }
	}
	return null;
  }
	
 
  public ActionForward doView(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user)
      throws Exception
  {
    try
    {
      AttemptloginlogFormBean bean=(AttemptloginlogFormBean)form;
      AttemptloginlogBO bo=new AttemptloginlogBO();
      // retrieveForm looks up the record using the loginid and logindate submitted in the form,
      // and the loaded record is exposed to the page as "form".
      request.setAttribute("form",bo.retrieveForm(bean));
      return mapping.findForward("view");
    }
    catch (Exception err)
    {
      log.error("Exception:",err);
      return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog.view"),err);
    }
  } 
  public ActionForward doEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
	// The init step loads the record just as doView does, but shows the edit page. Load errors
	// reuse the view error message.
	if (step.equals("init"))
	{
	  try
	  {
	    AttemptloginlogFormBean bean=(AttemptloginlogFormBean)form;
	    AttemptloginlogBO bo=new AttemptloginlogBO();
	    request.setAttribute("form",bo.retrieveForm(bean));
	    return mapping.findForward("edit");
	  }
	  catch (Exception err)
	  {
	    log.error("Exception:",err);
	    return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog.view"),err);
	  }
	}
	else  if (step.equals("submit"))
	{
	  try
	  {
	    AttemptloginlogBO bo=new AttemptloginlogBO();
	    // update finds the row by the form's Flag fields, which hold the original key, and writes
	    // the form's current loginid and logindate into it.
	    bo.update((AttemptloginlogFormBean)form);    
	    return new ActionForward("/Attemptloginlog.do?task=list&step=list");
	  }
	  catch (Exception err)
	  {
	    log.error("Exception:",err);
	    return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog.modi"),err);
	  }
	}
	return null;
  }
  
  
  public ActionForward doList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user)
      throws Exception
  {
	if (step.equals("list"))
    {
      String strPageNO=request.getParameter("pageNO");
      // A missing pageNO defaults to page 1. A non-numeric value throws NumberFormatException
      // outside the try block, so it reaches execute's catch and produces the generic error page.
      int pageNO=(strPageNO==null)?1:Integer.parseInt(strPageNO);  
      try
      {
        AttemptloginlogBO bo= new AttemptloginlogBO();
        AttemptloginlogFormBean bean=(AttemptloginlogFormBean)form;
        // Returns at most 10 rows per page, as set in AttemptloginlogBO.query.
        Result result=bo.query(pageNO,bean);      
        request.setAttribute("result",result);
        request.setAttribute("form",bean);
        return mapping.findForward("list");
      }
      catch (Exception err)
      {
        log.error("Exception:",err);
        return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog.search"),err);
      }
    }
    else
    {
      // Any step other than list is rejected with error.steplose.
      return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.steplose"));
    }
  } 

  public ActionForward doDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user) throws Exception{
        try
        {
          AttemptloginlogFormBean bean=(AttemptloginlogFormBean)form;
          AttemptloginlogBO bo=new AttemptloginlogBO();
          // Each selOperID value must have the form "loginid,logindate". With no selection the
          // array is null, and remove throws on it; that exception is caught below and reported as
          // a delete error.
          bo.remove(request.getParameterValues("selOperID"));
          return new ActionForward("/Attemptloginlog.do?task=list&step=list");
        }
        catch (Exception err)
        {
          log.error("Exception:",err);
          return forwardErrorPage(request,mapping,ResourceReader.getMessageFromResource("error.common.attemptloginlog.del"),err);
        }
  } 
  public ActionForward doQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,UserContext user)     throws Exception{
	if (step.equals("init"))
	{
	  // The session's "where" attribute is cleared so that the query page starts without an
	  // earlier filter.
	  request.getSession().removeAttribute("where");  
	  return mapping.findForward("query");
	}
	return null;
  }
}
