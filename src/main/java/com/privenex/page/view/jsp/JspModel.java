/*
 * Converts a VDA page definition into JSP source built from vda tags, leaving expressions and
 * datasets for the tags to evaluate at request time. parseFromXML writes the page directives into
 * the shared buffer, runs the inherited parse, then copies buffer into jsp and clears it, so
 * getJsp only has content afterwards. expandElementNode handles page, paras, data_source and form
 * elements. execForm writes the head, the scripts and the form, passing tr rows to genTRString and
 * th rows to genTHString. Cells and controls become tag markup through appendTdValue and
 * appendInput, and every tag attribute passes through attr and escapeAttribute.
 */
package com.privenex.page.view.jsp;

import com.privenex.common.exp.SSException;
import com.privenex.common.includes.IncludesJSP;
import com.privenex.common.util.Paras;
import com.privenex.common.util.StringUtil;
import com.privenex.page.util.Tools;
import com.privenex.page.util.XMLReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 把VDA页面定义(.vda)转换为JSP页面。
 * <p>
 * 与HtmlModel读取同样的页面定义，但不在转换时取数，而是输出vda标签库
 * (com.privenex.common.taglib.vdajsp)的标签，由标签在请求时对数据池计算表达式、执行数据集。
 * 生成的JSP以GBK保存，标签库以前缀vda引用/WEB-INF/vdajsp.tld。
 */
public class JspModel extends XMLReader {

	/**
	 * 标签前缀，GridFormatProxy也使用
	 */
	public static final String PREFIX = "vda";

	/**
	 * Tag library location written into the taglib directive of every generated page, paired with
	 * PREFIX.
	 */
	private static final String TAGLIB_URI = "/WEB-INF/vdajsp.tld";

	/**
	 * 表格行循环的下标名称，也是BaseHandlerTag、ButtonTag缺省读取的下标
	 */
	private static final String ROW_INDEX = "index";

	/**
	 * 选项循环的下标名称
	 */
	private static final String OPTION_INDEX = "_opt_index";

	/**
	 * 选项数据集的键值，与HtmlModel的代理类相同，循环结束时LoopTag删除它
	 */
	private static final String OPTION_VIEW = "temp_";

	/**
	 * 页面中的应用路径，IncludesJSP生成的页头也引用这个变量
	 */
	private static final String CONTEXT_PATH = "<%=_contexPath%>";

	/**
	 * Tiny non-breaking space written where a cell has no value or is hidden inside a loop row, so
	 * the cell is never left empty.
	 */
	private static final String SPACE_CELL = "<font style='font-size:1pt;'>&nbsp;</font>";

	/**
	 * 标签支持的事件属性（struts BaseHandlerTag）
	 */
	private static final String[] EVENTS = { "onclick", "ondblclick", "onmouseover",
			"onmouseout", "onmousemove", "onmousedown", "onmouseup", "onkeydown", "onkeyup",
			"onkeypress", "onselect", "onchange", "onblur", "onfocus" };

	/**
	 * Generated JSP text, set only at the end of parseFromXML.
	 */
	private String jsp = "";

	/**
	 * vda file path passed to button tags and to the iframe submit URL; it stays empty unless
	 * setFileName is called before parseFromXML.
	 */
	private String fileName = "";

	/**
	 * Set once a non-loop row marked ispage has written its turn-page bar; loop rows generated
	 * after that add isTurnPage, so the paged row must come before the loop row in the definition.
	 */
	private boolean pageshow = false;

	/**
	 * @param map 预览用的页面参数；生成JSP时不取数，不使用（可为null）
	 * @param language 语言；生成JSP时不使用
	 */
	public JspModel(HashMap map, String language) {
	}

	/**
	 * 设置vda文件名（相对应用根目录），导出按钮和iframe提交使用
	 * @param fileName vda文件名
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 取得生成的JSP
	 * @return JSP文本，parseFromXML之前为空串
	 */
	public String getJsp() {
		return jsp;
	}

	/**
	 * 读取vda文件并生成JSP
	 */
	public void parseFromXML() throws SSException, Exception {
		// A fresh buffer and reset colNum and pageshow let one instance parse again without
		// carrying output or paging state over from an earlier run.
		buffer = new StringBuffer();
		colNum = 0;
		pageshow = false;

		// The taglib directive must come before any vda tag that uses it; isELIgnored lets ${...}
		// text, such as the _IS expression, reach the tags instead of being read as EL.
		buffer.append("<%@ page contentType=\"text/html; charset=GBK\" pageEncoding=\"GBK\" isELIgnored=\"true\" %>\n");
		buffer.append("<%@ taglib uri=\"").append(TAGLIB_URI).append("\" prefix=\"").append(PREFIX).append("\" %>\n");
		// Declares the _contexPath variable that the CONTEXT_PATH scriptlets in the head, the
		// iframe URL and other generated text read.
		buffer.append("<% String _contexPath = request.getContextPath(); %>\n");

		super.parseFromXML();
		// The buffer is replaced with an empty one afterwards, leaving jsp as the only copy of the
		// output.
		jsp = buffer.toString();
		buffer = new StringBuffer();
	}

	protected void expandElementNode(Element node, Object father) throws SSException, Exception {
		// Element names other than these four produce no output; page recurses into its children
		// with a null parent.
		String tag = node.getName();
		if (tag.equals("page")) {
			parseChildNodes(node, null);
		} else if (tag.equals("paras")) {
			setParas(node);
		} else if (tag.equals("data_source")) {
			setDataSource(node);
		} else if (tag.equals("form")) {
			execForm(node);
		}
	}

