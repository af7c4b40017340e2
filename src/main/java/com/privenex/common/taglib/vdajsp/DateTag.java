/*
 * Renders a date field: a text input tagged _type="date" next to a clickable div that opens
 * WdatePicker on that input, wrapped in two nested divs. Expressions are evaluated first; a hidden
 * tag emits only a hidden field. The shown value comes from the pool when isSave(name) holds,
 * otherwise from the evaluated initVal. Required fields get a different icon class and a red
 * asterisk div, and read-only fields get a grey input and a hidden icon. prepareEventHandlers4Date
 * delegates to prepareTextEvents4Date, which emits a script registering onchange in _dateFunc.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * 日期组件，输出日期输入框及日期选择器<br>
 *  日期栏属性 _desc	String 描述
 */
public class DateTag extends BaseHandlerTag {

	private static final long serialVersionUID = -4725606015003468354L;

	/**
	 * 初始化值
	 */
	protected String initVal = null;

	/**
	 * 日期组件宽度
	 */
	protected String date_width = null;

	/**
	 * 返回初始化值
	 * @return 初始化值
	 */
	public String getInitVal() {
		return initVal;
	}

	/**
	 * 设置初始化值 
	 * @param initVal 初始化值 
	 */
	public void setInitVal(String initVal) {
		this.initVal = initVal;
	}

	/**
	 * 返回日期组件宽度
	 * @return 日期组件宽度
	 */
	public String getdate_width() {
		return date_width;
	}

	/**
	 * 设置日期组件宽度
	 * @param date_width 日期组件宽度
	 */
	public void setdate_width(String date_width) {
		this.date_width = date_width;
	}

	/**
	 * 处理开始
	 * @return 标记处理后续内容开始或略过
	 */
	public int doStartTag() throws JspException {
		try {
			// Expressions are evaluated before anything is written; an SSException becomes a
			// JspException and aborts the page.
			this.calculateExpressions();
		} catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		StringBuffer outBuf = new StringBuffer();
		// Hidden mode writes only the field from prepareHiddenField with the current value and
		// renders no picker.
		if (this.hidden) {
			this.prepareHiddenField(outBuf, this.name, value);
			ResponseUtils.write(pageContext, outBuf.toString());
			return SKIP_BODY;
		}

		try {
			StringBuffer dateBuf = new StringBuffer();
			dateBuf
					.append("<div style=\"position:relative\">");
			dateBuf.append("<div style=\"float:left;\">");
			dateBuf.append("<input name=\"");
			dateBuf.append(name);
			dateBuf.append("\" "); 
			dateBuf.append("type=\"text\" ");
			dateBuf.append("_type=\"date\" ");

			dateBuf.append("class=\"vda_input_class\" ");
		    System.out.println("---"+value);
		    
			// A width style is added only when date_width is non-empty; a value such as "120px"
			// becomes style = "width:120px;".
			if (date_width != null && !date_width.equals("")) {
				dateBuf.append(" style = \"");
				dateBuf.append("width:");
				dateBuf.append(date_width);
				dateBuf.append(";\"");
			}
			//原值优先
			if (this.isSave(name)) {
				dateBuf.append("value=\"");
				dateBuf.append(ResponseUtils.filter(getPool().getString(name)));
				dateBuf.append("\"");
			}
			//表达式计算值优先
			else  if (initVal != null && !initVal.equals("")) {
				dateBuf.append("value=\"");
				dateBuf.append(ResponseUtils.filter(String.valueOf(this.getExpressionValue(initVal))));
				dateBuf.append("\"");
			}
			dateBuf.append(" ");
			dateBuf.append("_required = \"");
			dateBuf.append(_required);
			dateBuf.append("\"");
			dateBuf.append(" ");
			dateBuf.append("sign = \"");
			dateBuf.append(sign);
			dateBuf.append("\"");
			dateBuf.append(" ");
			dateBuf.append("_desc = \"");
			dateBuf.append(_desc);
			dateBuf.append("\"");
			if (getOnchange() != null) {
				dateBuf.append(" onchange = \"");
				dateBuf.append(getOnchange());
				dateBuf.append("\"");
			}
			// Read-only needs both a read-only expression and the evaluated readonly flag; the
			// same test below hides the picker icon.
			if (this.readOnlyExp != null && this.readonly) {
				dateBuf.append(" readonly=\"readonly\" ");
				dateBuf
						.append(" style=\"background-color:#E3E3E3;background-image:url('');\"");
			}

			dateBuf.append(" >");
			// Only the exact string "true" counts as required, giving the Wdate_img_required icon
			// plus an asterisk div placed after the wrapper closes.
			if ("true".equals(_required)) {
				dateBuf.append("<div id=\"date_img_");
				dateBuf.append(name);
				dateBuf.append("\" class=\"Wdate_img_required\" ");
				dateBuf
						.append("onclick=\"WdatePicker({skin:'whyGreen',el:$dp.$('");
				dateBuf.append(name);
				dateBuf.append("')})\" ");
				if (this.readOnlyExp != null && this.readonly) {
					dateBuf.append(" style=\"display:none\"");
				}
				// Closes the icon div, the float div and the position:relative div opened at the
				// start, in that order.
				dateBuf.append("></div></div></div>");
				/**
				 * 增加必填组件
				 */
				dateBuf.append("<div id=\"date_font_img_");
				dateBuf.append(name);
				dateBuf.append("\" class=\"required\">");
				dateBuf.append("<font color=red>*</font></div>");
			} else {
				dateBuf.append("<div id=\"date_img_");
				dateBuf.append(name);
				dateBuf.append("\" class=\"Wdate_img\" ");
				dateBuf
						.append("onclick=\"WdatePicker({skin:'whyGreen',el:$dp.$('");
				dateBuf.append(name);
				dateBuf.append("')})\" ");
				if (this.readOnlyExp != null && this.readonly) {
					dateBuf.append(" style=\"display:none\"");
				}
				dateBuf.append("></div></div></div>");
			}
			ResponseUtils.write(pageContext, dateBuf.toString());
		} catch (Exception e) {
			throw new JspException("调用时间选择器组件出错：", e);
		}
		return SKIP_BODY;
	}

	/**
	 * 准备事件处理程序
	 * @param handlers 事件处理程序
	 */
	protected void prepareEventHandlers4Date(StringBuffer handlers) {
		this.prepareTextEvents4Date(handlers);
	}

	/**
	 * 准备响应事件
	 * @param handlers 响应事件
	 */
	protected void prepareTextEvents4Date(StringBuffer handlers) {
		// The onchange text is escaped with escapeJavaScript so it can sit in the double-quoted
		// string given to new Function; the function is stored under the field name.
		if (this.getOnchange() != null)
			handlers.append("<script>_dateFunc['" + name
					+ "']=new Function(\"" + StringEscapeUtils.escapeJavaScript(this.getOnchange())
					+ "\")</script>");
	}

}
