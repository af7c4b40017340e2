/*
 * Renders an HTML input element. The constructor appends the readonly state, name, type, an iframe
 * onblur handler, size limits checked as integers, validation attributes for client scripts, a
 * style built from the style child, and events to firstPart. getScript resolves the value from an
 * expression or the pool, then either emits a hidden field when setPublicInfo rejected the
 * control, or closes the tag with the filtered value. When _required is "true" it also adds a red
 * asterisk.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.StringUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.page.util.Tools;
import com.privenex.pool.DataPool;

import java.util.List;

import org.jdom.Element;
import org.apache.struts.util.ResponseUtils;

public class TextProxy extends DefaultProxy implements CtrlProxy {
	String name = null;

	String type = null;

	String maxlength = null;

	String size = null;

	String _desc = null;

	String _type = null;

	String _required = null;

	String _maxLength = null;

	String _minLength = null;

	String _maxvalue = null;

	String _minvalue = null;

	String _samevaluefield = null;

	String _delNum = null;

	String text_align = null;

	String font_weight = null;

	String font_style = null;

	String text_decoration = null;

	String font_family = null;

	String font_size = null;

	String exp = null;

	String value = null;

	String allowNegative = null;

	/**
	 * Kept so getScript can check the plbz attribute when it emits the hidden form.
	 */
	Element input = null;

	/**
	 * Set before setBasicProperty runs, which uses it to grey the background.
	 */
	boolean isReadonly = false;

	StringBuffer firstPart = new StringBuffer("<input ");

	private boolean flag = true;
	
	public TextProxy(Element input, DataPool pool, int sn) throws SSException {
		super(pool);
		this.input = input;
		name = getAttributeValue(input, "name");
		if(sn > 0) {
			name = name + "_" + sn;
		}
		flag = setPublicInfo(input, firstPart);

		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}

		String temp = input.getAttributeValue("readOnlyExp");
		if (temp != null && temp.length() > 0) {
			if (ParseExpression.logicExp(pool, temp)) {
				isReadonly = true;
				firstPart.append(" readonly=\"true\"");
			}
		}

		firstPart.append("name=\"" + name + "\" ");

		type = getAttributeValue(input, "type");
		firstPart.append("type=\"" + type + "\" ");
		
		String iframe = input.getAttributeValue("isframe");
		if(iframe!=null&&iframe.equals("true")){
			String iframeNum = input.getAttributeValue("iframenum");
			firstPart.append(" onblur=\"iframesubmit("+iframeNum+")\" ");
		}
		
		// Only integers are emitted, e.g. "020" becomes maxlength="20"; "abc" throws an
		// SSException that names the field.
		maxlength = getAttributeValue(input, "maxlength");
		if (maxlength != null && maxlength.length() > 0) {
			int len = 0;
			try {
				len = Integer.parseInt(maxlength);
				firstPart.append("maxlength=\"" + len + "\" ");
			} catch (Exception e) {
				SSException ss = new SSException();
				ss.addDetail(name + "文本框的最大值不是整型！");
				throw ss;
			}
		}

		size = getAttributeValue(input, "size");

		if (size != null && size.length() > 0) {
			int len = 0;
			try {
				len = Integer.parseInt(size);
				firstPart.append("size=\"" + len + "\" ");
			} catch (Exception e) {
				SSException ss = new SSException();
				ss.addDetail(name + "文本框的宽度不是整型！");
				throw ss;
			}
		}

		// Each validation attribute is emitted only when it is non-empty.
		_desc = getAttributeValue(input, "_desc");
		if (_desc.length() > 0)
			firstPart.append("_desc=\"" + _desc + "\" ");

		_type = getAttributeValue(input, "_type");
		if (_type.length() > 0) {
			firstPart.append("_type=\"" + _type + "\" ");

			// "int" and "number" get the checkdec key filter; "money" gets the money class and
			// checkmoney.
			if (_type.equals("int") || _type.equals("number"))
				firstPart.append("   onkeypress=\"checkdec(this)\" ");
			else if (_type.equals("money"))
				firstPart.append(" class='money'  onkeypress=\"checkmoney(this)\" ");
		}

		_required = getAttributeValue(input, "_required");
		if (_required.length() > 0)
			firstPart.append("_required=\"" + _required + "\" ");

		_maxLength = getAttributeValue(input, "_maxlength");
		if (_maxLength.length() > 0) {
			firstPart.append("_maxlength=\"" + _maxLength + "\" ");
		}
		_minLength = getAttributeValue(input, "_minlength");
		if (_minLength.length() > 0)
			firstPart.append("_minlength=\"" + _minLength + "\" ");

		_maxvalue = getAttributeValue(input, "_maxvalue");
		if (_maxvalue.length() > 0) {
			// The "=" prefix is optional: "=a+1" and "a+1" both evaluate a+1 against the pool.
			if (_maxvalue.startsWith("="))
				_maxvalue = _maxvalue.substring(1);
			_maxvalue = ParseExpression.mathExp(pool, _maxvalue);
			firstPart.append("_maxvalue=\"" + _maxvalue + "\" ");
		}
		_minvalue = getAttributeValue(input, "_minvalue");
		if (_minvalue.length() > 0) {
			if (_minvalue.startsWith("="))
				_minvalue = _minvalue.substring(1);
			_minvalue = ParseExpression.mathExp(pool, _minvalue);
			firstPart.append("_minvalue=\"" + _minvalue + "\" ");
		}
		_samevaluefield = getAttributeValue(input, "_samevaluefield");
		if (_samevaluefield.length() > 0)
			firstPart.append("_samevaluefield=\"" + _samevaluefield + "\" ");

		_delNum = getAttributeValue(input, "_delNum");
		// Unlike the attributes above, _delNum is emitted whenever it is non-null, even when
		// empty; getScript parses it as an integer.
		if (_delNum != null) {
			firstPart.append("_delNum=\"" + _delNum + "\" ");
		}

		// The mere presence of plbz adds fixed markers, and getScript's hidden form keeps plbz='1'
		// as well.
		if (input.getAttributeValue("plbz") != null) {
			firstPart.append(" plbz='1' sfsc='1' ");
		}
		allowNegative = getAttributeValue(input, "allowNegative");
		if (allowNegative != null && allowNegative.length() > 0) {
			firstPart.append(" allowNegative='1' ");
		}
		// The style attribute is built after the other attributes, and events are appended last.
		setBasicProperty(input);
		createEvents(input, firstPart);
	}

	private void setBasicProperty(Element input) throws SSException {
		Element style = input.getChild("style");
		
		// Opens style="…", which the closing quote after setTextColor ends, so every declaration
		// must be appended in between.
		firstPart.append("style=\"");

		if (this.isReadonly) {
			firstPart.append("background-color:#E3E3E3;background-image:url('');");
		}

		font_size = getAttributeValue(style, "font-size");
		if (font_size.length() > 0) {
			firstPart.append("font-size:" + font_size + ";");
		}

		font_family = getAttributeValue(style, "font-family");
		if (font_family.length() > 0) {
			firstPart.append("font-family:" + font_family + ";");
		}

		text_decoration = getAttributeValue(style, "text-decoration");
		// These three styles apply only when the attribute is exactly "true".
		if (text_decoration.length() > 0 && text_decoration.equals("true")) {
			firstPart.append("text-decoration:underline;");
		}

		font_style = getAttributeValue(style, "font-style");
		if (font_style.length() > 0 && font_style.equals("true")) {
			firstPart.append("font-style:italic;");
		}

		font_weight = getAttributeValue(style, "font-weight");
		if (font_weight.length() > 0 && font_weight.equals("true")) {
			firstPart.append("font-weight: bold;");
		}

		text_align = getAttributeValue(style, "text-align");

		if (text_align.length() > 0)
			firstPart.append("text-align:" + getAlign(text_align) + ";");

		setTextColor(style);
		firstPart.append("\" ");
	}

	/**
	 * foregrounds sets the text colour and backgrounds sets the background colour; either may be
	 * absent.
	 */
	private void setTextColor(Element element) throws SSException {
		Element foreE = element.getChild("foregrounds");
		if (foreE != null) {
			setTextColor(foreE, "color");
		}
		Element backE = element.getChild("backgrounds");
		if (backE != null) {
			setTextColor(backE, "background-color");
		}

	}

	/**
	 * The first child whose exp evaluates true supplies the colour, converted with
	 * Tools.getHexFromColorRGB; if none matches, no declaration is added.
	 */
	private void setTextColor(Element element, String color)
			throws SSException {
		String exp = "";
		String colortemp = "";
		List foreChild = element.getChildren();
		for (int i = 0; i < foreChild.size(); i++) {
			Element temp = (Element) foreChild.get(i);
			exp = temp.getAttributeValue("exp");
			colortemp = temp.getAttributeValue("value");
			if (ParseExpression.logicExp(pool, exp)) {
				firstPart.append(color + ":" + Tools.getHexFromColorRGB(colortemp) + ";");
				break;
			}

		}
	}

	public String getScript(String value) throws SSException {
		int delNum = 0;
		// A _delNum that does not parse leaves delNum at 0 without error.
		if (_delNum != null) {
			try {
				delNum = Integer.parseInt(_delNum);
			} catch (Exception e) {
			}
		}

		// An "=" value is evaluated as an expression; otherwise, when isSave(name) holds, the
		// pool's value for the name replaces it.
		if (value.startsWith("=")) {
			value = value.substring(1);
			value = ParseExpression.mathExp(pool, value);
		} else if (isSave(name)) {
			value = pool.getString(name);
		}
		if (!flag) {
			if (input.getAttributeValue("plbz") != null) {
				return "<input type='hidden' name='" + name + "' value='"
						+ ResponseUtils.filter(value) + "' plbz='1'>";
			} else
				return getHiddenSting(name, value);
		}

		// Money values are reformatted with StringUtil.currFormat using delNum; an empty value is
		// left as is.
		if (_type.equals("money") && !value.equals("")) {

			value = StringUtil.currFormat(value.toString(), delNum);

		}
		String tmp = firstPart.toString() + " " + "value" + "=\"" + ResponseUtils.filter(value)
				+ "\">";

		// The asterisk is added only when _required is exactly "true".
		if (_required.equals("true"))
			tmp += "<font color=red>*</font>";

		return tmp;
	}

}