	/**
	 * 参数列表：按钮导出时传递的参数
	 */
	private void setParas(Element node) {
		// Joins the trimmed text of each child with commas and skips blank ones, e.g. children a,
		// empty and b give names="a,b"; with no non-blank child no parameters tag is written.
		List list = node.getChildren();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			String para = ((Element) list.get(i)).getTextTrim();
			if (para.length() == 0) {
				continue;
			}
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(para);
		}
		if (names.length() > 0) {
			buffer.append("<").append(PREFIX).append(":parameters");
			attr(buffer, "names", names.toString());
			buffer.append("/>\n");
		}
	}

	/**
	 * 数据集，每个子元素一个：key,isext,extvalue,maxrows,scope_all,datasourcename，文本为SQL
	 */
	private void setDataSource(Element node) {
		// One dataSource tag per child in document order; the SQL is the element's untrimmed text,
		// absent attributes are dropped by attr, and extValue is written only when isext is
		// exactly true.
		List list = node.getChildren();
		for (int i = 0; i < list.size(); i++) {
			Element e = (Element) list.get(i);
			buffer.append("<").append(PREFIX).append(":dataSource");
			attr(buffer, "key", e.getAttributeValue("key"));
			attr(buffer, "value", e.getText());
			attr(buffer, "maxRows", e.getAttributeValue("maxrows"));
			if ("true".equals(e.getAttributeValue("isext"))) {
				attr(buffer, "isExt", "true");
				attr(buffer, "extValue", e.getAttributeValue("extvalue"));
			}
			attr(buffer, "scopeAll", e.getAttributeValue("scope_all"));
			attr(buffer, "name", getDataSourceName(e.getAttributeValue("datasourcename")));
			buffer.append("/>\n");
		}
	}

	private void execForm(Element node) throws SSException, Exception {
		// A missing or blank name falls back to mainform and class to default; the name feeds _pn,
		// the turnPage script and the form tag, so they all refer to the same form.
		String name = node.getAttributeValue("name");
		if (isEmpty(name)) {
			name = "mainform";
		}
		String cssClass = node.getAttributeValue("class");
		if (isEmpty(cssClass)) {
			cssClass = "default";
		}
		// 表格行在页头中生成(Grid_position为above)时，正文中不再输出这些行
		boolean isGridTag = node.getAttributeValue("Grid_position") != null;
		// isGridTag only checks that Grid_position is present and is passed to the head; rows are
		// skipped further down only when the value is exactly above.
		boolean gridAbove = "above".equals(node.getAttributeValue("Grid_position"));

		IncludesJSP includes = null;
		try {
			includes = new IncludesJSP(cssClass, CONTEXT_PATH);
			String title = node.getAttributeValue("title");
			String titleText = "";
			// A title starting with = becomes a value tag evaluated at request time; other text is
			// written literally with <% escaped.
			if (title != null && title.startsWith("=")) {
				titleText = valueTag(title, false);
			} else if (title != null) {
				titleText = escapeText(title);
			}
			// Outside preview the head is given vdaOnload(); as its onload script; in preview no
			// script is passed.
			if (!Paras.isPreview) {
				buffer.append(includes.getJspHead("示例公司", titleText, true, "vdaOnload();",
						false, null, isGridTag, node));
			} else {
				buffer.append(includes.getJspHead("示例公司", titleText, false, null, false,
						null, isGridTag, node));
			}
		} catch (Exception e) {
			// Any failure while building the head surfaces as an SSException carrying a
			// configuration message; the original exception is only printed.
			e.printStackTrace();
			SSException se = new SSException();
			se.addDetail("读取style_para.xml文件有错，请检查配置文件的路径!");
			throw se;
		}

		// The form name is escaped for the single-quoted script string; _poolSel carries the _IS
		// pool value as rendered by a value tag.
		buffer.append("<script>var _pn='").append(escapeScript(name)).append("';\n        var _poolSel={'_IS':'")
				.append(valueTag("=${_IS}", false)).append("'}\n</script>\n");

		buffer.append("<script language='javascript'>\n");
		buffer.append("<!--\n");
		// sortQueryByVda inserts a hidden _VDASORTFD field holding the sort column and then
		// returns to page 1.
		buffer.append("function sortQueryByVda(name){\n");
		buffer.append("document.forms[0].insertAdjacentHTML(\"afterBegin\",\"<INPUT TYPE='hidden' NAME='_VDASORTFD' value='\"+name+\"'>\")\n");
		buffer.append("turnPage(1)\n");
		buffer.append("}\n");
		buffer.append("function turnPage(pageno) {\n");
		// Replaces any existing page number: for a URL ending ?a=1&currentpageno=3, turnPage(5)
		// splits off the old part and submits to ?a=1&currentpageno=5.
		buffer.append(name).append(".action=location.href.split('&currentpageno')[0]+'&currentpageno=' + pageno;\n");
		buffer.append(name).append(".submit();\n");
		buffer.append("}\n");
		buffer.append("function iframesubmit(num) {\n");
		// The file name is script-escaped for the quoted URL string and then has <% escaped, since
		// it sits in JSP template text.
		buffer.append("var url=\"").append(CONTEXT_PATH).append("/iframe?$page=")
				.append(escapeText(escapeScript(fileName))).append("&iframenum=\"+ num;\n");
		buffer.append("if (_IFrameBegin()){\n");
		buffer.append("_IFrameSumit(url)\n");
		buffer.append("_IFrameEnd()\n");
		buffer.append("}\n");
		buffer.append("}\n");
		// Returns false only for keyCode 222, cancelling that key; every other key passes.
		buffer.append("function b_keydown(){ if(event.keyCode==222) {return false;}}\n");
		buffer.append("-->\n");
		buffer.append("</script>\n");

		List children = node.getChildren();
		// 第一个子元素的value属性为页面脚本，换行以$enter$、$return$保存
		if (children.size() > 0) {
			// Only the first child is read for scripts; e.g. a value of x=1$enter$y=2 becomes two
			// lines before being wrapped in a script block.
			String scripts = ((Element) children.get(0)).getAttributeValue("value");
			if (scripts != null) {
				scripts = StringUtil.replace(scripts, "$enter$", "\n");
				scripts = StringUtil.replace(scripts, "$return$", "\r");
			}
			// Script text that is blank after decoding writes no script block at all.
			if (!isEmpty(scripts)) {
				buffer.append("\n<script language=\"javascript\">");
				buffer.append("\n<!--\n");
				buffer.append(escapeText(scripts));
				buffer.append("\n-->");
				buffer.append("\n</script>\n");
			}
		}

		// The form tag always posts; action and target are dropped when absent.
		buffer.append("<").append(PREFIX).append(":form");
		attr(buffer, "name", name);
		attr(buffer, "action", node.getAttributeValue("action"));
		attr(buffer, "target", node.getAttributeValue("target"));
		attr(buffer, "method", "post");
		attr(buffer, "styleClass", cssClass);
		buffer.append(">\n");

		// Each child with at least one tr or th becomes its own table; a child with neither, such
		// as one holding only the page script, is skipped.
		for (int i = 0; i < children.size(); i++) {
			Element tableE = (Element) children.get(i);
			List rows = tableE.getChildren();
			if (tableE.getChildren("tr").size() == 0 && tableE.getChildren("th").size() == 0) {
				continue;
			}
			buffer.append("<table border='0' cellspacing='0' cellpadding='3'  style='border-collapse:collapse'>\n");
			// m counts every child element of the table, th included, and becomes the _FUNBARNUM_
			// value of a dynamic row.
			for (int m = 0; m < rows.size(); m++) {
				Element child = (Element) rows.get(m);
				if (child.getName().equals("th")) {
					genTHString(child);
				} else if (child.getName().equals("tr")) {
					// A row is left out only when the form puts grids above and the row itself is
					// dynamictag true with grid_positon exactly above.
					if (gridAbove && "true".equalsIgnoreCase(child.getAttributeValue("dynamictag"))
							&& "above".equals(child.getAttributeValue("grid_positon"))) {
						continue;
					}
					genTRString(child, m);
				}
			}
			buffer.append("</table>\n");
		}

		// The foot is fetched after the form closes, and a failure there is reported the same way
		// as for the head.
		buffer.append("</").append(PREFIX).append(":form>\n");
		try {
			buffer.append(includes.getFoot());
		} catch (Exception e) {
			e.printStackTrace();
			SSException se = new SSException();
			se.addDetail("读取style_para.xml文件有错，请检查配置文件的路径!");
			throw se;
		}
	}

	private void genTRString(Element tr, int sn) throws SSException {
		// Extended rows only get a marker comment; their cells are still written below as an
		// ordinary or loop row.
		if ("true".equals(tr.getAttributeValue("EXT_IsEnable"))) {
			buffer.append("<!-- EXT_LINETAG: 扩展列表只在HTML方式的页面中输出 -->\n");
		}
		List tds = tr.getChildren("td");
		// When getIsLoop accepts the cells, genLoopTRString writes the whole row and the paging
		// bar and dynamic-row handling below are skipped.
		if (getIsLoop(tds)) {
			genLoopTRString(tr, tds);
			return;
		}

		boolean isDeleteDynamicTag = "true".equals(tr.getAttributeValue("dynamictag"));
		// An ispage row first writes a bar spanning colNum columns with the upper turn-page tag
		// and sets pageshow for later loop rows.
		if ("true".equals(tr.getAttributeValue("ispage"))) {
			pageshow = true;
			buffer.append("<tr");
			attr(buffer, "height", tr.getAttributeValue("height"));
			buffer.append("><td colspan='").append(colNum).append("'>");
			buffer.append("<").append(PREFIX).append(":turnPage location=\"up\"/>");
			buffer.append("</td></tr>\n");
		}

		buffer.append("   <tr");
		attr(buffer, "height", tr.getAttributeValue("height"));
		attr(buffer, "class", tr.getAttributeValue("class"));
		buffer.append(">\n");
		// First and last index of a cell holding an input in a dynamic row, or -1 while no input
		// has been seen.
		int iDynamic = -1;
		int jDynamic = -1;
		for (int i = 0; i < tds.size(); i++) {
			Element td = (Element) tds.get(i);
			buffer.append(getTDHead(td, null));
			appendTdValue(td, false);
			Element input = td.getChild("input");
			if (input != null) {
				appendInput(input, false, false, false);
				if (isDeleteDynamicTag) {
					if (iDynamic == -1) {
						iDynamic = i;
					}
					jDynamic = i;
				}
			} else if (isDeleteDynamicTag && jDynamic >= 0 && i == jDynamic + 1) {
				// The cell right after the last input seen so far gets the delete checkbox, and
				// only when it holds no input itself; e.g. inputs in cells 1 and 2 put the
				// checkbox in cell 3.
				buffer.append("<input type='checkbox' name='_DELETEDYNAMICBOX_' style='cursor:hand;'>");
			}
			buffer.append("</td>\n");
		}
		buffer.append("</tr>\n");

		// 动态行：再输出一行功能条，点击红色单元格插入一行，按钮删除选中的行
		if (isDeleteDynamicTag) {
			// The function bar repeats the row's cells using the final indexes: with inputs in
			// cells 1 to 2, those cells turn red and call insertDynamicRow, and cell 3 gets the
			// delete button.
			buffer.append("   <tr");
			attr(buffer, "height", tr.getAttributeValue("height"));
			attr(buffer, "class", tr.getAttributeValue("class"));
			buffer.append(">\n");
			for (int i = 0; i < tds.size(); i++) {
				Element td = (Element) tds.get(i);
				String extra = null;
				if (i >= iDynamic && i <= jDynamic) {
					extra = " onclick='javascript: insertDynamicRow(this);'";
				}
				buffer.append(getTDHead(td, extra));
				appendTdValue(td, false);
				if (jDynamic >= 0 && i == jDynamic + 1) {
					buffer.append("<input type='button' onclick='javascript: deleteDynamicRow();' value='删 除'>");
				}
				buffer.append("</td>\n");
			}
			buffer.append("</tr>\n");
			// The hidden _DMNUM starts at 1 and _FUNBARNUM_ records sn, the row's position among
			// the table's children.
			buffer.append("<input type='hidden' name='_DMNUM' value=1><input type='hidden' name='_FUNBARNUM_' value=")
					.append(sn).append(">");
		}
	}

	/**
	 * 循环行：按数据集逐行输出，某一单元格的行号超出数据集时结束
	 */
	private void genLoopTRString(Element tr, List tds) throws SSException {
		// Scans for any checkbox first, because in a paged loop row a checkbox makes every other
		// control of the row read-only.
		boolean isPage = "true".equals(tr.getAttributeValue("ispage"));
		boolean hasCheckBox = false;
		for (int i = 0; i < tds.size(); i++) {
			Element input = ((Element) tds.get(i)).getChild("input");
			if (input != null && "checkbox".equalsIgnoreCase(input.getAttributeValue("type"))) {
				hasCheckBox = true;
				break;
			}
		}

		// ROW_INDEX names the loop's index, which cell value tags and controls refer to through
		// their index attribute.
		buffer.append("<").append(PREFIX).append(":loop");
		attr(buffer, "indexId", ROW_INDEX);
		if (pageshow) {
			attr(buffer, "isTurnPage", "true");
		}
		buffer.append(">\n");
		buffer.append("  <tr");
		attr(buffer, "height", tr.getAttributeValue("height"));
		if (isPage) {
			buffer.append(" plbz='1'");
		}
		// The row class is read from the page attribute loop_tr_class at request time rather than
		// fixed here.
		buffer.append(" class=\"<%=pageContext.getAttribute(\"loop_tr_class\")%>\">\n");
		for (int i = 0; i < tds.size(); i++) {
			Element td = (Element) tds.get(i);
			buffer.append(getTDHead(td, null));
			appendTdValue(td, true);
			Element input = td.getChild("input");
			if (input != null) {
				// e.g. in a paged row with a checkbox and a text box, the checkbox gets onclick
				// _clkPLChk() and the text box gets readOnlyExp 1==1; outside paged rows both stay
				// as defined.
				boolean isCheckBox = "checkbox".equalsIgnoreCase(input.getAttributeValue("type"));
				// 分页的批量处理行：复选框点击时调用_clkPLChk，有复选框时其他控件只读
				appendInput(input, true, isPage && isCheckBox, isPage && !isCheckBox && hasCheckBox);
			}
			buffer.append("</td>\n");
		}
		buffer.append("</tr>\n");
		buffer.append("</").append(PREFIX).append(":loop>\n");
	}

	/**
	 * 单元格开始标签：name,colspan,rowspan,align及style子元素
	 */
	private String getTDHead(Element td, String extra) {
		// Attributes are written in a fixed order and absent ones are omitted; extra is only
		// passed for the function bar's input cells.
		StringBuffer sb = new StringBuffer("    <td");
		attr(sb, "name", td.getAttributeValue("name"));
		attr(sb, "colspan", td.getAttributeValue("colspan"));
		attr(sb, "rowspan", td.getAttributeValue("rowspan"));
		// align holds a number that getAlign maps, e.g. 1 gives center.
		if (td.getAttributeValue("align") != null) {
			attr(sb, "align", getAlign(td.getAttributeValue("align")));
		}
		Element style = td.getChild("style");
		StringBuffer css = new StringBuffer();
		if (style != null) {
			getStyle(style, css);
		}
		// A red, hand-cursor background marks the clickable insert cells, and extra supplies their
		// onclick.
		if (extra != null) {
			css.append("background-color:red;cursor:hand;");
			sb.append(extra);
		}
		// The style attribute is written only when some style was collected.
		if (css.length() > 0) {
			attr(sb, "style", css.toString());
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * 单元格的值：value子元素的文本，以"="开头为表达式；
	 * 单元格的hiddenExp成立时不显示
	 */
	private void appendTdValue(Element td, boolean inLoop) {
		// Cells without a value child contribute nothing, not even SPACE_CELL.
		Element value = td.getChild("value");
		if (value == null) {
			return;
		}
		String content = getValueContent(value, inLoop);
		String hiddenExp = td.getAttributeValue("hiddenExp");
		if (isEmpty(hiddenExp)) {
			buffer.append(content);
		} else {
			// 循环行中的[#]为当前行号，隐藏时与HTML方式一样输出空白
			String index = (inLoop && hiddenExp.indexOf("[#]") >= 0) ? ROW_INDEX : null;
			// Content is shown only while hiddenExp does not match; outside a loop or without [#],
			// nothing replaces it when hidden.
			buffer.append("<").append(PREFIX).append(":unMatchExpression");
			attr(buffer, "expression", hiddenExp);
			attr(buffer, "index", index);
			buffer.append(">").append(content).append("</").append(PREFIX).append(":unMatchExpression>");
			if (index != null) {
				buffer.append("<").append(PREFIX).append(":matchExpression");
				attr(buffer, "expression", hiddenExp);
				attr(buffer, "index", index);
				buffer.append(">").append(SPACE_CELL).append("</").append(PREFIX).append(":matchExpression>");
			}
		}
	}

	private String getValueContent(Element value, boolean inLoop) {
		// Blank text becomes SPACE_CELL plus a newline so the cell is not empty.
		String text = value.getText();
		if (text == null || text.trim().length() == 0) {
			return SPACE_CELL + "\n";
		}
		String href = value.getAttributeValue("href");
		String showstyle = value.getAttributeValue("showstyle");
		String showtype = value.getAttributeValue("showtype");
		// Formatting needs both showstyle and showtype; either one alone is ignored.
		boolean hasFormat = !isEmpty(showstyle) && !isEmpty(showtype);
		// Plain text with no href and no format is written literally with <% escaped; e.g. Total
		// stays text, while =sum(x), or Total with an href, becomes a value tag.
		if (!text.startsWith("=") && isEmpty(href) && !hasFormat) {
			return escapeText(text);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(PREFIX).append(":value");
		// The tag value is trimmed, unlike the literal path.
		attr(sb, "value", text.trim());
		if (hasFormat) {
			attr(sb, "type", showtype);
			attr(sb, "format", showstyle);
		}
		attr(sb, "href", href);
		attr(sb, "expHref", value.getAttributeValue("exp"));
		// Any # in the text or href inside a loop adds index="index", so e.g. =ds.name[#] reads
		// the current row.
		if (inLoop && (text.indexOf("#") >= 0 || (href != null && href.indexOf("#") >= 0))) {
			attr(sb, "index", ROW_INDEX);
		}
		sb.append("/>");
		return sb.toString();
	}

	/**
	 * 输入控件
	 * @param input input元素
	 * @param inLoop 是否在循环行中
	 * @param batchCheck 分页批量处理的复选框
	 * @param forceReadonly 分页批量处理行中的其他控件
	 */
	private void appendInput(Element input, boolean inLoop, boolean batchCheck, boolean forceReadonly) {
		// A missing type means text; lowercasing lets TEXTAREA and textarea match the same branch.
		String type = input.getAttributeValue("type");
		if (isEmpty(type)) {
			type = "text";
		}
		type = type.toLowerCase();
		// Event children are collected first, so scripts added below are joined after the user's
		// own.
		Map events = getEvents(input);
		if (batchCheck) {
			addEvent(events, "onclick", "_clkPLChk()");
		}
		String isframe = input.getAttributeValue("isframe");
		// Only text-like controls and select get the iframe onblur; e.g. iframenum 2 appends
		// iframesubmit(2) to any existing onblur script.
		if ("true".equals(isframe) && (type.equals("text") || type.equals("hidden")
				|| type.equals("password") || type.equals("select") || type.equals("number"))) {
			addEvent(events, "onblur", "iframesubmit(" + input.getAttributeValue("iframenum") + ")");
		}

		// These types produce no vda tag and return early: textarea and image build plain HTML,
		// and graph only leaves a comment.
		if (type.equals("textarea")) {
			appendTextArea(input);
			return;
		}
		if (type.equals("image")) {
			appendImage(input);
			return;
		}
		if (type.equals("graph")) {
			buffer.append("<!-- graph: 统计图只在HTML方式的页面中输出 -->");
			return;
		}
		if (type.equals("radio") || type.equals("checkbox")) {
			appendChoices(input, type, events, forceReadonly);
			return;
		}

		StringBuffer sb = new StringBuffer();
		String tagName = null;
		// Each branch writes the attributes its tag takes; absent values disappear in attr, so
		// e.g. a missing name gives a tag without name.
		if (type.equals("button")) {
			tagName = "button";
			attr(sb, "name", input.getAttributeValue("name"));
			attr(sb, "value", input.getAttributeValue("value"));
			attr(sb, "_type", input.getAttributeValue("_type"));
			attr(sb, "href", input.getAttributeValue("href"));
			attr(sb, "fileName", fileName);
			attr(sb, "isRotate", input.getAttributeValue("isrotate"));
			attr(sb, "pageSize", input.getAttributeValue("pagesize"));
			attr(sb, "hiddenExp", input.getAttributeValue("hiddenExp"));
		} else if (type.equals("select")) {
			tagName = "select";
			appendPublicAttributes(sb, input, forceReadonly);
			attr(sb, "value", input.getAttributeValue("value"));
			attr(sb, "isSuperCombo", input.getAttributeValue("isSuperCombo"));
		} else if (type.equals("date")) {
			tagName = "date";
			appendPublicAttributes(sb, input, forceReadonly);
			// initVal is always evaluated, so a literal date is turned into a quoted expression by
			// literalToExp.
			attr(sb, "initVal", literalToExp(input.getAttributeValue("initVal")));
		} else if (type.equals("area")) {
			tagName = "area";
			attr(sb, "name", input.getAttributeValue("name"));
			attr(sb, "hiddenExp", input.getAttributeValue("hiddenExp"));
			attr(sb, "initVal", input.getAttributeValue("initVal"));
			attr(sb, "isView", input.getAttributeValue("isView"));
		} else if (type.equals("mld")) {
			tagName = "mld";
			attr(sb, "name", input.getAttributeValue("name"));
			attr(sb, "hiddenExp", input.getAttributeValue("hiddenExp"));
			attr(sb, "typeID", input.getAttributeValue("typeID"));
			attr(sb, "initVal", input.getAttributeValue("initVal"));
			attr(sb, "beginValue", input.getAttributeValue("beginvalue"));
			attr(sb, "levelNum", input.getAttributeValue("levelnum"));
		} else if (type.equals("number")) {
			tagName = "number";
			appendPublicAttributes(sb, input, forceReadonly);
			// number takes its value from initVal, not value.
			attr(sb, "value", input.getAttributeValue("initVal"));
			attr(sb, "startValue", input.getAttributeValue("startvalue"));
			attr(sb, "endValue", input.getAttributeValue("endvalue"));
			attr(sb, "stepValue", input.getAttributeValue("stepvalue"));
		} else if (type.equals("tree")) {
			tagName = "tree";
			appendPublicAttributes(sb, input, forceReadonly);
			attr(sb, "value", input.getAttributeValue("value"));
			// Literal SQL is quoted into an expression as for date's initVal; root comes from
			// prValue.
			attr(sb, "sql", literalToExp(input.getAttributeValue("sql")));
			attr(sb, "root", input.getAttributeValue("prValue"));
			attr(sb, "desc", input.getAttributeValue("desc"));
			attr(sb, "isint", input.getAttributeValue("isint"));
			attr(sb, "isWholePath", input.getAttributeValue("isWholePath"));
			attr(sb, "levelNum", input.getAttributeValue("levelnum"));
			attr(sb, "size", input.getAttributeValue("size"));
		} else {
			// text、hidden、password及未知类型都按文本框输出
			tagName = "text";
			appendPublicAttributes(sb, input, forceReadonly);
			// Only hidden and password add a type attribute; cols is taken from the size
			// attribute.
			if (type.equals("hidden") || type.equals("password")) {
				attr(sb, "type", type);
			}
			attr(sb, "value", input.getAttributeValue("value"));
			attr(sb, "maxlength", input.getAttributeValue("maxlength"));
			attr(sb, "cols", input.getAttributeValue("size"));
			attr(sb, "_maxlength", input.getAttributeValue("_maxlength"));
			attr(sb, "_minlength", input.getAttributeValue("_minlength"));
			// Range bounds given as expressions are dropped, e.g. _maxvalue =a+1 writes no
			// attribute while 100 is kept.
			attr(sb, "_maxvalue", notExp(input.getAttributeValue("_maxvalue")));
			attr(sb, "_minvalue", notExp(input.getAttributeValue("_minvalue")));
			attr(sb, "_samevaluefield", input.getAttributeValue("_samevaluefield"));
			attr(sb, "allowNegative", input.getAttributeValue("allowNegative"));
			String _type = input.getAttributeValue("_type");
			// money adds a money style class and checkmoney on keypress, int and number add
			// checkdec; both checks are appended after user onkeypress scripts.
			if ("money".equals(_type)) {
				attr(sb, "styleClass", "money");
				addEvent(events, "onkeypress", "checkmoney(this)");
			} else if ("int".equals(_type) || "number".equals(_type)) {
				addEvent(events, "onkeypress", "checkdec(this)");
			}
			attr(sb, "style", getInputStyle(input));
		}
		// area and mld never receive events, the iframe onblur included.
		if (!tagName.equals("area") && !tagName.equals("mld")) {
			appendEvents(sb, events);
		}

		buffer.append("<").append(PREFIX).append(":").append(tagName).append(sb);
		// Only select has a body, holding its option tags; every other control is self-closing.
		if (tagName.equals("select")) {
			buffer.append(">");
			appendOptions(input, "option", null, null);
			buffer.append("</").append(PREFIX).append(":select>");
		} else {
			buffer.append("/>");
		}
	}

	/**
	 * 表达式控制的公共属性
	 */
	private void appendPublicAttributes(StringBuffer sb, Element input, boolean forceReadonly) {
		// forceReadonly replaces any readOnlyExp with the always-true 1==1.
		attr(sb, "name", input.getAttributeValue("name"));
		attr(sb, "hiddenExp", input.getAttributeValue("hiddenExp"));
		attr(sb, "readOnlyExp", forceReadonly ? "1==1" : input.getAttributeValue("readOnlyExp"));
		attr(sb, "sign", input.getAttributeValue("sign"));
		attr(sb, "_desc", input.getAttributeValue("_desc"));
		attr(sb, "_type", input.getAttributeValue("_type"));
		attr(sb, "_required", input.getAttributeValue("_required"));
	}

	/**
	 * 单选、复选：每个选项一个标签，选中值为控件的value
	 */
	private void appendChoices(Element input, String type, Map events, boolean forceReadonly) {
		// Shared attributes are built once into a string that appendOptions copies onto every
		// radio or checkbox, so each option carries the same name, expressions and events.
		StringBuffer sb = new StringBuffer();
		appendPublicAttributes(sb, input, forceReadonly);
		// 复选框的值是逗号分隔的选中值列表，CheckboxTag逐个比较
		attr(sb, "selected", input.getAttributeValue("value"));
		appendEvents(sb, events);
		appendOptions(input, type, sb.toString(), type);
	}

	/**
	 * 选项：dictype为D、E时从数据库(sql,datasourcename)取，T为静态选项；
	 * option的value、label以"="开头为表达式，带[#]时按行号循环取值
	 * @param tagName 选项的标签名(option,radio,checkbox)
	 * @param common 每个选项都带的属性
	 * @param choiceType 单选、复选时为控件类型，下拉框时为null
	 */
	private void appendOptions(Element input, String tagName, String common, String choiceType) {
		// No option children means nothing is written, not even the dataSource for a D or E
		// dictionary.
		List options = input.getChildren("option");
		if (options == null || options.size() == 0) {
			return;
		}
		String dictype = input.getAttributeValue("dictype");
		// dictype is judged by its first character only: D or E, e.g. DEPT, reads options from
		// SQL; anything else, like T, is static.
		boolean fromDB = dictype != null && dictype.length() > 0
				&& (dictype.charAt(0) == 'D' || dictype.charAt(0) == 'E');
		if (fromDB) {
			// The SQL dataset goes under the fixed key temp_ so the rewritten option expressions
			// below can read its columns.
			buffer.append("<").append(PREFIX).append(":dataSource");
			attr(buffer, "key", OPTION_VIEW);
			attr(buffer, "value", input.getAttributeValue("sql"));
			attr(buffer, "maxRows", "0");
			attr(buffer, "isTemp", "true");
			attr(buffer, "scopeAll", "true");
			attr(buffer, "name", getDataSourceName(input.getAttributeValue("datasourcename")));
			buffer.append("/>");
		}
		for (int i = 0; i < options.size(); i++) {
			Element option = (Element) options.get(i);
			String value = option.getAttributeValue("value");
			String label = option.getAttributeValue("label");
			if (value == null) {
				value = "";
			}
			if (label == null) {
				label = "";
			}
			boolean loop = false;
			// A database option with either part as an expression is rebuilt to read temp_: value
			// =CODE and label =NAME become =temp_.code[#] and =temp_.name[#]; a part without = is
			// used as the column name, trimmed and lowercased.
			if (fromDB && (value.startsWith("=") || label.startsWith("="))) {
				value = "=" + OPTION_VIEW + "." + stripExp(value).toLowerCase() + "[#]";
				label = "=" + OPTION_VIEW + "." + stripExp(label).toLowerCase() + "[#]";
				loop = true;
			} else if (value.startsWith("=") && label.startsWith("=")) {
				// Static expression options loop only when both value and label contain #.
				loop = value.indexOf("#") >= 0 && label.indexOf("#") >= 0;
			} else if (choiceType != null) {
				// 单选、复选的标签总是按表达式计算，静态文字写成字符串常量
				label = literalToExp(label);
			}
			// Looping options repeat over the rows through OPTION_INDEX, kept apart from the row
			// loop's index.
			if (loop) {
				// 行循环已中断时不再输出选项，否则选项循环会清除中断标志
				buffer.append("<% if (pageContext.getAttribute(\"loop_break\") == null) { %>");
				buffer.append("<").append(PREFIX).append(":loop");
				attr(buffer, "indexId", OPTION_INDEX);
				buffer.append(">");
			}
			buffer.append("<").append(PREFIX).append(":").append(tagName);
			if (common != null) {
				buffer.append(common);
			}
			if (loop) {
				attr(buffer, "index", OPTION_INDEX);
			}
			// 空值的选项（如"全部"）也要输出value，否则标签输出"null"
			if (value.length() == 0) {
				buffer.append(" value=\"\"");
			} else {
				attr(buffer, "value", value);
			}
			// The label is written for every kind of option; an empty label is omitted by attr.
			attr(buffer, "label", label);
			buffer.append("/>");
			if (loop) {
				buffer.append("</").append(PREFIX).append(":loop>");
				buffer.append("<% } %>");
			}
		}
	}

	private void appendTextArea(Element input) {
		StringBuffer sb = new StringBuffer();
		// The textarea is plain HTML, so events go through htmlAttr without the EVENTS filter and
		// every collected event is kept.
		sb.append("<textarea");
		attr(sb, "name", input.getAttributeValue("name"));
		attr(sb, "rows", input.getAttributeValue("rows"));
		attr(sb, "cols", input.getAttributeValue("cols"));
		Map events = getEvents(input);
		Iterator it = events.keySet().iterator();
		while (it.hasNext()) {
			String event = (String) it.next();
			htmlAttr(sb, event, (String) events.get(event));
		}
		String readOnlyExp = input.getAttributeValue("readOnlyExp");
		if (!isEmpty(readOnlyExp)) {
			// The readonly attribute lands inside the opening tag only when readOnlyExp matches at
			// request time.
			sb.append("<").append(PREFIX).append(":matchExpression");
			attr(sb, "expression", readOnlyExp);
			sb.append("> readonly=\"true\"</").append(PREFIX).append(":matchExpression>");
		}
		sb.append(">");
		String value = input.getAttributeValue("value");
		// An = value becomes a value tag inside the textarea body; other text is written with <%
		// escaped.
		if (value != null && value.startsWith("=")) {
			sb.append("<").append(PREFIX).append(":value");
			attr(sb, "value", value);
			sb.append("/>");
		} else if (value != null) {
			sb.append(escapeText(value));
		}
		sb.append("</textarea>");
		// hiddenExp is applied around the whole element, since no vda tag takes it here.
		appendHiddenWrapped(input, sb.toString());
	}

	private void appendImage(Element input) {
		StringBuffer sb = new StringBuffer();
		sb.append("<img");
		attr(sb, "name", input.getAttributeValue("name"));
		attr(sb, "id", input.getAttributeValue("id"));
		// An = source becomes a value tag inside the src attribute; a missing src writes no src at
		// all.
		String src = input.getAttributeValue("src");
		if (src != null) {
			sb.append(" src=\"");
			if (src.startsWith("=")) {
				sb.append(valueTag(src, false));
			} else {
				sb.append(escapeText(src));
			}
			sb.append("\"");
		}
		attr(sb, "width", input.getAttributeValue("width"));
		attr(sb, "height", input.getAttributeValue("height"));
		attr(sb, "border", input.getAttributeValue("border"));
		attr(sb, "alt", input.getAttributeValue("alt"));
		attr(sb, "hspace", input.getAttributeValue("hspace"));
		attr(sb, "vspace", input.getAttributeValue("vspace"));
		sb.append(">");
		appendHiddenWrapped(input, sb.toString());
	}

	/**
	 * 没有对应标签的控件：hiddenExp成立时不输出
	 */
	private void appendHiddenWrapped(Element input, String content) {
		String hiddenExp = input.getAttributeValue("hiddenExp");
		// Without hiddenExp the content is written as is; with it, the content shows only while
		// the expression does not match.
		if (isEmpty(hiddenExp)) {
			buffer.append(content);
			return;
		}
		buffer.append("<").append(PREFIX).append(":unMatchExpression");
		attr(buffer, "expression", hiddenExp);
		buffer.append(">").append(content).append("</").append(PREFIX).append(":unMatchExpression>");
	}

	/**
	 * 事件子元素：&lt;event eventType="onClick" eventScript="..."/&gt;，同类事件用分号连接
	 */
	private Map getEvents(Element input) {
		// LinkedHashMap keeps event types in first-seen order, though appendEvents writes them in
		// EVENTS order.
		Map events = new LinkedHashMap();
		List list = input.getChildren("event");
		for (int i = 0; i < list.size(); i++) {
			Element event = (Element) list.get(i);
			String eventType = event.getAttributeValue("eventType");
			String script = event.getAttributeValue("eventScript");
			// Event children missing a type or with a blank script are skipped.
			if (eventType == null || isEmpty(script)) {
				continue;
			}
			// Types are trimmed and lowercased to match EVENTS, e.g. onClick becomes onclick.
			addEvent(events, eventType.trim().toLowerCase(), script);
		}
		return events;
	}

	private void addEvent(Map events, String eventType, String script) {
		String old = (String) events.get(eventType);
		if (old == null) {
			events.put(eventType, script);
		} else {
			// Repeated types are joined with ';', e.g. a() then b() gives a();b().
			events.put(eventType, old + ";" + script);
		}
	}

	private void appendEvents(StringBuffer sb, Map events) {
		// Only types listed in EVENTS are written, in that array's order; e.g. an onload event
		// child is dropped for tag controls.
		for (int i = 0; i < EVENTS.length; i++) {
			String script = (String) events.get(EVENTS[i]);
			if (script != null) {
				attr(sb, EVENTS[i], script);
			}
		}
	}

	/**
	 * 输入控件的style子元素转换为样式
	 */
	private String getInputStyle(Element input) {
		// Returns null when there is no style child or nothing is set, so attr leaves style out.
		Element style = input.getChild("style");
		if (style == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		String temp = style.getAttributeValue("font-size");
		if (!isEmpty(temp)) {
			// font-size is written without a unit here, unlike getStyle, which adds pt.
			sb.append("font-size:").append(temp).append(";");
		}
		temp = style.getAttributeValue("font-family");
		if (!isEmpty(temp)) {
			sb.append("font-family:").append(temp).append(";");
		}
		// Underline, italic and bold are flags honoured only when exactly true.
		if ("true".equals(style.getAttributeValue("text-decoration"))) {
			sb.append("text-decoration:underline;");
		}
		if ("true".equals(style.getAttributeValue("font-style"))) {
			sb.append("font-style:italic;");
		}
		if ("true".equals(style.getAttributeValue("font-weight"))) {
			sb.append("font-weight: bold;");
		}
		temp = style.getAttributeValue("text-align");
		if (!isEmpty(temp)) {
			sb.append("text-align:").append(getAlign(temp)).append(";");
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private void getStyle(Element child, StringBuffer sb) {
		String[] plain = { "border-bottom-width", "border-left-width", "border-right-width",
				"border-top-width", "font-weight", "font-family", "font-style", "text-decoration" };
		String[] colors = { "background-color", "border-bottom-color", "border-left-color",
				"border-right-color", "border-top-color", "color" };
		String[] borders = { "border-bottom-style", "border-left-style", "border-right-style",
				"border-top-style" };
		// Output order is fixed: text-align, colors via Tools.getHexFromColorRGB, border styles
		// via getBorderStyle, plain values copied as they are, then font-size with pt, e.g. 9
		// gives font-size:9pt;.
		String value = child.getAttributeValue("text-align");
		if (!isEmpty(value)) {
			sb.append("text-align:").append(getAlign(value)).append(";");
		}
		for (int i = 0; i < colors.length; i++) {
			value = child.getAttributeValue(colors[i]);
			if (!isEmpty(value)) {
				sb.append(colors[i]).append(":").append(Tools.getHexFromColorRGB(value)).append(";");
			}
		}
		for (int i = 0; i < borders.length; i++) {
			value = child.getAttributeValue(borders[i]);
			if (!isEmpty(value)) {
				sb.append(borders[i]).append(":").append(getBorderStyle(value)).append(";");
			}
		}
		for (int i = 0; i < plain.length; i++) {
			value = child.getAttributeValue(plain[i]);
			if (!isEmpty(value)) {
				sb.append(plain[i]).append(":").append(value).append(";");
			}
		}
		value = child.getAttributeValue("font-size");
		if (!isEmpty(value)) {
			sb.append("font-size:").append(value).append("pt;");
		}
	}

	private String getBorderStyle(String value) {
		int temp = 0;
		try {
			// Non-numeric input gives an empty string; 1 to 4 map to none, dashed, dotted and
			// solid, e.g. 4 gives solid, and any other number gives an empty string.
			temp = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return "";
		}
		String borderstyle = "";
		if (temp == 1) {
			borderstyle = "none";
		} else if (temp == 2) {
			borderstyle = "dashed";
		} else if (temp == 3) {
			borderstyle = "dotted";
		} else if (temp == 4) {
			borderstyle = "solid";
		}
		return borderstyle;
	}

	private String getAlign(String align) {
		int value = 0;
		try {
			// A non-numeric align leaves value at 0 and so yields left; numbers outside 0 to 2,
			// e.g. 5, yield an empty string.
			value = Integer.parseInt(align.trim());
		} catch (NumberFormatException e) {
		}
		String temp = "";
		switch (value) {
			case 0:
				temp = "left";
				break;
			case 1:
				temp = "center";
				break;
			case 2:
				temp = "right";
				break;
		}
		return temp;
	}

	private String valueTag(String exp, boolean inLoop) {
		// Wraps an expression in a value tag for inline places such as the title and image src;
		// inLoop adds the row index.
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(PREFIX).append(":value");
		attr(sb, "value", exp);
		if (inLoop) {
			attr(sb, "index", ROW_INDEX);
		}
		sb.append("/>");
		return sb.toString();
	}

	/**
	 * 数据源配置文件名，相对resources目录
	 */
	private String getDataSourceName(String name) {
		// A blank name selects workflow.cfg.xml; a leading resources/ is removed, e.g.
		// resources/db.cfg.xml gives db.cfg.xml.
		if (isEmpty(name)) {
			return "workflow.cfg.xml";
		}
		if (name.startsWith("resources/")) {
			return name.substring("resources/".length());
		}
		return name;
	}

	/**
	 * 总是按表达式计算的属性：静态文字写成字符串常量
	 */
	private String literalToExp(String s) {
		// Blank and = values pass through; literal text is quoted with inner quotes backslashed,
		// e.g. say "hi" becomes ="say \"hi\"".
		if (isEmpty(s) || s.startsWith("=")) {
			return s;
		}
		return "=\"" + s.replaceAll("\"", "\\\\\"") + "\"";
	}

	private String stripExp(String s) {
		// Drops one leading = and trims, e.g. = CODE gives CODE.
		return s.startsWith("=") ? s.substring(1).trim() : s.trim();
	}

	/**
	 * 不能在标签中计算的表达式值不输出
	 */
	private String notExp(String s) {
		// e.g. =a+1 gives null, while 100 is returned unchanged.
		return (s != null && s.startsWith("=")) ? null : s;
	}

	private boolean isEmpty(String s) {
		// Whitespace-only counts as empty here, unlike attr, which only skips zero length.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 输出属性，值为空时不输出
	 */
	private void attr(StringBuffer sb, String name, String value) {
		// Null and empty values write nothing, which is why appendOptions writes value="" itself.
		if (value == null || value.length() == 0) {
			return;
		}
		sb.append(" ").append(name).append("=\"").append(escapeAttribute(value)).append("\"");
	}

	/**
	 * 输出HTML属性（模板文本中），值为空时不输出
	 */
	private void htmlAttr(StringBuffer sb, String name, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		// Ampersands are escaped before quotes so the &quot; entities are not escaped again; e.g.
		// a("x")&&b becomes a(&quot;x&quot;)&amp;&amp;b.
		String v = StringUtil.replace(value, "&", "&amp;");
		v = StringUtil.replace(v, "\"", "&quot;");
		sb.append(" ").append(name).append("=\"").append(escapeText(v)).append("\"");
	}

	/**
	 * 模板文本中的"&lt;%"须写成"&lt;\%"
	 */
	private String escapeText(String s) {
		// In JSP template text <% would open a scriptlet, while <\% is output as a literal <%.
		return StringUtil.replace(s, "<%", "<\\%");
	}

	/**
	 * 双引号属性值中的转义：\\、\"、\'、&lt;\%、%\&gt;（GridFormatProxy也使用）
	 */
	public static String escapeAttribute(String s) {
		StringBuffer sb = new StringBuffer();
		// e.g. say "hi" <%x%> becomes say \"hi\" <\%x%\>; a % not next to < or >, as in 50%, is
		// kept.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '%':
					if (i > 0 && s.charAt(i - 1) == '<') {
						sb.append("\\%");
					} else if (i + 1 < s.length() && s.charAt(i + 1) == '>') {
						sb.append("%\\");
					} else {
						sb.append(c);
					}
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * JavaScript单引号字符串的内容
	 */
	private String escapeScript(String s) {
		StringBuffer sb = new StringBuffer();
		// e.g. O'Brien gives O\'Brien, and a line break becomes the two characters \n.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
