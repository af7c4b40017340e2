/*
 * Renders one value, optionally wrapped in a link, as the output of a JSP tag. doStartTag reads an
 * optional loop index from the page context. It then either evaluates a value beginning with "="
 * as an expression against the user's data pool, or formats a literal value, and passes the text
 * to genHrefBuffer. genHrefBuffer chooses between plain text and an anchor, using pareHREF to
 * build a context-relative URL and an optional logic expression to suppress the link. All output
 * is written in doStartTag, and the tag body is never evaluated.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSTrace;
import com.privenex.common.util.StringUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.page.util.DataFormatter;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class ValueTag extends VdaJspTag {
	private static final long serialVersionUID = 1484149441373120906L;

	protected String value=null;

	protected String href=null;
	
	protected String hrefTarget = null;

	protected String expHref = null;

	protected String type=null;
	
	protected String format=null;
	
	/**
	 * Name of the page-context attribute that holds a zero-based loop index; when it is set,
	 * expressions and links are evaluated for that row.
	 */
	protected String index=null;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getExpHref() {
		return expHref;
	}

	public void setExpHref(String expHref) {
		this.expHref = expHref;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getHrefTarget() {
		return hrefTarget;
	}

	public void setHrefTarget(String hrefTarget) {
		this.hrefTarget = hrefTarget;
	}

	public int doStartTag() throws JspException {
		// num is the one-based row number, so an index value of 2 gives 3. It stays 0 outside a
		// loop or when the attribute is absent, and that makes the output "single".
		int num=0;
		if(this.index!=null && this.index.length()>0) {
			Integer indexValue = (Integer) RequestUtils.lookup(pageContext, index, null);
			if(indexValue!=null) {
				num = indexValue.intValue() + 1;
			}
		}
		try{
			String value = this.value;
			// Only expression results pass through ResponseUtils.filter and so are HTML-escaped; a
			// literal value is written as given.
			if(value.startsWith("=")) {
				if(format==null || format.length()==0) {
					value = getExpressionValue(value.trim(), num);
				} else {
					value = getExpressionValue(value.trim(), num,type,format);
				}
				value = ResponseUtils.filter(value);
			} else {
				if(format!=null && format.length()>0) {
					// type must be a decimal integer string here, otherwise Integer.valueOf throws
					// and the exception is rethrown as a JspException.
					value = DataFormatter.format(Integer.valueOf(type), value, format);
				}
			}
			StringBuffer outBuffer = new StringBuffer();
			boolean isSingle = (num<=0) ? true : false;
			this.genHrefBuffer(outBuffer, href, expHref, isSingle, num, value);
			ResponseUtils.write(pageContext, outBuffer.toString());
		} catch(Exception ex){
			throw new JspException(ex);
		}
		return SKIP_BODY;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	private StringBuffer genHrefBuffer(StringBuffer tempbuffer, String href,
			String exphref, boolean isSingle, int num, String valueHerf) throws SSException{
		SSTrace.in("HtmlModel getHrefBuffer!href:", href);
		String target = "";
		if (this.hrefTarget != null && this.hrefTarget.length() !=0) {
			target = " target=\"" + this.hrefTarget + "\" ";
		}

		if (href != null && href.length() != 0) {
			// Inside a loop, both href and exphref go through StringUtil.replaceString with the
			// row number before the link is resolved.
			if (!isSingle) {
				href = StringUtil.replaceString(href.trim(), num);
				exphref = StringUtil.replaceString(exphref, num);
			}
			href = this.pareHREF(href.trim());
			SSTrace.print("HtmlModel getHrefBuffer!href:", href);
		
			// The anchor is emitted only when exphref evaluates true, otherwise the value appears
			// unlinked; when there is no exphref, the link is unconditional.
			if (exphref != null && exphref != ""
					&& exphref.length() != 0) {
				if (ParseExpression.logicExp(this.getPool(), exphref.trim())) {
					tempbuffer.append("     <a href=\""
							+ href + "\"" + target + ">" + valueHerf + "</a>\n");
				} else {
					tempbuffer.append("     " + valueHerf + "\n");
				}
			} else {// 表达式值为空
				tempbuffer.append("     <a href=\""
						+ href + "\"" + target + ">" + valueHerf + "</a>\n");
			}
		} else {// 链接地址无
			// Without an href, the bare value is appended with no indentation or trailing newline.
			SSTrace.print("valuehref:", valueHerf);
			tempbuffer.append(valueHerf);
		}
		return tempbuffer;
	}

	/**
	 * 解析链接地址；
	 * 
	 * @param href
	 *            此处href必须非空
	 * @return
	 * @throws SSException
	 */
	public String pareHREF(String href) throws SSException {
		// Prefix used for links that name a .vda page; the page name becomes the $page parameter.
		String temp = "/common.jsp?$page=";
		if (href.startsWith("=")) {
			href = href.substring(1);
		} 
		href=ParseExpression.mathExp(getPool(),href);
		
		int mark = href.indexOf("?");
		
		// Trace: if the evaluated href is list.vda?id=3, mark is 8 and the result is
		// /common.jsp?$page=list.vda&id=3, so the original '?' becomes '&'.
		if (href.indexOf(".vda") < 0) {//不是至少一个vda的情况，直接取href的值
			temp = href;
		} else if (mark < 0) {// 表达式中没有？
			if (href.startsWith("\"")) {
				href = href.substring(1);
			}
			temp = temp + href;
		} else if (href.startsWith("\"")) {
			href = href.substring(1);
			temp = temp + href.substring(0, mark - 1) + "&" + href.substring(mark);
		} else {
			temp = temp + href.substring(0, mark) + "&" + href.substring(mark + 1);
		}
		// Every result gets the request context path in front, with a slash added when missing; a
		// plain href page.jsp becomes /ctx/page.jsp.
		if(temp.startsWith("/")){
			temp = getContextPath() + temp.toString();
		}else{
			temp = getContextPath() + "/" + temp.toString();
		}
		return temp;
	}
}
