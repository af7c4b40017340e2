/*
 * Emits an inline script that stores a new DateSelect in a page variable named after the field,
 * built from the field name, the read-only flag and an optional initial date.
 */
package com.privenex.common.taglib.html;

import com.privenex.portal.util.DateUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class DateSelectTag   extends TagSupport{
	protected String name = null;
	protected String init = null;
	protected boolean readonly=true;

	public String getInit() {
		return init;
	}

	public String getName() {
		return name;
	}
	
	
	public boolean isReadonly() {
		return readonly;
	}

	public void setInit(String init) {
		// The keyword today is replaced with what DateUtils.getToday returns for yyyy-MM-dd when
		// the setter runs, so the stored init is never the keyword itself.
		if("today".equals(init)){
			init = DateUtils.getToday("yyyy-MM-dd");
		}
		this.init = init;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public int doStartTag() throws JspException {
		StringBuffer sb = new StringBuffer("<script language='javascript'> ");
		// For name start, readonly false and no init, this writes var start_DateSelect = new
		// DateSelect('start', false); readonly defaults to true.
		sb.append("var " + name + "_DateSelect = new DateSelect('" + name + "', " + (readonly?"true":"false")
				+ (this.init == null ? "" : ", '" + this.init + "'") + ");");
		sb.append(" </script>");
		ResponseUtils.write(this.pageContext, sb.toString());
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
