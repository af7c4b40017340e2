/*
 * Guards a workflow submission by taking a snapshot of selected values before it and comparing
 * them afterwards. save and saveData store a CheckData record for an instance ID. check later
 * reloads that record, rebuilds a snapshot from the current thread's data pool using the stored
 * key list, and reports whether the two are equal. One shared helper handles all storage.
 */
package com.privenex.engine.util.transactioncheck;

import com.privenex.engine.execute.element.ProcessExternalClass;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.pool.DataPool;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WFTransactionCheck {

	private static CheckDataSerializableHelpor cdsh = new CheckDataSerializableHelpor();

	/**
	 * 根据WTC进行提交前的保存
	 * 
	 * @param transaction_check
	 * @param workflowContext
	 * @param req
	 */
	public void save(String transaction_check, MainContext workflowContext, HttpServletRequest req) {
		DataPool pool = workflowContext.getDatapool();
		System.out.println("WFTransactionCheck::save--IS:" + pool.getString("_IS"));
		System.out.println("WFTransactionCheck::save--ST:" + pool.getString("_ST"));
		WorkflowLog.userWrite("WFTransactionCheck::save--IS:" + pool.getString("_IS"));
		WorkflowLog.userWrite("WFTransactionCheck::save--ST:" + pool.getString("_ST"));
		CheckData checkData = cdsh.getFromRequest(transaction_check, req);
		// Is and Wtc are overwritten with the workflow pool's _IS and the given key list,
		// replacing the values read from the request pool.
		checkData.setIs(pool.getString("_IS"));
		checkData.setWtc(transaction_check);
		System.out.println("WFTransactionCheck::save--checkDataFromDataPool:" + checkData);
		WorkflowLog.userWrite("WFTransactionCheck::save--checkDataFromDataPool:" + checkData);
		cdsh.saveToDatabase(checkData, workflowContext);
	}

	public void saveData(String instanceid, Map<String,Object> data) {
		CheckData c = new CheckData();
		c.setIs(instanceid);
		c.setWtc(makeWtc(data));
		c.putAll(data);
		cdsh.saveToDatabase(c);
	}
	
	/**
	 * 比较在数据提交前后的数据是否一致
	 * 
	 * @return - "true"
	 * - "false"
	 */
	public String check() {
		try {
			DataPool pool = (DataPool) ProcessExternalClass.threadLocal.get();
			String instanceid = pool.getString("_IS");
			CheckData cd = cdsh.getFromDatabase(instanceid);
			WorkflowLog.userWrite("getFromDatabase:" + cd);
			CheckData cp = cdsh.getFromDataPool(cd.getWtc(), pool);
			WorkflowLog.userWrite("getFromDataPool:" + cp);
			// The result is the text "true" or "false"; any Throwable raised above is logged and
			// also yields "false".
			return String.valueOf(cp.equals(cd));
		} catch (Throwable e) {
			e.printStackTrace();
			WorkflowLog.userWrite("异常:WFTransactionCheck::check \n" + e);
		}
		return "false";
	}
	/**
	 * 根据data创建Wtc
	 * @param data
	 * @return
	 */
	private String makeWtc(Map<String, Object> data) {
		int i = 0;
		StringBuilder sb = new StringBuilder();
		// Keys are joined with commas in the map's iteration order, so keys a and b give "a,b"; an
		// empty map gives an empty string.
		for(String key : data.keySet()) {
			if (i++ > 0) {
				sb.append(",");
			}
			sb.append(key);
		}
		return sb.toString();
	}
}
