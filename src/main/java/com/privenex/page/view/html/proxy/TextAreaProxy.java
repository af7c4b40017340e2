/*
 * Renders an HTML textarea: the constructor builds the opening tag with name, rows, cols, an
 * optional readonly flag and events, and getScript closes the tag around the value.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import org.jdom.Element;
import org.apache.struts.util.ResponseUtils;

public class TextAreaProxy extends DefaultProxy implements CtrlProxy {
	String name = null;

	String rows = null;

	String cols = null;

	StringBuffer firstPart = new StringBuffer("<textarea ");

	String lastPart = "</textarea>";
	private boolean flag = true;

	public TextAreaProxy(Element input, DataPool pool, int sn)
			throws SSException {
		super(pool);
		name = getAttributeValue(input, "name");
		if(sn > 0) {
			name = name + "_" + sn;
		}
		flag = setPublicInfo(input, firstPart);
		// A false result from setPublicInfo makes getScript emit a hidden field instead of the
		// textarea.
		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}

		firstPart.append("name=\"" + name + "\" ");

		rows = getAttributeValue(input, "rows");
		firstPart.append("rows=\"" + rows + "\" ");

		cols = getAttributeValue(input, "cols");
		firstPart.append("cols=\"" + cols + "\" ");
		String temp = input.getAttributeValue("readOnlyExp");
		if (temp != null && temp.length() > 0)
			if (ParseExpression.logicExp(pool, temp)) {
				firstPart.append(" readonly=\"true\"");
			}
		createEvents(input, firstPart);
	}

	public String getScript(String value) {
		if (!flag)
			return getHiddenSting(name, value);

		// The value is HTML-filtered, so text such as "</textarea>" cannot end the element early.
		return firstPart.toString() + ">" + ResponseUtils.filter(value) + lastPart;
	}
}
