/*
 * Shows its body only when its condition does not hold. The expression, with its index placeholder
 * replaced, is evaluated by ParseExpression.logicExp against the pool, and a true result skips the
 * body.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.expression.ParseExpression;

import javax.servlet.jsp.JspException;

/**
 * <p>
 * UnMatchExpressionTag只显示表达式不匹配是执行的部分
 * </p>
 * 标签说明:
 * <li>expression：条件表达式</li><br>
 * <li>index：循环下标的名称，表达式中的[#]换成下标+1</li><br>
 */

public class UnMatchExpressionTag extends VdaJspTag {

	private static final long serialVersionUID = -4065990211653373794L;

	protected String expression = null;

	protected String index = null;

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

    /**
     * 默认构造函数.
     */
    public UnMatchExpressionTag() {
        super();
    }

    /**
     * 结束标签, 继续处理页面其余部分.
     */
    public int doEndTag() throws JspException {

        return EVAL_PAGE;
    }

    /**
     * 开始标签. 表达式不匹配时显示标签正文, 匹配时跳过.
     * 
     * @exception JspException
     */
    public int doStartTag() throws JspException {
    	// A missing expression counts as unmatched, so the body is included.
    	if (expression == null) { //表达式为空时直接显示正文
    		return EVAL_BODY_INCLUDE;
        }

    	try {
    		//根据表达式计算结果进行Body内容操作
    	    if (ParseExpression.logicExp(getPool(),  replaceIndex(expression, index)))
    			return SKIP_BODY;
    	    else
    	        return EVAL_BODY_INCLUDE;

        } catch (Exception ex) {
        	// Any parse or evaluation failure stops the page with a JspException rather than
        	// choosing a branch.
        	throw new JspException("解析表达式错误", ex);
        }
    }
}
