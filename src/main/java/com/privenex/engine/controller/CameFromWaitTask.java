/*
 * Resumes a pending task: initParameter loads the stored pool for the request's _IS instance and
 * _ST step for the current operator, records the old step and page model, and hands it to the
 * injected waittaskprocess. The same _IS value is what BaseEngine locks in DoingTask while the
 * request runs.
 */
package com.privenex.engine.controller;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.TimeoutException;
import com.privenex.common.util.Paras;
import com.privenex.engine.exception.WaitTaskProcessException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.process.ProcessRequest;
import com.privenex.pool.DataPool;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

public class CameFromWaitTask extends BaseEngine {
	private ProcessRequest waittaskprocess;

	private final Log logger = LogFactory.getLog(CameFromSubmit.class);

	public MainContext initParameter(MainContext maincontext,HttpServletRequest req) throws TimeoutException {
		maincontext.writeLog("待办任务进入引擎,并开始处理初始化数据");		
		String instanceid = req.getParameter("_IS");
		String stepid = req.getParameter("_ST");
		
		
		
       String Page_Model = req.getParameter("Page_Model");
       if(Page_Model==null){
    	   Page_Model = "";
       }
		
		
		
		UserContext user = (UserContext) req.getSession().getAttribute(Paras.get("session"));
		try {
			// The user's sqlcache and temppool are set to null before the stored pool is loaded.
			user.setAttribute("sqlcache", null);
			user.setAttribute("temppool", null);
			DataPool datapool = WFExecuteSQL.selectSpotregister(instanceid, stepid,user.getOperID());
			datapool.put("_OLDSTEPID", stepid);
			
			datapool.put("Page_Model",Page_Model);
			
			if(req.getParameter("_WF_TY2")!=null){
				 datapool.put("_WF_TY2",req.getParameter("_WF_TY2"));
				 datapool.put("WF_MENU_URL",req.getParameter("WF_MENU_URL"));
			}
			
			maincontext.setDatapool(datapool);
	        // Unlike a menu entry, this only records MAIN_CONTEXT when missing and never restores
	        // the role from it.
	        if(maincontext.getUser().getAttribute("MAIN_CONTEXT")==null)
	            maincontext.getUser().setAttribute("MAIN_CONTEXT",maincontext.getUser().getRoleID());
			return maincontext;
		} catch (Exception e) {
			// Any failure while loading or filling the pool, including no stored record, is
			// rethrown as WaitTaskProcessException with the cause attached.
			throw new WaitTaskProcessException("从数据库载入数据总线错误.可能是没有找到需要恢复的数据.",e);
		}
	}

	public ModelAndView processRequest(MainContext context) {
		return waittaskprocess.processRequest(context);
	}

	public void setWaittaskprocess(ProcessRequest waittaskprocess) {
		this.waittaskprocess = waittaskprocess;
	}

}
