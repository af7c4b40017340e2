/*
 * Loads the request's parameters into the data pool and forwards to the JSP that VdaJspFactory
 * maps from the $page parameter, then skips the rest of the current page.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import javax.servlet.jsp.JspException;

/**
 * 用于页面跳转,标签结束时，将请求域中的参数加载到数据池，<br>
 * 并通过pageContext.forward实现页面导航.
 * 
 */
public class Forward extends VdaJspTag {

	private static final long serialVersionUID = -565070018991349292L;

	protected String name = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int doEndTag() throws JspException {

		String vdaPath = pageContext.getRequest().getParameter("$page");
		boolean isClearDataPool = "true".equals(pageContext.getRequest().getParameter("_CLEARDATA"))?true:false;
		
		DataPool pool = this.getOldPool();

		// A request with _CLEARDATA=true, or one with no existing pool, gets a fresh pool from
		// getNewPool before the parameters are loaded.
		if (pool == null||isClearDataPool) {
			pool = this.getNewPool();
		}

		String appRootRealPath = pageContext.getServletContext().getRealPath("");
		new LoadPool().loadDataFromRequest(pool, pageContext.getRequest());
		try {
			// SKIP_PAGE stops the current page after the forward; any failure in path lookup or
			// forwarding surfaces as a JspException.
			pageContext.forward(VdaJspFactory.getInstance(appRootRealPath).getJspPath(vdaPath));
			return SKIP_PAGE;
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	public int doStartTag() throws JspException {

		return SKIP_BODY;
	}

}
