/*
 * Renders one image control as a fixed HTML fragment, built once in the constructor and returned
 * by getScript. The constructor reads the element's attributes, evaluates the expression-bearing
 * ones against the data pool, escapes most values with escapeAttribute, and writes an optional <a>
 * wrapper around an <img> tag into firstPart. pareHREF rewrites link targets, and
 * getImageAlignAttr maps align labels to HTML keywords. When setPublicInfo returns false the
 * buffer is emptied, and getScript instead calls getHiddenSting with the control name.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.StringUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;


import org.jdom.Element;

public class ImageProxy extends DefaultProxy implements CtrlProxy {
	StringBuffer firstPart = new StringBuffer("");
	String name = "";
	private boolean flag = true;

	public ImageProxy(Element input,  DataPool pool, int VDAID,
			String contextPath, int sn) throws SSException {
		super(pool);
		// 获取图片的名称属性
		this.name = getAttributeValue(input, "name");
		// A positive sn suffixes the name, so name "pic" with sn 2 becomes "pic_2"; zero or
		// negative leaves it unchanged.
		if(sn > 0){
			this.name += "_" + sn; 
		}
		flag = setPublicInfo(input, firstPart, VDAID);
		if (!flag) {
			// StringBuffer.delete clamps its end to the current length, so passing capacity
			// empties the buffer whatever it held.
			firstPart.delete(0, firstPart.capacity());
			return;
		}
		// 获取图片的Id属性
		String id = getAttributeValue(input, "id");
		// 获取图片的内容属性
		String src = getAttributeValue(input, "src");
		// 获取图片的宽度属性
		String width = getAttributeValue(input, "width");
		// 获取图片的高度属性
		String height = getAttributeValue(input, "height");
		// 获取图片的边框宽度属性
		String border = getAttributeValue(input, "border");
		// 获取图片的替换属性
		String alt = getAttributeValue(input, "alt");
		// 获取图片在页面上的位置属性
		String align = getAttributeValue(input, "align");
		// Unknown or null labels become an empty string, which later results in no align attribute
		// being written.
		align = getImageAlignAttr(align);
		// 获取图片左空的属性
		String hspace = getAttributeValue(input, "hspace");
		// 获取图片顶空的属性
		String vspace = getAttributeValue(input, "vspace");

		// 获取内部连接属性
		String href = getAttributeValue(input, "href");
		// 获取内部连接执行表达式属性
		String hrefExp = getAttributeValue(input, "hrefExp");
		//生成连接的超级链接结构内容
		if (href != null && !href.equals("")) {
			// With hrefExp present the link is written only when the expression is true; without
			// it the link is always written.
			if (hrefExp != null && hrefExp.length() > 0) {
				if (ParseExpression.logicExp(pool, hrefExp)) {
					if (href != null && href.indexOf("#") >= 0) {
						href = StringUtil.replaceString(href, VDAID);
					}
					firstPart.append("<a href=\"" + escapeAttribute(contextPath
							+ pareHREF(href)) + "\">");
				}
			} else {
				if (href != null && href.indexOf("#") >= 0) {
					href = StringUtil.replaceString(href, VDAID);
				}
				firstPart.append("<a href=\"" + escapeAttribute(contextPath + pareHREF(href))
						+ "\">");
			}
		}


		// 生成图片元素开始标记
		firstPart.append("<img");
		if (name != null && !name.equals("")) {
			firstPart.append(" name=\"" + name + "\"");
		}
		if (id != null && !id.equals("")) {
			firstPart.append(" id=\"" + id + "\"");
		}
		if (src != null) {
			// A leading '=' marks src as an expression, and the rest is evaluated with mathExp; a
			// plain value is used as written.
			if (src.startsWith("=")) {
				src = src.substring(1);
				src = ParseExpression.mathExp(pool, src);
			}
			// The path or address is written as it stands, so its slashes and colons keep their
			// meaning; the browser escapes what a URL needs.
			firstPart.append(" src=\"" + escapeAttribute(src) + "\"");
		}
		if (width != null && !width.equals("")) {
			width = ParseExpression.mathExp(pool, width);
			firstPart.append(" width=\"" + escapeAttribute(width) + "\"");
		}
		if (height != null && !height.equals("")) {
			firstPart.append(" height=\""
					+ escapeAttribute(ParseExpression.mathExp(pool, height)) + "\"");
		}
		if (border != null && !border.equals("")) {
			firstPart.append(" border=\""
					+ escapeAttribute(ParseExpression.mathExp(pool, border)) + "\"");
		}
		if (alt != null) {
			firstPart.append(" alt=\"" + escapeAttribute(ParseExpression.mathExp(pool, alt)) + "\"");
		}
		if (align != null) {
			align = ParseExpression.mathExp(pool, align);
			if (!align.equals("")) {
				firstPart.append(" align=\"" + escapeAttribute(align) + "\"");
			}
		}
		if (hspace != null && !hspace.equals("")) {
			firstPart.append(" hspace=\"" + hspace + "\"");
		}
		if (vspace != null && !vspace.equals("")) {
			firstPart.append(" vspace=\"" + vspace + "\"");
		}

		// 生成事件表达式
		createEvents(input, firstPart);
		// 生成图片元素结束标记
		firstPart.append(">");

		// 生成超级链接标记对
		if (href != null && !href.equals("")) {
			// Repeats the opening test so that </a> is emitted in the same cases as <a>.
			if (hrefExp != null && hrefExp.length() > 0) {
				if (ParseExpression.logicExp(pool, hrefExp)) {
					firstPart.append("</a>");
				}
			} else {
				firstPart.append("</a>");
			}
		}
	} 
	/**
	 * Escapes the five HTML-special characters for a double-quoted attribute, e.g. a"b becomes
	 * a&quot;b. A null input is returned unchanged.
	 */
	private static String escapeAttribute(String s) {
		if (s == null) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Evaluates href with mathExp, then sends .vda targets through /common.jsp and returns any
	 * other target as evaluated. The target becomes the $page parameter and its own '?' turns into
	 * '&': "report.vda?id=3" gives "/common.jsp?$page=report.vda&id=3", and "report.vda" gives
	 * "/common.jsp?$page=report.vda". A leading double quote is dropped first.
	 */
	public String pareHREF(String href) throws SSException {
		String temp = "/common.jsp?$page=";
		href = ParseExpression.mathExp(pool, href);
		int mark = href.indexOf("?");
		if (href.indexOf(".vda") < 0) {
			temp = href;
		} else {
			if (mark < 0) {
				if (href.startsWith("\"")) {
					href = href.substring(1);
				}
				temp += href;
			} else {
				if (href.startsWith("\"")) {
					// mark was found before the quote was dropped, so in the shortened string the
					// '?' sits at mark - 1 and the query starts at mark.
					href = href.substring(1);
					temp += href.substring(0, mark - 1) + "&"
							+ href.substring(mark);
				} else {
					temp += href.substring(0, mark) + "&"
							+ href.substring(mark + 1);
				}
			}
		}
		return temp;
	}

	/**
	 * 由于列表有可能这个是隐藏列表
	 */
	public String getScript(String value) throws SSException {
		// When setPublicInfo failed the buffer is empty, so the value is rendered through
		// getHiddenSting under the control name; otherwise value is ignored.
		if (!flag) {
			return getHiddenSting(name, value);
		}
		return firstPart.toString();
	}
	/**
	 * Translates localized align labels to HTML keywords such as baseline, middle or absbottom;
	 * null or any other text yields an empty string.
	 */
	public String getImageAlignAttr(String cn){
		if(cn == null){
			return "";
		}
		else if(cn.equals("基线")){
			return "baseline";
		}
		else if(cn.equals("顶端")){
			return "top";
		}
		else if(cn.equals("居中")){
			return "middle";
		}
		else if(cn.equals("底部")){
			return "bottom";
		}
		else if(cn.equals("文本上方")){
			return "texttop";
		}
		else if(cn.equals("绝对居中")){
			return "absmiddle";
		}
		else if(cn.equals("绝对底部")){
			return "absbottom";
		}
		else if(cn.equals("左对齐")){
			return "left";
		}
		else if(cn.equals("右对齐")){
			return "right";
		}
		else{
			return "";
		}
	}
}
