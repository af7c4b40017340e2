/*
 * Prepares the operator-selection page. initParameter restores the flow's data pool for the
 * requested instance and step from stored spot data. When nothing is stored yet, it falls back to
 * the pending context left in the session for the same instance. processRequest reads step and
 * instance back from that pool, asks the injected WFAllOperator for the step's candidate
 * operators, and hands them with the current operator to the selection page.
 */
package com.privenex.engine.controller;

import com.privenex.common.exp.TimeoutException;
import com.privenex.engine.exception.WaitTaskProcessException;
import com.privenex.engine.execute.WFAllOperator;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.main.MainContext;
import com.privenex.pool.DataPool;
import com.privenex.portal.util.PortalNameService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

public class SelectOperController extends BaseEngine {
	private static final Log logger = LogFactory.getLog(SelectOperController.class);
	/**
	 * This is set through setWfallOperator, and processRequest needs it set first.
	 */
	private WFAllOperator wfallOperator=null;
	//初始化传递的参数到maincontext里面
	@Override
	protected MainContext initParameter(MainContext maincontext, HttpServletRequest req) throws TimeoutException {
		logger.info("选择用户进入引擎,并开始处理初始化数据");
		String instanceid = req.getParameter("_IS");
		String stepid = req.getParameter("_ST");

		try{
			DataPool datapool = WFExecuteSQL.selectSpotregister(instanceid, stepid);
			// the selection the engine asked for in this session is not stored yet: its flow data, as
			// handleselectoper takes it on the direct path
			MainContext pending = (MainContext) maincontext.getUser().getAttribute("_MAIN_CONTEXT");
			// The fallback applies only when nothing is stored, a pending context exists, and its
			// "_IS" equals the request's (both "42", say). Otherwise the loaded pool, possibly
			// null, is set as is. Any failure becomes WaitTaskProcessException.
			if (datapool == null && pending != null && instanceid.equals(pending.getDatapool().getString("_IS")))
				datapool = pending.getDatapool();
			maincontext.setDatapool(datapool);
			return maincontext;
		}catch(Exception e){
			throw new WaitTaskProcessException("从数据库载入数据总线错误.可能是没有找到需要恢复的数据.", e);
		}
	}

	@Override
	public ModelAndView processRequest(MainContext context) {
		DataPool pool = context.getDatapool();
		String stepid = pool.getString("_ST");
		String instance = pool.getString("_IS");
		String currOperid = context.getUser().getOperID();
		String[] allOperid = wfallOperator.getAllOperID(stepid,context);
		HashMap map = new HashMap();
		String [] returnopers = new String[allOperid.length];
		for(int i=0;i<allOperid.length;i++){
			// Each entry is the operator name, a comma, then the id, in the order getAllOperID
			// returns them.
			returnopers[i] = PortalNameService.getOperName(allOperid[i]) + "," + allOperid[i];
		}
		map.put("alluser", returnopers);
		map.put("_IS", instance);
		map.put("_ST", stepid);
		map.put("currentoper", currOperid);
		return new ModelAndView("includes/jsp/engineselectpeople.jsp", "map", map);
	}

	public void setWfallOperator(WFAllOperator wfallOperator) {
		this.wfallOperator = wfallOperator;
	}
}
