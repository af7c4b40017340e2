/*
 * Opens and closes an HTML form and brackets the page data's lifetime. doStartTag writes the form
 * element, with the action prefixed by the context path and fixed validation and key handlers. It
 * adds a hidden _signText input, stores an IncludesJSP in page attribute "includes" and includes
 * the body. doEndTag closes the form and writes a script that copies every non-null pool value
 * into a JavaScript poolSelect map. That script defines reset and double-check helpers around the
 * map. It then deletes the pool entries that DataSourceTag listed in DATA_SOURCE_VIEW_NAMES, so
 * tags inside the form must run before this end tag.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.includes.IncludesJSP;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 表单域标签
 */
public class FormTag extends VdaJspTag {

	private static final long serialVersionUID = -5511117220726859804L;

	/**
	 * 表单域名称
	 */
	protected String name = null;

	/**
	 * 目标
	 */
	protected String target = null;
	
	/**
	 * 事件
	 */
	protected String action = null;

	/**
	 * 方法
	 */
	protected String method = null;

	/**
	 * 样式
	 */
	protected String styleClass = null;

	/**
	 * 返回表单域名称
	 * @return 表单域名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置表单域名称
	 * @param name 表单域名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回目标
	 * @return 目标
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * 设置目标
	 * @param target 目标
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * 返回事件
	 * @return 事件
	 */
	public String getAction() {
		return action;
	}

	/**
	 * 设置事件
	 * @param action 事件
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 返回方法
	 * @return 方法
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * 设置方法
	 * @param method 方法
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 返回样式
	 * @return 样式
	 */
	public String getStyleClass() {
		return styleClass;
	}

	/**
	 * 设置样式
	 * @param styleClass 样式
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * 处理结束
	 * @return 标记处理后续内容开始或略过
	 */
	public int doEndTag() throws JspException {
		// Render form close tag
		ResponseUtils.write(pageContext, "</form>");
		// Render scripts JS
		ResponseUtils.write(pageContext, getScripts4Form());
		// Destroy datapool keys
		String viewName = (String) pageContext
				.getAttribute("DATA_SOURCE_VIEW_NAMES");
		// The attribute is null when no data source in the page registered a key; otherwise
		// deletePool gets the comma-joined list, e.g. "emp,dept,".
		if (viewName != null) {
			new LoadPool().deletePool(this.getPool(), viewName);
		}

		// EVAL_PAGE lets the rest of the page render after the form.
		return this.EVAL_PAGE;
	}

	/**
	 * 处理开始
	 * @return 标记处理后续内容开始或略过
	 */
	public int doStartTag() throws JspException {

		// The context path is prefixed to the action so relative actions resolve inside this web
		// application.
		String contextPath = ((HttpServletRequest) pageContext.getRequest())
				.getContextPath();
		StringBuffer out = new StringBuffer();
		out.append("<form ");

		if (!isNullOrSpace(name))
			out.append("name=\"").append(name).append("\" ");

		if (!isNullOrSpace(target))
			out.append("target=\"").append(target).append("\" ");
		
		if (!isNullOrSpace(action)) {
			// With context path "/app", both "save.do" and "/save.do" become
			// action="/app/save.do"; the slash is added only when missing.
			if (action.startsWith("/"))
				out.append("action=\"").append(contextPath).append(action).append("\" ");
			else
				out.append("action=\"").append(contextPath).append("/").append(action).append("\" ");
		}

		if (!isNullOrSpace(method))
			out.append("method=\"").append(method).append("\" ");

		// These handlers are written on every form regardless of attributes, so pages using this
		// tag must provide _validation, b_keydown and vda_form_onblur.
		out.append("onsubmit=\"return _validation( this )\" ");
		out.append("onKeypress=\"return b_keydown()\" ");
		out.append("onblur=\"vda_form_onblur()\" ");
		out.append(">\n");
		out.append("<input type='hidden' name='_signText'>\n");
		ResponseUtils.write(pageContext, out.toString());

		this.setIncludes();

		return this.EVAL_BODY_INCLUDE;
	}

