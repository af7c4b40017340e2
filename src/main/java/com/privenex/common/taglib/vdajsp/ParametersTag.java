/*
 * Builds query-string-like text from the comma-separated parameter names, looking each name up in
 * the pool. The result is stored as the request attribute parameters_info, and the tag writes no
 * output.
 */
package com.privenex.common.taglib.vdajsp;

import javax.servlet.jsp.JspException;

public class ParametersTag extends VdaJspTag {

	private static final long serialVersionUID = -3711905592717974095L;

	/**
	 * <code>names</code>属性, 为逗号分割的字符串, 设置需要引用的参数名.
	 */
	protected String names = null; 

	
	/**
	 * 返回<code>names</code>的属性值.
	 * @return 返回<code>names</code>的属性值.
	 */
	public String getNames() {
		return names;
	}

	/**
	 * 设置<code>names</code>属性值.
	 * @param names 设置<code>names</code>属性值.
	 */
	public void setNames(String names) {
		this.names = names;
	}

	
	/**
	 * 开始标签的处理. 
	 * @return int 返回SKIP_BODY.
	 * @exception JspException.
	 */	
	public int doStartTag() throws JspException {

		if (isNullOrSpace(names))
			return SKIP_BODY;

		String[] pNameArr = names.split(",");

		if (pNameArr == null || pNameArr.length == 0)
			return SKIP_BODY;

		StringBuffer paras = new StringBuffer();

		for (int i = 0; i < pNameArr.length; i++) {
			// Each name yields name=value& and the trailing ampersand is kept: names "id,type"
			// give "id=<id value>&type=<type value>&". Names are not trimmed, so a space after a
			// comma stays in the key.
			paras.append(pNameArr[i]).append("=").append(getPool().getString(pNameArr[i])).append("&");
		}

		
		pageContext.getRequest().setAttribute("parameters_info", paras.toString());
		

		return SKIP_BODY;
	}
}
