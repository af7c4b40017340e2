/*
 * Outputs the required-field marker, then lets the container render the tag body and go on with
 * the rest of the page.
 */
package com.privenex.common.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class MustInputTag  extends  TagSupport{


	public int doStartTag() throws JspException {
		// Writes only a red asterisk.
		StringBuffer sb = new StringBuffer("<font style='color:red'>*</font>");
		ResponseUtils.write(this.pageContext, sb.toString());
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
