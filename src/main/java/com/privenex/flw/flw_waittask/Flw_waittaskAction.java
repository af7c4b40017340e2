/*
 * Routes waiting-task workflow requests by the "task" request parameter to one handler per
 * operation, each returning a Struts forward. Handlers read instance, step and task-number
 * identifiers from the "_IS", "_ST" and "_TASKNO" parameters. Some pass work to Flw_waittaskBO,
 * several call static WaitTaskUnit operations, and withdraw goes through the "engineInstance" bean
 * taken from the Spring web application context. The add, edit, list and query handlers also
 * branch on a step value inherited from ActiveAction, and a missing or unrecognised task falls
 * back to the error page with the "error.paralose" message.
 */
package com.privenex.flw.flw_waittask;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.web.SearchHistory;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.common.webapp.ResourceReader;
import com.privenex.engine.instance.WFContextUtil;
import com.privenex.engine.instance.WFEngine;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WaitTaskUnit;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.flw.unit.FlwParas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class Flw_waittaskAction extends ActiveAction
{

	/**
	 * Compares task against fixed names with equals, so matching is case-sensitive, and the first
	 * match returns at once.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,

			HttpServletResponse response, UserContext user) throws Exception
	{

		String task = request.getParameter("task");

		// Null and empty both count as a missing parameter; the null test has to come first so
		// equals is never called on null.
		if (task == null || task.equals(""))
		{
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.paralose"));
		}
		else
		if (task.equals("list"))
			return doList(mapping, form, request, response, user);
		else
		if (task.equals("new"))
			return doAdd(mapping, form, request, response, user);
		else
		if (task.equals("edit"))
			return doEdit(mapping, form, request, response, user);
		else
		if (task.equals("view"))
			return doView(mapping, form, request, response, user);
		else
		if (task.equals("delete"))
			return doDelete(mapping, form, request, response, user);
		else
		if (task.equals("query"))
			return doQuery(mapping, form, request, response, user);
		else
		if (task.equals("submit"))//提交已修改的数据
			return doSubmit(mapping, form, request, response, user);
		else
		if (task.equals("save"))//暂存已修改的数据
			return doSave(mapping, form, request, response, user);
		else 
		//跟踪流程实例
		if(task.equals("genZong"))
			return doGenZong(mapping,form, request, response, user);
		else
		//查询、跟踪、读取类---------进行负责人相应。
		if(task.equals("xiangYin"))
			return doXiangYin(mapping,form, request, response, user);
		else
		//查询、跟踪、读取类-------------挂起
		if(task.equals("guaQi"))
			return doGuaQi(mapping,form, request, response, user);
		else
		//查询、跟踪、读取类-------------暂时终止、流程关闭。
		if(task.equals("zhongZhi"))
			return doZhongZhi(mapping,form, request, response, user);
		else
		//查询、跟踪、读取类-------------加急处理
		if(task.equals("jiaJi"))
			return doJiaJi(mapping,form, request, response, user);
		else
		//查询、跟踪、读取类-------------委托处理
		if(task.equals("weiTuo"))
			return doWeituo(mapping,form, request, response, user);
		else
		//查询、跟踪、读取类-------------附件
		if(task.equals("fuJian"))
			return doFuJian(mapping,form, request, response, user);
		else
		//提交人自动完成撤回
		if(task.equals("withdraw"))
			return doWithdraw(mapping,form, request, response, user);
		
		// Reached only when task is non-empty but matches no name above, for example "List" with a
		// capital letter.
		return forwardErrorPage(request, mapping, ResourceReader
				.getMessageFromResource("error.paralose"));
	}
	
	/**
	 * Withdraws a step only when the business object allows it for the current operator; otherwise
	 * it throws and makes no engine call.
	 */
	public ActionForward doWithdraw(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    //是否可以撤回
	    String instanceID=request.getParameter("_IS");
	    String stepID=request.getParameter("_ST");
	    String operid=user.getOperID();
	    Flw_waittaskBO bo=new Flw_waittaskBO();
	    // The check uses the instance ID, the step ID and the operator ID from the user context.
	    boolean flag=bo.ifcandoWithdraw(instanceID, stepID, operid);
	    if(flag){
	        // Builds the engine context from the request for this instance and step, because the
	        // engine's withdraw call needs it as an argument.
	        MainContext wfContext=WFContextUtil.getWFContextByInstance(request, instanceID, stepID);
            ApplicationContext appContext=WebApplicationContextUtils.getWebApplicationContext(getServlet().getServletContext());
            WFEngine wfEngine= (WFEngine)appContext.getBean("engineInstance");
            wfEngine.withdraw(instanceID, stepID, wfContext);
            // Removes the "lastSumitWFS" attribute from the user context after the withdrawal,
            // then forwards to the submitted-task page.
            user.removeAttribute("lastSumitWFS");
           return new ActionForward("/HDlogin/mySubmitTask.jsp");
	    }
	    else{
	        // The message says the task was already submitted by its handler and cannot be
	        // withdrawn; the exception propagates out of execute.
	        throw new Exception("该任务已被操作人提交,不能撤回!");
	    }
	    
	}

	public ActionForward doFuJian(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    
	    
	    
	    // Forwards to the attachment list action without reading any request parameters.
	    return new ActionForward("/Afx_flowaffix.do?task=list&step=list");
    }

    public ActionForward doWeituo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    
	    String taskno = request.getParameter("_TASKNO");
		String consigner=request.getParameter("consigner");
		// Passes the task number and the "consigner" parameter to WaitTaskUnit.consign, then shows
		// a "delegated" success message.
		WaitTaskUnit.consign(taskno, consigner);
		return forwardSuccessPage(request, mapping, "成功委托");
    }

    public ActionForward doJiaJi(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    
	    String taskno=request.getParameter("_TASKNO");
		// Only the task number is passed on, and the success message means "expedited".
		WaitTaskUnit.upgrade(taskno);
		return forwardSuccessPage(request, mapping, "成功加急");
    }

    public ActionForward doZhongZhi(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    
		String taskno=request.getParameter("_TASKNO");
		// Calls pause with the task number even though the success message reads "terminated".
		WaitTaskUnit.pause(taskno);
		return forwardSuccessPage(request, mapping, "成功终止");
    }

    public ActionForward doGuaQi(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    String taskno=request.getParameter("_TASKNO");
		// Suspends the task by its task number, then shows a "suspended" success message.
		WaitTaskUnit.suspend(taskno);
		return forwardSuccessPage(request, mapping, "成功挂起");
    }

    public ActionForward doXiangYin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, UserContext user) throws Exception {
	    String instanceid=request.getParameter("_IS");
		String FlowStep=request.getParameter("_ST");
		String taskno=request.getParameter("_TASKNO");
		// Passes the instance, the step and the task number to WaitTaskUnit.response, then shows a
		// success message.
		WaitTaskUnit.response(instanceid, FlowStep, taskno);
		return forwardSuccessPage(request, mapping, "成功相应");
    }
	public ActionForward doGenZong(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		String instanceid=request.getParameter("_IS");
		// Sets "bz" to "1" on the request before forwarding to the instance view for the given
		// instance ID.
		request.setAttribute("bz", "1");
		return new ActionForward("/Flw_instance.do?task=view&step=init&instanceid="+instanceid);
	}

	public ActionForward doSave(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
		String instanceid=request.getParameter("_IS");
		String version=request.getParameter("_VS");
		String stepid=request.getParameter("_ST");
		// The task number is looked up from the instance, the operator and the step rather than
		// read from the request. The empty-string defaults below are applied after this lookup, so
		// the lookup gets the raw parameter values.
		String taskno=SearchHistory.SearchTaskNo(instanceid, user.getOperID(), stepid);
		if(instanceid==null) instanceid="";
		if(taskno==null) taskno="";
		Flw_waittaskBO bo = new Flw_waittaskBO();
		// Merges the posted "WFS" value into the user's data pool first, because saveSpotData runs
		// next with the same user object.
		FlwParas.andDataPool(user,request.getParameter("WFS"));
		bo.saveSpotData(instanceid,taskno,version,stepid, user);
		return forwardSuccessPage(request, mapping, "成功暂存");
	}
	public ActionForward doSubmit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
	    // Logs the posted "WFS" value only when it is present, then forwards to the engine
	    // endpoint in either case.
	    if(request.getParameter("WFS")!=null){
	        WorkflowLog.userWrite("submit:"+request.getParameter("WFS"));
	    }
	    return new ActionForward("/engine.wf");
	}

	public ActionForward doAdd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
		// Uses the inherited step value. "init", "page_flow" and "ModalDialog" map to forwards of
		// the same name (init maps to "add"), "submit" stores the form bean, and any other step
		// returns null.
		if (step.equals("init"))
		{
			return mapping.findForward("add");
		}
		else if (step.equals("submit"))
		{
			Flw_waittaskBO bo = new Flw_waittaskBO();
			bo.add((Flw_waittaskFormBean) form);
			// Redirects to the list task with step "list", which doList turns into the workflow
			// page.
			return new ActionForward("/Flw_waittask.do?task=list&step=list");
		}
		else if (step.equals("page_flow"))
		{
			return mapping.findForward("page_flow");
		}
		else if (step.equals("ModalDialog"))
		{
			return mapping.findForward("ModalDialog");
		}
		else
		{
			return null;
		}
	}

	public ActionForward doView(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
		Flw_waittaskFormBean f = (Flw_waittaskFormBean) form;
		Flw_waittaskBO bo = new Flw_waittaskBO();
		// The form bean Struts filled from the request is used as the key, and the retrieved
		// record is exposed as the "form" request attribute.
		request.setAttribute("form", bo.retrieveForm(f));
		return mapping.findForward("view");
	}

	public ActionForward doEdit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
		// "init" loads the record for editing, "submit" saves the posted bean and then redirects
		// to the list, and any other step returns null.
		if (step.equals("init"))
		{

			Flw_waittaskFormBean f = (Flw_waittaskFormBean) form;
			Flw_waittaskBO bo = new Flw_waittaskBO();
			request.setAttribute("form", bo.retrieveForm(f));
			return mapping.findForward("edit");
		}
		else if (step.equals("submit"))
		{
			Flw_waittaskBO bo = new Flw_waittaskBO();
			bo.update((Flw_waittaskFormBean) form);
			return new ActionForward("/Flw_waittask.do?task=list&step=list");
		}
		else
		{
			return null;
		}
	}

	public ActionForward doList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{

		// Only step "list" is accepted; any other step shows the "error.steplose" message.
		if (step.equals("list"))
		{
		    return new ActionForward("/HDlogin/workflow.jsp");
		}
		else
		{
			return forwardErrorPage(request, mapping, ResourceReader
					.getMessageFromResource("error.steplose"));
		}
	}

	public ActionForward doDelete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
		Flw_waittaskFormBean f = (Flw_waittaskFormBean) form;
		String instanceid=request.getParameter("_IS"); 
		Flw_waittaskBO bo = new Flw_waittaskBO();
		// An empty instance ID throws instead of removing anything.
		if(!instanceid.equals(""))
		{
			bo.remove(instanceid);
			// Sets the "waittask_delete" flag on the request before forwarding to the shared
			// delete-success page.
			request.setAttribute("waittask_delete", "true");
			return new ActionForward("/includes/jsp/deleteSuccess.jsp");
		}
		else{
			throw new Exception("该任务不能被删除!");
		}
	}

	public ActionForward doQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception
	{
		if (step.equals("init"))
		{
			// On "init", clears the session "where" attribute before showing the query page; any
			// other step returns null.
			request.getSession().removeAttribute("where");
			return mapping.findForward("query");
		}

		return null;
	}

}
