/*
 * Evaluates expression strings against a DataPool through Express, turning its integer return
 * codes into a boolean or a string result, or into an SSException carrying the Express error
 * message.
 */
package com.privenex.expression;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.ReadProperties;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.pool.DataPool;

import jodd.bean.BeanUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 解析表达式
 */
public class ParseExpression {

	/**
	 * 获取表达式的值
	 * @param pool
	 * @param exp
	 * @return 逻辑表达式运算结果（true/false）
	 * @throws SSException
	 */
	public static boolean logicExp(DataPool pool, String exp) throws SSException {
		boolean flag=true;
		
		int ret = 0;
		Express express;

		// Null, empty or blank expressions count as false without calling Express.
		if (exp == null || exp == "" || exp.trim().length()==0) {
			return false;
		}

		WorkflowLog.userWrite("[+] ParseExcepssion: logicExp exp:= " + exp);

		express = new Express();

		ret = express.BusinessDecision(exp, pool);

		// Express returns 0 for false, a positive value for true and a negative value on error;
		// the code -999 is swallowed as false only when is_debug is n.
		if (ret == 0) {			//结果为false
			flag = false;
		} else if (ret > 0) {	//结果为true
			flag = true;
		} else if (ret < 0) {	//解析时产生异常
			if (ret == -999 && ReadProperties.getString("is_debug").equals("n"))
			{//非调试模式下不抛出异常
				return false;
			}
			SSException ss = new SSException();
			ss.addDetail(express.GetErrorMessage());
			throw ss;
		}

		WorkflowLog.userWrite("[-] ParseExcepssion: logicExp result: " + ret);

		return flag;
	}	
	

	/**
	 * 获取表达式的值
	 * @param pool
	 * @param exp
	 * @return 数值数组运算结果
	 * @throws SSException
	 */
	public static String mathExp(DataPool pool, String exp) throws SSException {
		
		Express express = null;
		if (exp == null || exp == "" || exp.trim().length()==0) {
			return "";
		}

		// A ${path} expression skips Express and reads that property path from the pool, e.g.
		// ${a.b} reads pool property a.b; a missing value gives an empty string.
		if(StringUtils.startsWith(exp, "${")){
//			当使用${}的方式直接取值时，不进行解析
			exp=StringUtils.substringBetween(exp, "${", "}");
			Object r =  BeanUtil.getPropertySilently(pool, exp);
			if(r==null) return "";
			return r.toString();
		}


		express = new Express();

		int ret = express.MathematicCompute(exp, pool);
		if (ret < 0) {
			// For -999, is_debug y returns the expression text itself and n returns an empty
			// string; other negative codes, or -999 with any other setting, throw.
			if (ret == -999 && ReadProperties.getString("is_debug").equals("y")) {
				return exp;	
			} else if(ret==-999&&ReadProperties.getString("is_debug").equals("n")) {
				return "";
			} else {
				SSException ss = new SSException();
				ss.addDetail(express.GetErrorMessage());
				throw ss;
			}
		} else {

			return express.GetExpressResult();
		}
		
	}	

}
