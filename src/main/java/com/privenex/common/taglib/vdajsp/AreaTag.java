/*
 * Writes an administrative-area selector produced by WebAreaSelect for the tag's name. Expressions
 * are evaluated first, and a hidden tag writes nothing at all. The initial code picks the
 * constructor: a null or empty code gives a blank selector, otherwise the selector starts on that
 * code, in view-only form when isView is true.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.web.WebAreaSelect;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 国家行政区划选择器页面标签，继承自BaseHandlerTag类
 */
public class AreaTag extends BaseHandlerTag {
	private static final long serialVersionUID = 8434931393212834981L;

	/**
	 * 初始化的行政区划编码
	 */
	protected String initVal = null;
	/**
	 * 是否只做显示用
	 */
	protected String isView = null;

	public String getInitVal() {
		return initVal;
	}

	public void setInitVal(String initVal) {
		this.initVal = initVal;
	}

	public String getIsView() {
		return isView;
	}

	public void setIsView(String isView) {
		this.isView = isView;
	}

	/**
	 * 输出行政区划选择器
	 */
	public int doStartTag() throws JspException {
		try {
			calculateExpressions();
		} catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		StringBuffer results = new StringBuffer();
		// Unlike BaseFieldTag, a hidden area tag emits no hidden input, so no value is submitted
		// for it.
		if (hidden) {
			return SKIP_BODY;
		}

		// A leading "=" marks an expression. It is stripped and the result is used for this
		// render only; the initVal field keeps the expression.
		String initVal = this.initVal;
		if (initVal != null && initVal.startsWith("=")) {
			//取得表达式并计算
			initVal = initVal.substring(1);

			try {
				initVal = getExpressionValue(initVal);
			} catch (SSException e) {
				throw new JspException("解析表达式错误:", e);
			}
		}

		// Boolean.valueOf is true only for "true" in any letter case; null or any other text gives
		// false.
		boolean isViewValue = Boolean.valueOf(this.isView).booleanValue();
		try {
			if (initVal == null || initVal.equals("")) {
				results.append((new WebAreaSelect(name))
						.display());
			} else {
				if (isViewValue) {
					results.append((new WebAreaSelect(
							name, initVal, isViewValue)).display());
				} else {
					// When isView is false, the two-argument constructor is used instead of
					// passing false.
					results.append((new WebAreaSelect(
							name, initVal)).display());
				}
			}
		} catch (Exception e) {
			// Any failure inside WebAreaSelect is wrapped, so nothing is written for this tag.
			throw new JspException("调用国家行政区划选择器组件出错：", e);
		}
		ResponseUtils.write(pageContext, results.toString());

		return SKIP_BODY;
	}

}
