/*
 * Base for text-box style input tags. doStartTag evaluates expressions, then writes either a
 * hidden field or an input element. That element carries the type, the common attributes, the
 * length and value rules held in BaseInputTag, a size, the event handlers, the styles and the
 * element close. A red asterisk follows when the field is required.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 字段输入的基类（通过文本框输入）： text id name type formlength label
 *
 */
abstract public class BaseFieldTag extends BaseInputTag {
	/**
	 * 返回经过HTML过滤的值
	 * @return
	 */
	public String getValue(){
		// The inherited value is passed through Struts' filter, which replaces HTML-special
		// characters such as < and & with entities before output.
		return ResponseUtils.filter(super.getValue());
	}

	/**
	 * 一般的字段标签，如TEXTINPUT，DATEINPUT等
	 * @return EVAL_BODY_BUFFERED
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		try {
			calculateExpressions();
		}
		catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		// 构造打印的标签字符串
		StringBuffer results = new StringBuffer();

		if (hidden) {
			// 如果是隐藏的，直接隐藏返回
			prepareHiddenField(results, getName(), getValue());
			ResponseUtils.write(pageContext, results.toString());
			// The hidden path returns early, so none of the sizing or validation attributes are
			// written for hidden fields.
			return EVAL_BODY_BUFFERED;
		}

		// 写上开头
		results.append("<input type=\"");
		results.append(type);
		results.append("\" ");

		//金额处理不用
		if ( !"money".equals(_type) && "text".equals(type))
		{
			// Only plain text inputs get this class, and not when _type is "money"; for example,
			// type "password" gets no class here.
			results.append(" class = \"vda_input_class\"");
		}

		// 写公共的属性
		prepareCommon(results);

		// 写maxlength属性，如果存在
		if (this.maxlength != null) {
			results.append(" maxlength=\"");
			results.append(maxlength);
			results.append("\"");
		}

		// These underscore-prefixed rules are written as non-standard attributes, separate from
		// the standard maxlength above.
		if (this._maxlength != null) {
			results.append(" _maxlength=\"");
			results.append(_maxlength);
			results.append("\"");
		}

		if (this._minlength != null) {
			results.append(" _minlength=\"");
			results.append(_minlength);
			results.append("\"");
		}

		if (this._maxvalue != null) {
			results.append(" _maxvalue=\"");
			results.append(_maxvalue);
			results.append("\"");
		}

		if (this._minvalue != null) {
			results.append(" _minvalue=\"");
			results.append(_minvalue);
			results.append("\"");
		}

		if (this._samevaluefield != null) {
			results.append(" _samevaluefield=\"");
			results.append(_samevaluefield);
			results.append("\"");
		}

		if (allowNegative != null && Boolean.valueOf(allowNegative).booleanValue()) {
			// Written only when allowNegative parses as true, ignoring case; null or any other
			// value omits it.
			results.append(" allowNegative='1'");
		}

		// 写size属性，如果存在
		if (this.size != null) {
				// size takes precedence, and cols is used as the size only when size is null.
				results.append(" size=\"");
				results.append(size);
				results.append("\"");
		}
		else if ( cols != null ) {
			results.append(" size=\"");
			results.append(cols);
			results.append("\"");
		}

		// 写事件句柄和风格
		results.append(prepareEventHandlers());
		results.append(prepareStyles());

		// 写尾巴
		results.append(getElementClose());

		// The comparison is exact and case-sensitive, so only "true" adds the asterisk, placed
		// after the closed element.
		if ("true".equals(this.get_required())) {
			results.append("<font color=red>*</font>");
		}

		ResponseUtils.write(pageContext, results.toString());

		// The body is buffered rather than written directly.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 清除掉成员数据
	 */
	public void release() {
		// The fields are cleared in BaseInputTag.release.
		super.release();
	}

}
