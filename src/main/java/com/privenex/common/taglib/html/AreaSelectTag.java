/*
 * Emits an inline script that calls the page function _AreaSelect with the field name and, if set,
 * an initial value and a view flag, then lets the tag body render.
 */
package com.privenex.common.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class AreaSelectTag extends TagSupport{
	protected String name = null;
	protected String init = null;
	protected boolean isview=false;

	public String getInit() {
		return init;
	}

	public String getName() {
		return name;
	}
	
	
	public boolean isIsview() {
		return isview;
	}

	public void setInit(String init) {
		this.init = init;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	public void setIsview(boolean isview) {
		this.isview = isview;
	}

	public int doStartTag() throws JspException {
		StringBuffer sb = new StringBuffer("<script language='javascript'> ");
		sb.append("_AreaSelect( \"" + name
				+ "\"");
		if (this.init != null){
			// Backslashes are doubled before quotes are escaped, so the backslash added for a
			// quote is not doubled again. \x3c stops a literal </script> in init from ending the
			// block. For name area, init a"b and isview true, the output is _AreaSelect( "area",
			// "a\"b", true ). The flag is written only when init is present and isview is true.
			sb.append(", \"" + this.init.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c") + "\"");
			if(this.isview){
				sb.append(", " + this.isview);
			}
		}
		sb.append(" );");
		sb.append(" </script>");
		ResponseUtils.write(this.pageContext, sb.toString());
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