	/**
	 * 设置包含文件
	 */
	private void setIncludes() {
		IncludesJSP includes = null;
		try {
			// A blank styleClass selects the "default" include set; if IncludesJSP construction
			// fails, the stack trace is printed and "includes" is left unset.
			if (isNullOrSpace(styleClass))
				includes = new IncludesJSP("default", this.getContextPath());
			else
				includes = new IncludesJSP(styleClass, this.getContextPath());
			pageContext.setAttribute("includes", includes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 返回表单域脚本
	 * @return 表单域脚本
	 */
	private String getScripts4Form() {
		StringBuffer scriptBuf = new StringBuffer();
		scriptBuf.append("<SCRIPT LANGUAGE=\"JavaScript\">").append("\n");
		scriptBuf.append("<!--").append("\n");
		scriptBuf.append("var poolSelect={};").append("\n");

		DataPool pool = this.getPool();
		// Every pool key is exported, but entries whose value is null are skipped, so the map
		// holds only keys with values.
		Iterator iterator = this.getPool().keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			String value = (pool.get(key) == null) ? null : pool.get(key)
					.toString();
			if (value != null) {
				// Backslashes are doubled first so the escapes added afterwards are not doubled
				// again; a\b"c becomes a\\b\"c, and "</" becomes "<\/" so a value cannot end the
				// script element early.
				value = value.replaceAll("\\\\", "\\\\\\\\")
						.replaceAll("\r", "\\\\r").replaceAll("\n", "\\\\n")
						.replaceAll("\"", "\\\\\"").replaceAll("</", "<\\\\/");
				scriptBuf.append("poolSelect[\"").append(key).append("\"]=\"")
						.append(value).append("\"").append("\n");
			}
		}

		// superResSet resets the form, then for each single select whose pool value exists but is
		// not selectable, adds that value as an option and selects it.
		scriptBuf.append("function superResSet(form){").append("\n");
		/**
		 * 重置表单，并恢复下拉控件在数据池中的取值
		 */
		scriptBuf.append("\t" + "form.reset();").append("\n");
		scriptBuf.append("\t" + "for(var  i=0;i<form.elements.length;i++){ ")
				.append("\n");
		scriptBuf.append("\t\t" + "if(form.elements[i].type==\"select-one\" ")
				.append("\n");
		scriptBuf
				.append("\t\t  "
						+ "&& form.elements[i].value!=poolSelect[form.elements[i].name]  ")
				.append("\n");
		scriptBuf
				.append("\t\t  " + "&& poolSelect[form.elements[i].name]")
				.append("\n");
		scriptBuf.append("\t    " + "){").append("\n");
		scriptBuf
				.append("\t    \t" + "var op=new Option();")
				.append("\n");
		scriptBuf
				.append("\t\t\t" + "op.text=poolSelect[form.elements[i].name];")
				.append("\n");
		scriptBuf
				.append("\t\t\t" + "op.value=poolSelect[form.elements[i].name];")
				.append("\n");
		scriptBuf.append("        \t" + "form.elements[i].add(op);").append(
				"\n");
		scriptBuf.append(
				"        \t" + "form.elements[i].value=poolSelect[form.elements[i].name];")
				.append("\n");
		scriptBuf.append("\t  \t" + "}").append("\n");
		scriptBuf.append("\t" + "}").append("\n");
		scriptBuf.append("}").append("\n");
		// resetItem restores one field from poolSelect, returning early when the pool has no value
		// and adding an option when a select lacks it.
		scriptBuf.append("function resetItem(form,itemName){").append("\n");
		scriptBuf.append("\tif(!poolSelect[itemName])").append("\n");
		scriptBuf.append("\t\treturn;").append("\n");
		scriptBuf.append("  var ob=form[itemName]").append("\n");
		scriptBuf.append("  ob.value=poolSelect[itemName];").append("\n");
		scriptBuf.append(
				"  if(ob.type==\"select-one\" && ob.value!=poolSelect[itemName]){")
				.append("\n");
		scriptBuf.append("\t\tvar op=new Option();").append("\n");
		scriptBuf.append("\t   \t" + "op.text=poolSelect[itemName];").append(
				"\n");
		scriptBuf.append("\t   \t" + "op.value=poolSelect[itemName];").append(
				"\n");
		scriptBuf.append("      ob.add(op); ").append("\n");
		scriptBuf.append("\t   \t" + "ob.value=poolSelect[itemName];").append(
				"\n");
		scriptBuf.append("\t}").append("\n");
		scriptBuf.append("}").append("\n");

		// When the parent window sets _disabled_all, the first form on the page is disabled as
		// soon as the script runs.
		scriptBuf.append("if(parent._disabled_all)").append("\n");
		scriptBuf.append("\tDisableEnableForm(document.forms[0],true);").append("\n");

		// initWfDoubleCheckFields re-enables every named element of the first form whose name
		// appears in the given array.
		scriptBuf
				.append("function initWfDoubleCheckFields(doubleCheckFieldsArr){")
				.append("\n");
		scriptBuf.append("\tvar form = document.forms[0];").append("\n");
		scriptBuf.append("\tvar key;").append("\n");
		scriptBuf.append("\t" + "for(var  i=0;i<form.elements.length;i++){ ")
				.append("\n");
		scriptBuf.append("    "
				+ "	key=form.elements[i].name; ").append("\n");
		scriptBuf.append("    " + "	if(key==\"\"){").append("\n");
		scriptBuf.append("    \t" + "	continue;").append("\n");
		scriptBuf.append("    " + "	}").append("\n");
		scriptBuf
				.append("   " + "	for(var j=0;j<doubleCheckFieldsArr.length;j++){")
				.append("\n");
		scriptBuf
				.append("    \t\t" + "if(key==doubleCheckFieldsArr[j]){").append(
						"\n");
		scriptBuf.append("    \t\t\t" + "form.elements[i].readOnly=false")
				.append("\n");
		scriptBuf.append("    \t\t\t" + "form.elements[i].disabled=false")
				.append("\n");
		// 考虑页面启动表单的复查情形
		String comeFromQuickCheck = pageContext.getRequest()
				.getParameter("doublecheck");
		// Unless the request has doublecheck=pass, those fields are also emptied and selects are
		// flagged isdoublecheck, forcing the user to re-enter them.
		if (!"pass".equals(comeFromQuickCheck)) {
			//------------------------需要复查----------------------------
			scriptBuf.append("    \t\t\t" + "form.elements[i].value=\"\";")
					.append("\n");
			scriptBuf.append("              if(form.elements[i].type == 'select-one'){\n");
			scriptBuf.append("                 form.elements[i].isdoublecheck = 'true';\n");
			scriptBuf.append("              }\n");
		}

		scriptBuf.append("    \t\t" + "}").append("\n");
		scriptBuf.append("    \t" + "}").append("\n");
		scriptBuf.append("	" + "} ").append("\n");
		scriptBuf.append("}").append("\n");

		// The double-check setup runs immediately only when the parent window sets
		// needDoubleCheck, using its doubleCheckFieldsArr.
		scriptBuf.append("if(parent.needDoubleCheck){").append("\n");
		scriptBuf.append(
				"	initWfDoubleCheckFields(parent.doubleCheckFieldsArr);")
				.append("\n");
		scriptBuf.append("}").append("\n");

		scriptBuf.append("//-->").append("\n");
		scriptBuf.append("</SCRIPT>").append("\n");
		return scriptBuf.toString();
	}

}
