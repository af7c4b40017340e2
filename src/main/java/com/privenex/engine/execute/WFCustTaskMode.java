/*
 * Resolves operators for a step whose task mode is custom logic, using the step's "taskindex" text
 * as a query. The "taskpolicy" value decides whether Cust_Service returns one least-loaded
 * operator, one random operator or the full list; for the list policies, an index that begins with
 * "=" is first evaluated as an expression against the datapool.
 */
package com.privenex.engine.execute;

import com.privenex.common.exp.SSException;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.portal.Cust_Service;
import com.privenex.expression.ParseExpression;

import org.jdom.Element;

public class WFCustTaskMode {
	
	/**
	 * 按任务方式取得操作员数组，以"="开头的任务索引先用ParseExpression解析
	 */
	public static String[] getAllOper(MainContext maincontext,Element element,String instanceid){
		// The "taskindex" text is passed to Cust_Service as the operator query; no null check is
		// made before startsWith below.
		String sql = element.getChildText("taskindex");
    	String[] operid = null;
    	int taskpolicy = Integer.parseInt(element.getChildText("taskpolicy"));
    	// The switch has no default branch, so a policy code outside the six in WFConst returns
    	// null.
    	switch(taskpolicy){
    		case WFConst.POLICY_AVERAGE:/**平均*/
    		    // Average and random policies always produce a one-element array, even when the
    		    // service returns null for its only entry.
    		    operid = new String[1];
    		    operid[0] = Cust_Service.getLeastWaitTaskOperId(sql);
    			break;
    		case WFConst.POLICY_RANDOM:/**随机*/
    		    operid = new String[1];
    			operid[0] = Cust_Service.getRandomOperId(sql);
    			break;
    		case WFConst.POLICY_ALL:/**所有*/
    		case WFConst.POLICY_LEADUP:/**就近*/
    		case WFConst.POLICY_RADIO:/**单选*/
    		case WFConst.POLICY_CHECK:/**多选*/
    			try {
    				String expresssql = sql;
    				// Only a leading "=" triggers evaluation: "=expr" is replaced by the result of
    				// ParseExpression.mathExp on "expr" with the current datapool, while any other
    				// text is used as written.
    				if (expresssql.startsWith("=")){
    					expresssql = ParseExpression.mathExp(maincontext.getDatapool(), expresssql.substring(1));
    				}
    				maincontext.getUser().debug("zdycl", expresssql);
					operid = Cust_Service.getAllOperId(expresssql);
				} catch (SSException e) {
					operid = null;
				}
    			break;
    	}
    	
		return operid;
	}
}
