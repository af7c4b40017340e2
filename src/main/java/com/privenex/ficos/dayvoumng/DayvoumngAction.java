/*
 * Handles the web requests for a workflow voucher task. The execute method reads the task value
 * and dispatches to a handler: "delete" removes the workflow instance, "update" withdraws a step
 * and returns to the waiting-task page, "xfh" cancels a check through RecordCheckBO and shows its
 * message, and "submit" hands off to the workflow engine. Each handler takes the instance id from
 * the "_IS" request parameter. Any exception a handler throws is caught in execute and shown on
 * the error page.
 */
package com.privenex.ficos.dayvoumng;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Message;
import com.privenex.common.util.Result;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.engine.instance.WFContextUtil;
import com.privenex.engine.instance.WFEngine;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.ficos.ts.rc.RecordCheckBO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DayvoumngAction extends ActiveAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
        
        // A missing or empty task goes straight to the error page, so the handlers are reached
        // only with a non-empty task.
        if(task != null && !task.equals("")){
          request.setAttribute("task",task==null?"":task);
          request.setAttribute("step",step==null?"":step);

        try {

            if (task.equals("detail")){
            }
            else if(task.equals("delete")){
                return doDelete(mapping,form,request,response,user);
            }
            else if(task.equals("update")){
                return doWorkBack(mapping,form,request,response,user);
            }
            else if(task.equals("xfh")){
                return doXFH(mapping,form,request,response,user);
            }
            else if(task.equals("submit")){
              return doSubmit(mapping,form,request,response,user);
            }

            // Any task value that matches none of the branches that return ends up on this error
            // page.
            return forwardErrorPage(request,mapping,"Can't match the task parameter[task="+task+"]");
        }
        catch(Exception e){
            e.printStackTrace();
           // Exceptions thrown by the handlers, such as the "cannot be deleted" exception raised
           // for an empty instance id, are turned into the error page here rather than passed up.
           return forwardErrorPage(request,mapping,e.getMessage(),e);
        }
      }
      else
        return forwardErrorPage(request,mapping,"Task parameter does not exist in request ");
    }

    private ActionForward doDelete(ActionMapping mapping,
        ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
        String instanceid = request.getParameter("_IS");
        DayvoumngBO bo = new DayvoumngBO();
        // An empty "_IS" means there is no instance to remove, so an exception is thrown instead
        // of a forward.
        if(!instanceid.equals("")){
            bo.remove_workflow(instanceid);
            return mapping.findForward("deletesuccess");
        }
        else{
            throw new Exception("该任务不能被删除!");
        }
    }
    private ActionForward doXFH(ActionMapping mapping,
            ActionForm form, HttpServletRequest request, HttpServletResponse response, UserContext user) throws Exception {
            String instanceid = request.getParameter("_IS");
            String stepid = request.getParameter("VOU_STEP");
            String VOU_OVER_FH_STEP = request.getParameter("VOU_OVER_FH_STEP");
            String version = request.getParameter("_VS");
            String orgid = user.getOrgID();
    	    String operid=user.getOperID();
            String msg="";
            if(!instanceid.equals("")){
               RecordCheckBO recordbo=new RecordCheckBO();
               // cancelCheck returns a message string, which is shown to the user instead of being
               // treated as a failure.
               msg=recordbo.cancelCheck(instanceid,stepid,version,orgid,operid,VOU_OVER_FH_STEP);
           	System.out.println("------msg--------::"+msg);
     		Message message=new Message(msg);
     		ActionErrors errors = new ActionErrors();
     		// The message is stored as a global ActionError under the "message" key, and
     		// saveErrors puts it on the request so the forwarded page can show it.
     		errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("message",message));
     		saveErrors(request,errors);
               return mapping.findForward("deletesuccess");
            }
            else{
                throw new Exception("该任务不能被销复核!");
            }
       }
    public ActionForward doWorkBack(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) {
        String instanceID = request.getParameter("_IS");
        String stepID = request.getParameter("VOU_STEP");
        String versionid = request.getParameter("_VS");
        // The workflow context must be loaded before the withdraw call, which needs it, and before
        // "_ST" is read from its datapool below.
        MainContext wfContext = WFContextUtil.getWFContextByInstance(request,instanceID);
        ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServlet().getServletContext());
        // The engine is looked up as the Spring bean named "engineInstance" in the web application
        // context of this servlet.
        WFEngine wfEngine=(WFEngine)appContext.getBean("engineInstance"); 
        wfEngine.withdraw(instanceID,stepID,wfContext); 
        // Clears the user's "lastSumitWFS" attribute once the step has been withdrawn.
        user.removeAttribute("lastSumitWFS");
        
    	// "_ST" is read only after withdraw, so the URL built below carries whatever step value
    	// the datapool holds at that point.
    	String flowstepid=wfContext.getDatapool().getString("_ST");
    	request.removeAttribute("_ST");	
    	// Sends the user back to the waiting-task dialog for the same instance, with "_IS", "_ST"
    	// and "_VS" added to the query string.
    	return new ActionForward("/waittask.wf?_TY=_WFWAIT&Page_Model=ModalDialog&_IS="+instanceID+"&_ST="+flowstepid+"&_VS="+versionid);

    }
	  
	  public ActionForward doSubmit(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response, UserContext user) throws Exception {
	    // "WFS" is logged only when the request has it; the forward to /engine.wf happens either
	    // way.
	    if (request.getParameter("WFS") != null)
	      WorkflowLog.userWrite("submit:" + request.getParameter("WFS"));
	    return new ActionForward("/engine.wf");
	  }

    private String getJsonData(Result result){
		List list=this.result2List(result);
		JSONArray jsonArray=JSONArray.fromObject(list);
    	// Builds the text by hand with single-quoted keys: totalProperty holds the result's
    	// counter and root holds the rows as a JSON array.
    	return "{'totalProperty':"+result.getCounter()+",'root':"+jsonArray.toString()+"}";
    }

    private List result2List(Result result){
		// A null result, or one with no bean array, gives an empty list, so the JSON root becomes
		// [].
		if( result!=null&&result.getBaseBeans()!=null){
			BaseBean[] beans=result.getBaseBeans();
			List list=new ArrayList();
			for(int i=0;i<beans.length;i++){
				list.add(beans[i].getHashMap());
			}
			return list;
		}else{
			return new ArrayList(0);
		}
	}

}
