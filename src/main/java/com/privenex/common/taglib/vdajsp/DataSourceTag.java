/*
 * Runs a configured query into the shared data pool when the tag starts, and writes nothing
 * itself. execDataSource builds an HtmlTurnPage only when the request carries currentpageno and
 * isTemp is not "true". It fills defaults for maxRows and name, then calls either
 * PersistentPool.expandQuery or executeQuery. doStartTag then publishes the pager as request
 * attribute "turn_page". Unless scopeAll is true, it appends key to the page attribute
 * DATA_SOURCE_VIEW_NAMES, which FormTag.doEndTag passes to LoadPool.deletePool. Failures never
 * stop the page: they are printed when debug is on and logged otherwise.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSTrace;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.pool.HtmlTurnPage;
import com.privenex.pool.PersistentPool;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 数据集
 */
public class DataSourceTag extends VdaJspTag {

	private static final long serialVersionUID = -1973660568388762640L;

	/**
	 * 数据源类型
	 */
	protected String type = null;

	/**
	 * 数据源值
	 */
	protected String value = null;

	/**
	 * 键值 
	 */
	protected String key = null;

	/**
	 * 是否横向扩展
	 */
	protected String isExt = null;

	/**
	 * 最大行数
	 */
	protected String maxRows = null;

	/**
	 * 作用域值
	 */
	protected String scopeAll = null;

	/**
	 * 数据源配置文件
	 */
	protected String name = null;

	/**
	 * 扩展值
	 */
	protected String extValue = null;

	/**
	 * 是否临时数据集
	 */
	protected String isTemp = null;

	/**
	 * 异步数据集
	 */
	protected String asydata_value = null;

	/**
	 * Pager for the current execution; execDataSource sets it to null first, so a request without
	 * currentpageno never republishes a pager left over from an earlier use of this tag instance.
	 */
	private HtmlTurnPage turnPage = null;
	
	public String getIsTemp() {
		return isTemp;
	}

	/**
	 * 设置是否临时数据集
	 * @param isTemp
	 */
	public void setIsTemp(String isTemp) {
		this.isTemp = isTemp;
	}

	/**
	 * 返回异步数据集
	 * @return 异步数据集
	 */
	public String getasydata_value() {
		return asydata_value;
	}

	/**
	 * 设置异步数据集
	 * @param asydata_value 数据集值
	 */
	public void setasydata_value(String asydata_value) {
		this.asydata_value = asydata_value;
	}

	/**
	 * 返回数据类型
	 * @return 数据类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置数据类型
	 * @param type 数据类型
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 返回键值
	 * @return 键值
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 设置键值
	 * @param key 键值 
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 返回是否横向扩展
	 * @return 是否横向扩展
	 */
	public String getIsExt() {
		return isExt;
	}

	/**
	 * 设置是否横向扩展
	 * @param isExt 是否横向扩展
	 */
	public void setIsExt(String isExt) {
		this.isExt = isExt;
	}

	/**
	 * 返回最大行数
	 * @return 最大行数
	 */
	public String getMaxRows() {
		return maxRows;
	}

	/**
	 * 设置最大行数
	 * @param maxRows 最大行数
	 */
	public void setMaxRows(String maxRows) {
		this.maxRows = maxRows;
	}

	/**
	 * 返回是否作用域
	 * @return 是否作用域
	 */
	public String getScopeAll() {
		return scopeAll;
	}

	/**
	 * 设置是否作用域
	 * @param scopeAll 是否作用域
	 */
	public void setScopeAll(String scopeAll) {
		this.scopeAll = scopeAll;
	}

	/**
	 * 返回数据源配置文件
	 * @return 数据源配置文件
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置数据源配置文件
	 * @param name 数据源配置文件 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 处理开始
	 * @return 标记处理后续内容开始或略过
	 */
	public int doStartTag() throws JspException {
		try {
			execDataSource();
			if (turnPage != null) {
				pageContext.getRequest().setAttribute("turn_page", turnPage);
			}
			// Boolean.valueOf ignores case, so "TRUE" also skips registration, while null or any
			// other text queues the key for cleanup; e.g. key "emp" with an existing "dept," gives
			// "dept,emp,".
			if (scopeAll == null || !Boolean.valueOf(scopeAll).booleanValue()) {
				String viewName = (String) pageContext
						.getAttribute("DATA_SOURCE_VIEW_NAMES");
				if (viewName == null) {
					viewName = "";
				}
				viewName += key + ",";
				pageContext.setAttribute("DATA_SOURCE_VIEW_NAMES",
						viewName);
			}
		} catch (Exception ex) {
			// The exception is swallowed in both branches, and doStartTag still returns SKIP_BODY,
			// so the rest of the page renders without this data set.
			if (this.debug) {
				ResponseUtils.write(pageContext, "数据源执行错误:datasource="
						+ this.key + "||sql=" + this.value + "<br>");
				ResponseUtils.write(pageContext, ex.getMessage());
			} else {
				WorkflowLog.userWrite(ex);
			}
		}
		return SKIP_BODY;
	}

	/**
	 * 根据不同数据源类型，执行数据源
	 * @throws SSException 
	 * @throws Exception
	 */
	private void execDataSource() throws SSException,Exception {

		String curPageNo = pageContext.getRequest().getParameter("currentpageno");
		boolean blnPage = false;
		turnPage = null;
		// Paging needs both a non-empty currentpageno and isTemp not exactly "true"; blnPage
		// records that choice for the executeQuery call below.
		if (!"true".equals(isTemp) && curPageNo != null && curPageNo.length() > 0) {
			SSTrace.print("currentpageno:", curPageNo);
			turnPage = new HtmlTurnPage(curPageNo);
			blnPage = true;
		}
		// Defaults are written back into the fields, so an empty maxRows becomes "100" and an
		// empty name becomes "workflow.cfg.xml" for later uses of this instance.
		if (maxRows == null || maxRows.length() == 0) {
			maxRows = "100";
		}
		if(name==null||name.length()==0){
			name="workflow.cfg.xml";
		}
		PersistentPool persistent = new PersistentPool();
		persistent.setHtmlTurnPage(turnPage);
		// Horizontal expansion requires extValue; when it is missing, the SSException thrown here
		// reaches the catch in doStartTag and no query runs.
		if (isExt != null && isExt.equals("true")) {
			if (extValue == null || extValue.length() == 0) {
				SSException e = new SSException();
				e.addDetail("数据集的类型选为横向扩展，则扩展键值不能为空!");
				throw e;
			}
			persistent.expandQuery(this.getPool(),key, value,
					extValue, maxRows,name);
		} else {
			// Both branches pass the same arguments except the paging flag, which is true only
			// when a pager was built above.
			if (blnPage)
				persistent.executeQuery(this.getPool(),key, value,
						maxRows, true,name);
			else
				persistent.executeQuery(this.getPool(),key, value,
						maxRows, false,name);
		}
	}

	/**
	 * 返回数据源值
	 * @return 数据源值 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置数据源值 
	 * @param value 数据源值
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 返回扩展值
	 * @return 扩展值
	 */
	public String getExtValue() {
		return extValue;
	}

	/**
	 * 设置扩展值
	 * @param extValue 扩展值
	 */
	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}

}
