/*
 * Renders a numeric drop-down whose options run from a start value to an end value in fixed steps.
 * The constructor validates the start, end and step attributes and raises SSException with a
 * detail message on any bad value. It then builds the option table and has WebSelUtil produce the
 * select markup with the initial value, read-only state and events. getScript returns that markup,
 * or an empty string when setPublicInfo rejected the element.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.web.WebSelUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.util.Vector;

import org.jdom.Element;

public class NumberProxy extends DefaultProxy implements CtrlProxy {
	String name;

	String value;

	private boolean flag = true;

	StringBuffer firstPart = new StringBuffer();

	private String onchange = "";

	public NumberProxy(Element input, DataPool pool, int sn)
			throws SSException {
		super(pool);
		this.name = getAttributeValue(input, "name");
		if (sn > 0) {
			this.name += "_" + sn;
		}

		flag = setPublicInfo(input, firstPart);
		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}

		String iframe = input.getAttributeValue("isframe");

		if (iframe != null && iframe.equals("true")) {
			String iframeNum = input.getAttributeValue("iframenum");
			// With isframe "true", the select's change handler calls iframesubmit with the
			// iframenum attribute as its argument.
			onchange = " " + "iframesubmit(" + iframeNum + ") ";
		}

		value = getAttributeValue(input, "initVal");

		if (value != null && value.length() > 0) {
			if (value.startsWith("="))
				value = getExpString(value.substring(1));
		}

		String startvalue = getAttributeValue(input, "startvalue");

		String endvalue = getAttributeValue(input, "endvalue");

		String stepvalue = getAttributeValue(input, "stepvalue");
		int nStep = 0;

		try {
			nStep = Integer.parseInt(stepvalue);
		} catch (NumberFormatException e) {
			SSException ss = new SSException();
			ss.addDetail("数值选项控件中'步长值'不是数值!");
			throw ss;
		}
		// Zero or negative steps are refused, because the option loop would otherwise never
		// advance.
		if (nStep <= 0) {
			SSException ss = new SSException();
			ss.addDetail("数值选项控件中'步长值'必须大于0!");
			throw ss;
		}

		int nStart = getStartValue(startvalue);

		int nEnd = getEndValue(endvalue);

		// Equal start and end values are allowed and give a single option.
		if (nEnd < nStart) {
			SSException ss = new SSException();
			ss.addDetail("数值选项控件中'终止值'必须大于'起始值'!");
			throw ss;
		}
		// Steps i from 0 while it stays within the range length, so start 1, end 10, step 3 gives
		// 1, 4, 7 and 10. Each option uses the number as both value and label.
		for(int i = 0; i < nEnd - nStart + 1;){
			staticArray = new String[1][2];
			staticArray[0][0] = String.valueOf(nStart+i);
			staticArray[0][1] = String.valueOf(nStart+i);
			i += nStep;
			arraylist.add(staticArray);
		}
		// Flattens the collected single-row arrays into the n-by-2 table that WebSelUtil takes.
		tempArray = new String[arraylist.size()][2];
		for(int j = 0; j < arraylist.size(); j++){
			tempArray[j] = ((String[][])arraylist.get(j))[0];
		}
		WebSelUtil websel = null;
		if (value != null && value.length() > 0) {

			websel = new WebSelUtil("select", name, tempArray, value);
		} else {

			websel = new WebSelUtil("select", name, tempArray);
		}

		String readOnly = input.getAttributeValue("readOnlyExp");
		if (readOnly != null && readOnly.length() > 0) {
			boolean rb = ParseExpression.logicExp(pool, readOnly); // 计算表达式结果
			if (rb) {
				websel.setDisabled(true);
			}

		}
		websel.setEvents(getEventScript(input));
		if (onchange.length() > 0) {

			// Events are passed as a vector of [name, script] pairs.
			Vector vEvents = new Vector();
			Vector vTemp = new Vector();
			vTemp.add(0, "onchange");
			vTemp.add(1, onchange);
			vEvents.add(vTemp);
			websel.setEvents(vEvents);

		}
		try {
			firstPart.append(websel.display());
		} catch (Exception e) {
			SSException ss = new SSException();
			ss.addDetail("调用单选按钮组件出错!");
			throw ss;
		}

	}

	/**
	 * Requires a non-empty end value. A leading '=' evaluates the rest with getExpString, and an
	 * empty result or non-integer text raises SSException.
	 */
	private int getEndValue(String endvalue) throws SSException {
		int nValue = 0;
		if (endvalue == null || endvalue.length() == 0) {
			SSException ss = new SSException();
			ss.addDetail("请输入数值选项控件的'终止值'!");
			throw ss;
		}
		if (endvalue.startsWith("=")) {
			endvalue = getExpString(endvalue.substring(1));

			if (endvalue.length() == 0) {
				SSException ss = new SSException();
				ss.addDetail("数值选项控件的'终止值'不正确!");
				throw ss;
			}
		}
		try {
			nValue = Integer.parseInt(endvalue);

		} catch (NumberFormatException e) {
			SSException ss = new SSException();
			ss.addDetail("数值选项控件中'终止值'不是数值!");
			throw ss;
		}
		return nValue;

	}

	/**
	 * Applies the same checks as getEndValue to the start value.
	 */
	private int getStartValue(String startvalue) throws SSException {
		int nValue = 0;
		if (startvalue == null || startvalue.length() == 0) {
			SSException ss = new SSException();
			ss.addDetail("请输入数值选项控件的'起始值'!");
			throw ss;
		}
		if (startvalue.startsWith("=")) {
			startvalue = getExpString(startvalue.substring(1));
			if (startvalue.length() == 0) {
				SSException ss = new SSException();
				ss.addDetail("数值选项控件的'起始值'不正确!");
				throw ss;
			}
		}

		try {
			nValue = Integer.parseInt(startvalue);

		} catch (NumberFormatException e) {
			SSException ss = new SSException();
			ss.addDetail("数值选项控件中'起始值'不是数值!");
			throw ss;
		}

		return nValue;
	}

	public String getScript(String value) {
		return firstPart.toString();
	}

}
