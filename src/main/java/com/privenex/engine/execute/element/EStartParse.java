/*
 * Returns control from a finished subflow to the flow that called it. parse asks WFExecuteSQL
 * whether the instance in _IS is a subflow. It then reads the caller's instance, step, version and
 * flow ids from that instance's record and overwrites _IS, _VS, _WF, _ST and _OLDSTEPID in the
 * data pool with them. It loads the caller's step element, passes the deletion of the subflow's
 * wait row to the context SQL cache, and returns the caller's next steps from WFNextStepID. Both
 * setters must be called before parse.
 */
package com.privenex.engine.execute.element;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.pool.DataPool;

import org.jdom.Element;

/**
 * 开始节点执行类
 */
public class EStartParse implements IRuleParse {
	private WFExecuteSQL wfexecute = null;
	private WFNextStepID wfNextStepid = null;
	public void setWfexecute(WFExecuteSQL wfexecute) {
		this.wfexecute = wfexecute;
	}

	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}

	/**
	 * 子流程结束后返回调用流程的处理
	 */
	public String[] parse(String currstepid, String nextstepid,
			MainContext maincontext) {
		DataPool pool = maincontext.getDatapool();
		// Read before the pool is switched to the caller below, so instanceID and stepID still
		// hold the subflow's values when the wait row is deleted.
		String instanceID = pool.getString("_IS");
		String stepID = pool.getString("_ST");
		String currOperid = maincontext.getUser().getOperID();

		boolean isSubflow = wfexecute.isSubflow(instanceID);
		// Only subflow instances are handled; any other instance stops here before the pool is
		// touched.
		if (!isSubflow) {
			throw new EngineBaseRuntimeException("暂未处理非子流程");
		}
		BaseBean instance = wfexecute.getInstanceInfo(instanceID);
		// If any of these four record values is null, toString throws NullPointerException before
		// the pool is changed.
		String callInstanceID = instance.get("CALLINSTID").toString(); // 当前流程调用流程实例ID
		String callStepID = instance.get("CALLSTEPID").toString(); // 当前调用节点ID
		String callVersionID = instance.get("CALLVERSID").toString(); // 当前调用流程版本
		String callFlowID = instance.get("CALLFLOWID").toString(); // 当前调用流程名称
		pool.put("_IS", callInstanceID);
		pool.put("_VS", callVersionID);
		pool.put("_WF", callFlowID);
		pool.put("_ST", callStepID);
		pool.put("_OLDSTEPID", callStepID);

		String[] nextstep = ( String[] ) null;
		Element nextElement = null;
		try {
			nextElement = FlowXMLCache.getInstance().getWorkStepInfo(
					callVersionID, callStepID);

		} catch (Exception e) {
			throw new EngineBaseRuntimeException("流程节点无效", e,
					new Object[] {callStepID });
		}

		// 删除子流程等待表
		ControlAdapter ctrAdpter = wfexecute.del_waittask(Integer
				.parseInt(instanceID), stepID, currOperid);
		// Integer.parseInt requires _IS to have held a decimal integer, else
		// NumberFormatException.
		maincontext.getSQLCache().add(ctrAdpter);

		// The successors are taken from the caller's call step with selector 2, so the caller
		// resumes after the step that started the subflow.
		nextstep = wfNextStepid.getNextStepID(
				2, nextElement, maincontext);
		return nextstep;
	}

}
