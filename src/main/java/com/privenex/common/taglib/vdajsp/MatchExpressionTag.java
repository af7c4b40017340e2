/*
 * Includes its body only when the expression, with replaceIndex applied using index, evaluates
 * true against the data pool through ParseExpression.logicExp. A null expression always includes
 * the body, and parse failures become a JspException.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.expression.ParseExpression;

import javax.servlet.jsp.JspException;

public class MatchExpressionTag extends VdaJspTag {

	protected String expression = null;

	protected String index = null;

	private static final long serialVersionUID = -7677968818825895996L;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public int doEndTag() throws JspException {

		return this.EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		if (expression == null)
			return this.EVAL_BODY_INCLUDE;

		try {
			if (ParseExpression.logicExp(this.getPool(), replaceIndex(expression, index))) {
				// 表达式成立，处理标签体
				return this.EVAL_BODY_INCLUDE;
			}
		} catch (Exception ex) {
			throw new JspException("解析表达式错误", ex);
		}
		// A false result skips only the body; doEndTag still returns EVAL_PAGE.
		return this.SKIP_BODY;
	}

}
