/*
 * Writes a single input button. _type, compared case-insensitively, chooses what it does: "return"
 * goes back in history, "excel", "pdf" and "word" navigate to an export URL built from fileName
 * and the PARAMETERS_INFO request string, and any other value becomes the input's type. Next come
 * accesskey, value, an optional href resolved by pareHREF with loop-index substitution, event
 * handlers and styles. A hidden button writes nothing.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.expression.ParseExpression;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * 按钮页面标签，继承自BaseHandlerTag类。根据_type生成返回按钮、导出(excel/pdf/word)按钮
 * 或普通按钮，可带有链接
 */
public class ButtonTag extends BaseHandlerTag {
	private static final long serialVersionUID = -5412481468988004661L;

	/**
	 * 标签属性定义
	 */
	protected String isRotate = null;

	protected String pageSize = null;

	protected String fileName = null;

	// 链接内容
	protected String href = null;

	protected String accesskey = null;

	public String getHref() {
		return href;
	}

	public void setaccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public String getaccesskey() {
		return accesskey;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getIsRotate() {
		return isRotate;
	}

	public void setIsRotate(String isRotate) {
		this.isRotate = isRotate;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 基本功能都已经在BaseHandlerTag中实现的，所以当开始标签一结束，就直接判断是否要在继续了
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}

	public int doStartTag() throws JspException {
		try {
			calculateExpressions();
		} catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		if (hidden) {
			return SKIP_BODY;
		}

		// Looked up across all scopes by name; a missing entry becomes an empty string so the
		// export URLs still build.
		String paraInfo = (String) RequestUtils.lookup(pageContext,
				Constants.PARAMETERS_INFO, null);
		if (paraInfo == null) {
			paraInfo = "";
		}

		StringBuffer results = new StringBuffer("<input name=\"").append(
				getName()).append("\" ");

		if ("return".equalsIgnoreCase(get_type())) {
			results
					.append("type='button' class=\"input_button\" onclick=\"window.history.back()\" ");

		} else if ("excel".equalsIgnoreCase(get_type())) {
			// The Excel export always requests page 1, ahead of the carried-over parameters. Every
			// value inside the quoted script string goes through escapeScriptString.
			results.append("type='button'"
					+ " onclick=\"window.navigate('excel?filename="
					+ escapeScriptString(fileName) + "&"
					+ Constants.FORM_FIELD_CURRENT_PAGE_NO+"=1&"/*不管怎样，都强制从第一页开始输出*/ + escapeScriptString(paraInfo)
					+ "')\" ");
		} else if ("pdf".equalsIgnoreCase(get_type())) {
			// PDF and Word also pass isrotate and pagesize; a null isRotate or pageSize is sent as
			// the text "null" through escapeScriptString.
			results.append("type='button'"
					+ " onclick=\"window.navigate('pdf?filename=" + escapeScriptString(fileName)
					+ "&" + escapeScriptString(paraInfo) + "isrotate" + "=" + escapeScriptString(isRotate)
					+ "&" + "pagesize" + "=" + escapeScriptString(pageSize) + "')\" ");
		} else if ("word".equalsIgnoreCase(get_type())) {
			results.append("type='button'"
					+ " onclick=\"window.navigate('word?filename=" + escapeScriptString(fileName)
					+ "&" + escapeScriptString(paraInfo) + "isrotate" + "=" + escapeScriptString(isRotate)
					+ "&" + "pagesize" + "=" + escapeScriptString(pageSize) + "')\" ");
		} else {
			// For example, _type "submit" gives type='submit' class="input_button".
			results.append("type='" + get_type() + "' class=\"input_button\"");
		}

		if (accesskey != null && !accesskey.equals("")) {
			results.append(" ACCESSKEY = \"");
			results.append(accesskey);
			results.append("\" ");
		}
		results.append(" value=\"").append(getValue()).append("\" ");

		// 以下是链接处理
		if (href != null && !href.equals("")) {
			// num stays 0 when no "index" attribute is found. Otherwise it is the index plus 1, so
			// loop pass 0 yields [1].
			int num = 0;
			// 测试一下当前上下文中有无INDEX，因为有可能是在一个循环中的
			Integer indexValue = (Integer) RequestUtils.lookup(pageContext,
					"index", null);
			if (indexValue != null) {
				num = indexValue.intValue() + 1;
			}

			// 因为可能要在循环中使用，所以在这里要检测#号，看里面是否有[#]
			if (href.indexOf("#") >= 0) {
				// Every literal [#] becomes [num]. The result is assigned back to the href field,
				// so later renders of this instance see the substituted text rather than [#].
				href = href.replaceAll("\\[#\\]", "[" + num + "]");
			}
			String contextPath = ((HttpServletRequest) pageContext.getRequest())
					.getContextPath();

			try {
				// The context path is prepended to whatever pareHREF returns, including non-.vda
				// links.
				results.append("href=\"").append(contextPath).append(
						pareHREF(href)).append("\" ");
			} catch (SSException e) {
				throw new JspException("解析按钮链接错误:", e);
			}
		}

		// 写事件句柄和风格
		results.append(prepareEventHandlers());
		results.append(prepareStyles());

		// The button is self-closing, which matches doStartTag returning SKIP_BODY.
		results.append("/>");

		ResponseUtils.write(pageContext, results.toString());

		return SKIP_BODY;
	}

	/**
	 * 转义字符串，使其可放在HTML属性内的JavaScript单引号字符串中
	 * @param s String
	 * @return String
	 */
	private static String escapeScriptString(String s) {
		// String.valueOf turns null into the text "null" rather than failing.
		String str = String.valueOf(s);
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 计算链接表达式，把vda页面的链接转换成common.jsp的访问形式
	 * @param href String
	 * @return String
	 * @throws SSException
	 */
	public String pareHREF(String href) throws SSException {
		// Evaluates the link with ParseExpression against the data pool, then rewrites .vda pages
		// to go through common.jsp. For example, "a.vda?x=1" has mark 5, so the result is
		// "/common.jsp?$page=a.vda&x=1"; any link without ".vda" is returned as evaluated.
		String temp = "/common.jsp?$page=";
		href = ParseExpression.mathExp(getPool(), href);

		int mark = href.indexOf("?");

		if (href.indexOf(".vda") < 0) {
			// 不是标准的vda页面的处理
			temp = href;

		} else if (mark < 0) {
			// 是vda页面的，但没有参数
			if (href.startsWith("\"")) {
				href = href.substring(1);
			}

			temp += href;

		} else {
			// vda页面，有参数的
			if (href.startsWith("\"")) {
				// 去掉引号后，问号的位置前移一位
				href = href.substring(1);
				// mark was found before the leading quote was stripped, so it is one position too
				// far here. With "\"a.vda?x=1", mark is 6 and substring(0, 5) is "a.vda", giving
				// the same result as the unquoted case.
				temp += href.substring(0, mark - 1) + "&"
						+ href.substring(mark);
			}
			else {
				temp += href.substring(0, mark) + "&"
						+ href.substring(mark + 1);
			}
		}

		return temp;
	}
}
