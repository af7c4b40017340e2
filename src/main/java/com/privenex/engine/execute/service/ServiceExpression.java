/*
 * Holds one service call written as service{name[.method](params)} with an optional return
 * variable. parse splits the text into a service name, an action name and raw parameter strings.
 * getParameterValues then evaluates each raw parameter, in order, against a data pool for
 * ServiceDelegate to pass to the method.
 */
package com.privenex.engine.execute.service;

import com.privenex.common.exp.SSException;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class ServiceExpression {

	//service{serviceName[.methodName]([params])}->[varName]
	/*
	 * 返回值。serviceName的方法执行的返回值，放入datapool的变量名
	 */
	private String returnName;
	/*
	 * serviceName.method(params)
	 * params是表达式，需要计算
	 */
	private String expression;
	private String serviceName;
	private String actionName;
	private String[] parameters;
	public String getReturnName() {
		return returnName;
	}
	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String[] getParameters() {
		return parameters;
	}
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}
	/**
	 * The return name is trimmed; a null stays null, which ServiceDelegate treats as having no
	 * result to store.
	 */
	public ServiceExpression(String returnName,String expressoin){
		if(returnName!=null)
			this.returnName = returnName.trim();
		this.expression= expressoin;
	}
	/**
	 * Only the "service{" prefix is tested; the rest of the text is not validated here.
	 */
	public boolean isServiceExpression(){
		if(StringUtils.startsWith(this.expression, "service{")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 计算各参数表达式的值
	 * 
	 * @param pool
	 * @return
	 * @throws SSException
	 */
	public Object[] getParameterValues(DataPool pool) throws SSException{
		// An expression with no parameters yields an empty array, so it matches a no-argument
		// method or one taking only the DataPool.
		if(this.parameters==null || this.parameters.length==0){
			return new Object[0];
		}
		Vector<Object> v = new Vector<Object>();
		for(String p : this.parameters){
			v.add(ParseExpression.mathExp(pool, p));
		}
		return v.toArray();
	}
	/**
	 * Example traces: "service{userService.save(a,b)}" gives service userService, action save and
	 * parameters [a, b]. "service{qqqService}" has no "(", so head equals the whole text, the name
	 * comes from between the braces and the action stays null. "service{qqqService(x)}" has no
	 * ".", so the name is the text after "{" and the parameters are [x].
	 */
	public void parse(){
		String head=StringUtils.substringBefore(this.expression, "(");
		this.serviceName=StringUtils.substringBetween(head, "{", ".");
		if(StringUtils.isEmpty(this.serviceName)){
			if(StringUtils.equals(head, this.expression)){
				this.serviceName=StringUtils.substringBetween(this.expression, "{", "}");
				return;
			}
			this.serviceName=StringUtils.substringAfter(head, "{");
		}else{
			// The action runs from the first "." to the first "(", so the service name itself must
			// not contain a dot.
			this.actionName=StringUtils.substringBetween(this.expression, ".", "(");
		}
		int open=this.expression.indexOf('(');
		int close=this.expression.lastIndexOf(')');
		// The parameter text runs from the first "(" to the last ")". It is split on each comma
		// without regard to nesting, and the pieces are not trimmed. Empty "()" leaves parameters
		// null.
		String parametersString = (open>=0 && close>open) ? this.expression.substring(open+1, close) : null;
		if(StringUtils.isNotEmpty(parametersString)){
			this.parameters=parametersString.split(",");
		}
	}
	/**
	 * Parses a name-only expression and prints the service name, a null action and two empty
	 * lists.
	 */
	public static void main(String[] args) throws Exception{
		DataPool pool = new DataPool();
		ServiceExpression e = new ServiceExpression("abc","service{qqqService}");
		e.parse();
		System.out.println(e.getServiceName());
		System.out.println(e.getActionName());
		System.out.println(ArrayUtils.toString(e.getParameters()));
		System.out.println(ArrayUtils.toString(e.getParameterValues(pool)));
	}
}
