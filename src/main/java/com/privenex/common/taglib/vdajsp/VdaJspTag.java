/*
 * Base class for the tags in this package, providing expression evaluation against a per-user data
 * pool plus small output helpers. The pool is found through the UserContext stored in the session,
 * taking the old pool and falling back to a new one. Expressions beginning with '=' are evaluated
 * by ParseExpression, and inside loops the placeholder [#] becomes the one-based row number. When
 * a loop row resolves to nothing, the loop_break page attribute is set, and isValidInLoop reports
 * it so loop tags can stop. Several helpers are static so they can be called with an explicit
 * PageContext.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSTrace;
import com.privenex.common.includes.IncludesJSP;
import com.privenex.common.util.Paras;
import com.privenex.expression.ParseExpression;
import com.privenex.page.util.DataFormatter;
import com.privenex.pool.DataPool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.RequestUtils;

public abstract class VdaJspTag extends TagSupport {
	protected Log logger = LogFactory.getLog(this.getClass());

	protected boolean debug=true;
	
	protected Object null2Space(Object obj){
		if(obj==null){
			return "";
		}
		return obj;
	}
	
	protected boolean isNullOrSpace(Object obj){
		if(obj==null){
			return true;
		}
		// Only the exact empty string counts; whitespace is not treated as empty.
		if(obj.equals("")) {
			return true;
		}
		return false;
	}
	
	protected IncludesJSP getIncludes() {
		IncludesJSP includes=null;
		try{
			// Uses the "includes" bean from any scope when present, otherwise a default one; if
			// building that fallback also fails, null is returned.
			includes=(IncludesJSP)RequestUtils.lookup(pageContext,"includes",null);
			if(includes==null){
				includes=new IncludesJSP("default",this.getContextPath());
			}
		}catch(Exception ex){
			ex.printStackTrace();
			try{
				includes=new IncludesJSP("default",this.getContextPath());
			}catch(Exception ey){
				ey.printStackTrace();
			}
		}
		return includes;
	}
	
	protected String getContextPath(){
		return ((HttpServletRequest)pageContext.getRequest()).getContextPath();
	}
	
	protected String getHiddenScript(String name,String value){
		StringBuffer hi=new StringBuffer();
		// Produces <input type="hidden" name="..." value="..."/> with both arguments inserted
		// verbatim.
		hi.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(value).append("\"/>");
		return hi.toString();
	}

	
	/**
	 * 获取表达式
	 * 
	 * @param exp
	 *            表达式
	 * @param num
	 * @return
	 * @throws SSException
	 */
	protected String getExpressionValue(String exp, int num)
			throws SSException {
		return getExpressionValue(pageContext, exp, num);
	}

	/**
	 * 同getExpressionValue(String,int)，供BaseHandlerTag使用
	 */
	static String getExpressionValue(PageContext pageContext, String exp, int num)
			throws SSException {
		SSTrace.in("HtmlModel getExpressionValue(String exp,int num) exp:=",
				exp);
		String temp = exp;
		// Text without a leading '=' is a literal and is returned unchanged.
		if (!exp.startsWith("=")) {//当开始位置不是参数化标记，原值返回
			return temp;
		}
		exp = exp.substring(1);
		// Example: with num 3, =rows[#].name is evaluated as rows[3].name.
		if (num > 0) {//将[#]参数为索引值替换，例如：[2]
			exp = exp.replaceAll("\\[#\\]", "[" + num
					+ "]");
			temp = ParseExpression.mathExp(getPool(pageContext),
					exp);
			// An empty result for a name without parentheses that the pool lacks marks the end of
			// the data, so loop_break is set in page scope and "" is returned. A function call, or
			// a key that is present but empty, does not stop the loop.
			if (temp.length() == 0 && exp.indexOf("(") == -1
					&& exp.indexOf(")") == -1
					&& !getPool(pageContext).containsKey(exp)) {
				pageContext.setAttribute("loop_break", "true");
				return "";
			}
		} else {
			temp = ParseExpression.mathExp(getPool(pageContext),
					exp);
		}
		SSTrace.out("HtmlModel getCellString exp value:=", temp);
		return temp;
	}
	
	/**
	 * 参数化表达式，如果后面有定义格式描述的情况下
	 * @param exp
	 * @param num
	 * @return
	 * @throws SSException
	 */
	protected String getExpressionValue(String exp, int num,String showtype,String showstyle)
			throws SSException {
		SSTrace.in("HtmlModel getExpressionValue(String exp,int num,String showtype,String showstyle) exp:=",
				exp);
		// Formatting happens after evaluation; showtype must parse as an integer, otherwise
		// Integer.valueOf throws NumberFormatException.
		Object obj = getExpressionValue(exp,num);
		String temp = "";
		if(obj!=null) {
			temp = DataFormatter.format(Integer.valueOf(showtype),obj,showstyle);
		}
		SSTrace.out("HtmlModel getExpressionValue exp:=", temp);
		return temp;
	}

	
	/**
	 * 检查表达式，true or false
	 * 
	 * @param expression
	 * @return
	 * @throws SSException
	 */
	protected boolean checkExpression(String expression) throws SSException{
		// A null expression is rejected here rather than passed to the parser.
		if (expression == null) {
			throw new NullPointerException("传入表达式为空");
		}
		return ParseExpression.logicExp(this.getPool(),
				expression);
	}
	
	/**
	 * 获得表达式值
	 * 
	 * @param expression
	 * @return
	 * @throws SSException
	 */
	protected String getExpressionValue(String expression) throws SSException{
		if (expression == null) {
			throw new NullPointerException("传入表达式为空");
		}
		// Unlike the two-argument form, there is no [#] replacement and no loop_break handling
		// here.
		if (expression.startsWith("=")) {
			expression = expression.substring(1);
		}
		return ParseExpression.mathExp(this.getPool(),
				expression);
	}
	
	/**
	 * 判断是否继续处理循环
	 * 
	 * @return
	 */
	protected boolean isValidInLoop(){
		return isValidInLoop(pageContext);
	}

	static boolean isValidInLoop(PageContext pageContext){
		// Any value counts, so once loop_break is set, every later check on this page returns
		// false.
		if(pageContext.getAttribute("loop_break")!=null) {
			return false;
		}
		return true;
	}

	protected UserContext getUserContext() {
		return getUserContext(pageContext);
	}

	static UserContext getUserContext(PageContext pageContext) {
		HttpSession session=pageContext.getSession();
		// The session attribute name comes from Paras under the key "session"; the result is null
		// when no user is stored.
		UserContext user=(UserContext)session.getAttribute(Paras.get("session"));
		return user;
	}
	
	protected DataPool getNewPool() {
		UserContext user=this.getUserContext();
		return DataPoolUtil.getNewPool(user);
	}
	
	protected DataPool getOldPool(){
		UserContext user=this.getUserContext();
		return DataPoolUtil.getOldPool(user);
	}
	
	protected DataPool getPool() {
		return getPool(pageContext);
	}

	/**
	 * 用户上下文中的数据池，没有时新建；BaseHandlerTag也使用
	 */
	static DataPool getPool(PageContext pageContext) {
		// Prefers the existing pool and creates a new one only when DataPoolUtil returns none for
		// this user.
		DataPool pool = DataPoolUtil.getOldPool(getUserContext(pageContext));
		if(pool==null) {
			pool = DataPoolUtil.getNewPool(getUserContext(pageContext));
		}
		return pool;
	}

	/**
	 * 循环中的表达式：[#]换成index所指的循环下标+1
	 * @param exp 表达式
	 * @param index 循环下标在页面上下文中的名称，为空时不替换
	 */
	protected String replaceIndex(String exp, String index) throws JspException {
		if (index != null && index.length() > 0) {
			Integer indexValue = (Integer) RequestUtils.lookup(pageContext, index, null);
			if (indexValue != null) {
				// Uses the same one-based numbering as ValueTag.doStartTag: an index of 0 replaces
				// [#] with [1].
				return exp.replaceAll("\\[#\\]", "[" + (indexValue.intValue() + 1) + "]");
			}
		}
		return exp;
	}
}
