/*
 * Shared request pipeline for the workflow engine's Spring controllers. handleRequestInternal
 * checks the session user, duplicate report submits, the per-instance in-progress lock and task
 * existence, then lets the subclass build the context's data pool through initParameter before
 * merging request parameters and user fields into it. Flows listed as closing flows also require
 * the system-closed and branch day-end checks to pass, and flows listed in _WB_SYS_FLOW require
 * the user's currency. The subclass's processRequest then runs, the pool is stored on the user as
 * "datapool" for the next submit, and each handled exception type becomes an error page.
 */
package com.privenex.engine.controller;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.BusinessCloseException;
import com.privenex.common.exp.RepeatSubmitException;
import com.privenex.common.exp.TimeoutException;
import com.privenex.common.treedic.MultiDicTree;
import com.privenex.common.util.Message;
import com.privenex.common.util.Paras;
import com.privenex.common.util.ReadProperties;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.exception.ResubmitRuntimeException;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.process.ProcessRequest;
import com.privenex.engine.util.DoingTask;
import com.privenex.engine.util.LogMessage;
import com.privenex.engine.util.WaitTaskUnit;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Level;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public abstract class BaseEngine extends AbstractController implements ProcessRequest {
	private final Log logger = LogFactory.getLog(BaseEngine.class);

	/**
	 * Called after the user is set on the context; implementations must leave a data pool on it,
	 * because _SM and _WF are read from that pool right after.
	 */
	protected abstract MainContext initParameter(MainContext maincontext,HttpServletRequest req) throws TimeoutException;

	public abstract ModelAndView processRequest(MainContext maincontext);
	
	/**
	 * Returns true only when no pubbaseinfo row with code 'pubcycstat' has trimmed data other than
	 * '9'. A failed query or cast is printed and leaves false, so the caller then rejects the
	 * flow. The user argument is not read.
	 */
	private boolean checkifClose(UserContext user){
		boolean flag = false;
		PersistentTool persistentTool = PersistentTool.getInstance("resources/chdc.cfg.xml", false);
		PageRoll roll = new PageRoll();
		String sqlStr = "select count(*) as num from pubbaseinfo where code='pubcycstat' and trim(data)<> '9'" ;

		roll.setSql(sqlStr);
		try {
			BaseBean[] bean_ifclose = persistentTool.query(roll);
			int ifclose = ((Integer) (bean_ifclose[0].get("num"))).intValue();			
			if(ifclose!=0)
				flag = false;
			else
				flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * Same zero-count rule as checkifClose, applied to pubbranchinfo rows for the user's
	 * organisation with the given flag and status: no match gives true, while a match or a failed
	 * query gives false.
	 */
	private boolean checkifdayend(UserContext user){
		boolean flag = false;
		PersistentTool persistentTool = PersistentTool.getInstance("resources/chdc.cfg.xml", false);
		PageRoll roll = new PageRoll();
		String sqlStr = "select count(*) as num from pubbranchinfo where flag='11111001' and status='4' and trim(BRCCODE)= trim('" + user.getOrgID()
				+ "')";
		roll.setSql(sqlStr);
		try {
			BaseBean[] bean_ifdayend = persistentTool.query(roll);
			int ifdayend = ((Integer) (bean_ifdayend[0].get("num"))).intValue();
			if(ifdayend!=0)
				flag = false;
			else
				flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * wfs 用于报表东西重复提交
	 */
	private boolean checkReportSubmit(UserContext user,HttpServletRequest request){
		// Returns true only when WFS equals the value stored on the user by an earlier call;
		// otherwise it stores the new value and returns false. Example: "A" then "A" gives true
		// the second time, "A" then "B" gives false and stores "B". A request without WFS is never
		// a repeat.
		if(null==request.getParameter("WFS")){
			return false;
		}
		String wfs = request.getParameter("WFS");		
		if(null==user.getAttribute("lastSumitWFS")){
			user.setAttribute("lastSumitWFS", request.getParameter("WFS"));
			return false;
		}
		String uWfs = (String)user.getAttribute("lastSumitWFS");
		if(!wfs.equals(uWfs)){
			user.setAttribute("lastSumitWFS", request.getParameter("WFS"));
			return false;
		}
		WorkflowLog.userWrite("checkReportSubmit return true-----------wfs-------11:"+wfs);
		WorkflowLog.userWrite("checkReportSubmit return true-----------uWfs-------22:"+uWfs);
		return true;
	}

	protected ModelAndView handleRequestInternal(HttpServletRequest req,HttpServletResponse res) {
		ModelAndView modelandview = null;
		UserContext user = null;
		DataPool tempPool = null;
		MainContext maincontext = new MainContext();
		String instance = req.getParameter("_IS");
		// Both flags feed the finally block, which releases the instance lock only when this
		// request took it.
		boolean isRepeat=false;
		boolean theInstanceIsDoing = false;
		try {
			// A missing user means the session expired, which ends on the timeout page.
			user = (UserContext) req.getSession().getAttribute(Paras.get("session"));
			if (user == null) {
				throw new TimeoutException("没有当前用户信息,可能是网页已经过期.");
			}
			
			//在此处做防重复提交的操作
            isRepeat = checkReportSubmit(user,req);
    		if(isRepeat)
    			throw new RepeatSubmitException("您的业务已经提交，请查看待办任务！");
    		
			// The check and the add happen under one lock on the DoingTask singleton, so two
			// concurrent requests for the same _IS cannot both find it free; the second gets a
			// RepeatSubmitException.
			if((null != instance)&&!("".equals(instance.trim()))){		
				synchronized(DoingTask.getInstance()){
					theInstanceIsDoing = DoingTask.getInstance().isRunning(instance);
		    		if(theInstanceIsDoing){
		    			throw new RepeatSubmitException("该业务流程有他人正在处理，请稍后提交！");
		    		}
		    		else{
		    			DoingTask.getInstance().add(instance);
		    		}
				}

			}
			String taskNo = req.getParameter("_TASKNO");
			if((null != taskNo)&&!("".equals(taskNo.trim()))){			
				boolean theTaskIsExist = true;
				// If the existence check itself fails, the task is treated as existing, so only a
				// definite false rejects the request.
				try{
					   theTaskIsExist = WaitTaskUnit.isExistTask(taskNo);
					  }
				catch(Exception ex){
					ex.printStackTrace();
				}
				if(!theTaskIsExist)
		    		throw new RepeatSubmitException("您的任务已经不存在，请查看待办任务列表！");				
			}

			// The user must be on the context before initParameter, since subclasses read and
			// change the user's attributes and role through it.
			maincontext.setUser(user);
			maincontext = initParameter(maincontext, req);
			
			maincontext.setRequest(req);

			long start = System.currentTimeMillis();
			LoadPool loadpool = new LoadPool();
			// The third loader argument is true only when _SM in the pool is "true" in any case
			// and the request has no _TY parameter: _SM "TRUE" with no _TY gives true, _SM "true"
			// with _TY "x" gives false.
			String showmode = maincontext.getDatapool().getString("_SM");
			if ((showmode != null) && (showmode.equalsIgnoreCase("true"))) {
				String type = req.getParameter("_TY");
				if (type == null){
				     loadpool.loadDataFromRequest(maincontext.getDatapool(), req, true);	
				} else {
				     loadpool.loadDataFromRequest(maincontext.getDatapool(), req, false);	
				}
			} else {
				loadpool.loadDataFromRequest(maincontext.getDatapool(), req, false);	
			}
			System.out.println(maincontext.getDatapool());
			
			String flowid =  maincontext.getDatapool().getString("_WF");
			
			//判断是否为闭机流程,有标志值
			if((String) MultiDicTree.close_flow.get(flowid)!=null)
			{
				// A flow in MultiDicTree.close_flow runs only while checkifClose and checkifdayend
				// both return true.
				boolean flag = checkifClose(user);
				if(!flag)				
					throw new BusinessCloseException("系统已关机,暂停业务处理!");
					
				String ifdayend_key = "ifdayend_" + user.getOrgID().trim();
				boolean flag_dayend = checkifdayend(user);

				
				if(!flag_dayend)
					throw new BusinessCloseException("该网点已日结,暂停业务处理 !");
			}
			
			//判断业务流程是否限定币种			
			String currency = maincontext.getUser().getCurrency();
			// The flow id must appear in the property as a whole token, because the look-arounds
			// reject adjoining word characters: with "F100,F200", flow "F100" matches but "F10"
			// does not. Only currencies other than "01" are blocked, and an empty or missing
			// property blocks nothing.
			String flowids = ReadProperties.getString("_WB_SYS_FLOW");
			if (!"01".equals(currency) && (null != flowids) && !"".equals(flowids)
					&& java.util.regex.Pattern.compile("(?<!\\w)" + java.util.regex.Pattern.quote(flowid) + "(?!\\w)").matcher(flowids).find()) {
				throw new BusinessCloseException("请将币种换成人民币再做此业务 !");		
			}
			
			//设置datapool信息
			maincontext.getDatapool().put("_OPERID", user.getOperID());
			// The user's role replaces _ROLEID unless _WF_MMROLE_FLAG is exactly "true", which
			// keeps the role already in the pool.
			if(((maincontext.getDatapool().getString("_WF_MMROLE_FLAG"))==null)){
				maincontext.getDatapool().put("_ROLEID", user.getRoleID());
			}else if (!(maincontext.getDatapool().getString("_WF_MMROLE_FLAG").equals("true"))){
				maincontext.getDatapool().put("_ROLEID", user.getRoleID());
			}
			
			
			maincontext.getDatapool().put("_BRANCHID", user.getOrgID());
			maincontext.getDatapool().put("_OPERNAME", user.getOperName());
			maincontext.getDatapool().put("_BRANCHNAME", user.getOrgName());
			maincontext.getDatapool().put("_ROLENAME", user.getRoleName());
			maincontext.getDatapool().put("_LOGINID", user.getLoginID());

			maincontext.getDatapool().put("_RECDAC", user.getRecdac());
			maincontext.getDatapool().put("_NETNODE", user.getNetNode());
			maincontext.getDatapool().put("_ACCTSYS", user.getAcctSys());
			maincontext.getDatapool().put("_ACCTTYPE", user.getAcctType());
			maincontext.getDatapool().put("_CURRENCY", user.getCurrency());
			maincontext.getDatapool().put("_ACCDATE", user.getAccDate());
			maincontext.getDatapool().put("_CUSTID", user.getCustID());
			maincontext.getDatapool().put("_TRANDATE", user.gettranDate());
			
			WorkflowLog.userWrite("maincontext.getDatapool()="+ maincontext.getDatapool());
			
			// The copy is taken only when _TY's string form is empty; a null becomes "null",
			// length 4, so no copy. The engine-exception handler puts this copy back as the user's
			// pool.
			if(String.valueOf(maincontext.getDatapool().get("_TY")).length()==0)
		     tempPool = (DataPool)(maincontext.getDatapool().clone()); 
			
			user.writeLog("把request信息载入datapool共用时间 "+ (System.currentTimeMillis() - start) + " 毫秒");
			long processstart = System.currentTimeMillis();
			
			// ------------------------------------------------------------------------------------
			// 这叫下的,其他地方不要动。
			// ------------------------------------------------------------------------------------
			modelandview = processRequest(maincontext);
			// ------------------------------------------------------------------------------------
			// 这叫下的,其他地方不要动。
			// ------------------------------------------------------------------------------------			
			
			user.setAttribute("datapool", maincontext.getDatapool());
			user.writeLog("处理这次请求共用时间 "+ (System.currentTimeMillis() - processstart) + " 毫秒");
			// The pool just stored on the user is what CameFromSubmit, and a menu request with
			// _PFB, read on the next request; the operator's workflow log is committed only on
			// this success path.
			WorkflowLog.commitLog(user.getOperID());
			
		} catch (TimeoutException timeout) {
			// Shows timeout.jsp with the message for the exception code in Locale.US and keeps the
			// pool's _IS in the session as "identification_code".
			timeout.printStackTrace(this.logger, Level.ERROR);
			String m = LogMessage.getMessage(timeout.getCode(), null, Locale.US);
			req.getSession().setAttribute("identification_code", maincontext.getDatapool().getString("_IS"));
			if(user != null){
				WorkflowLog.write(user.getOperID(),timeout);
			}
			
			return new ModelAndView("includes/jsp/timeout.jsp", "message", m);
		} catch (RepeatSubmitException rse) {
			// Repeat and closed-system rejections both go to engineError.jsp with a back link to
			// the workflow page.
			if(user != null){
				WorkflowLog.write(user.getOperID(),res);
				WorkflowLog.write(user.getOperID(),"重复提交 wfs="+req.getParameter("WFS"));
			}
			Message mes = new Message(rse.getMessage());
			mes.setBackUrl("HDlogin/workflow.jsp");
			return new ModelAndView("includes/jsp/engineError.jsp", "message", mes);
		} catch (BusinessCloseException rse) {
			if(user != null){
				WorkflowLog.write(user.getOperID(),res);
				WorkflowLog.write(user.getOperID(),"已关机或日结");
			}
			Message mes = new Message(rse.getMessage());
			mes.setBackUrl("HDlogin/workflow.jsp");			
			return new ModelAndView("includes/jsp/engineError.jsp", "message", mes);
		}catch (ResubmitRuntimeException rsre) {
		    // Clearing the stored WFS lets the same report submission be sent again; the error
		    // page links to the wait-task list.
		    user.removeAttribute("lastSumitWFS");
			rsre.printStackTrace(this.logger, Level.ERROR);
			req.getSession().setAttribute("identification_code", maincontext.getDatapool().getString("_IS"));
			String error = LogMessage.getMessage(rsre.getCode(), rsre.getArgument(), Locale.CHINA);
			if(user != null){
				WorkflowLog.write(user.getOperID(),rsre);
			}
			return new ModelAndView("includes/jsp/engineError.jsp", "message", new Message(error,"Flw_waittask.do?task=list&step=list"));
		} catch (EngineBaseRuntimeException e) {
			// Besides clearing the stored WFS, the user's pool is reset to the pre-processing copy
			// when one exists, so the next submit starts from the state before this failed run.
			user.removeAttribute("lastSumitWFS");
			e.printStackTrace(this.logger, Level.ERROR);
			
			if(user!=null && tempPool!=null)
				user.setAttribute("datapool", tempPool);
			
			if(user != null){
				WorkflowLog.write(user.getOperID(),e);
			}
			
			req.getSession().setAttribute("identification_code", maincontext.getDatapool().getString("_IS"));
			String error = LogMessage.getMessage(e.getCode(), e.getArgument(), Locale.CHINA);
			return new ModelAndView("includes/jsp/engineError.jsp", "message", new Message(error));
		}finally{
			//达到我们的目的后要删除
			if((isRepeat==false)&&!theInstanceIsDoing){
				if(null != instance)
				   DoingTask.getInstance().remove(instance);
			}
		}
		
		
		
		return modelandview;
	}
}
