/*
 * Renders a radio-button group from option child elements, whose options come from a database
 * query (dictype D or E) or from static entries (T). The constructor resolves the name, initial
 * value and layout, then fills arraylist through processDataBaseInfo or processStaticInfo.
 * setHtmlValue then has WebSelUtil write the markup into firstPart. getScript returns that markup,
 * possibly with one option marked checked.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.web.WebSelUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class RadioProxy extends DefaultProxy implements CtrlProxy {
	String name;

	String value;

	Map optionIndexs = new HashMap();

	int curIndex = -1;

	String option_value = "";

	String option_label = "";

	private boolean flag = true;

	private boolean isHoriantal = true;

	StringBuffer firstPart = new StringBuffer();

	public RadioProxy(Element input,DataPool pool, int sn) throws SSException, Exception{
		super(pool);
		this.name = getAttributeValue(input, "name");
		if(sn > 0){
			this.name += "_" + sn;
		}
		flag = setPublicInfo(input, firstPart);
		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}
		// Emptied before filling so only this element's options are rendered.
		arraylist.clear();
		value = getAttributeValue(input, "value");
		if (value != null && value.length() > 0) {
			if (value.startsWith("="))
				value = getExpString(value.substring(1));
		}
		String sort = getAttributeValue(input, "sorttype");
		// Only the first letter counts: 'H' means horizontal and 'V' vertical, while anything else
		// keeps the horizontal default.
		if (sort != null && sort.length() > 0) {
			switch (sort.charAt(0)) {
			case 'H':
				isHoriantal = true;
				break;
			case 'V':
				isHoriantal = false;
				break;
			default:
				break;
			}
		}

		List optionList = input.getChildren("option");

		String datasource = getAttributeValue(input, "dictype");
		if (datasource != null && datasource.length() > 0) {
			switch (datasource.charAt(0)) {
			case 'D':
			case 'E':
				String sql = getAttributeValue(input, "sql");
				String datasouce_name = getAttributeValue(input,"datasourcename");
				if(datasouce_name==null||datasouce_name.length()==0){
					datasouce_name = "workflow.cfg.xml";
				}
				// Without option children nothing is rendered, and firstPart keeps only what
				// setPublicInfo wrote.
				if (optionList != null && optionList.size() > 0) {
					processDataBaseInfo(sql,optionList,datasouce_name);
					setHtmlValue(input);
				}
				break;
			case 'T':
				if (optionList != null && optionList.size() > 0){
						processStaticInfo(optionList);
						setHtmlValue(input);
				}
				break;
			default:
				break;
			}
		}
	}
	private void setHtmlValue(Element input) throws SSException{
		tempArray = new String[arraylist.size()][2];
		for(int j = 0; j < arraylist.size(); j++){
			tempArray[j] = ((String[][])arraylist.get(j))[0];
		}
		WebSelUtil websel = null;
		if (value != null && value.length() > 0) {

			websel = new WebSelUtil("radio", name, tempArray, value, false, isHoriantal);
		} else {

			websel = new WebSelUtil("radio", name, tempArray, false, isHoriantal);
		}
		websel.setEvents(getEventScript(input));
		String readOnly = input.getAttributeValue("readOnlyExp");
		if (readOnly != null && readOnly.length() > 0) {
			boolean rb = ParseExpression.logicExp(pool, readOnly); // 计算表达式结果
			if (rb) {
				websel.setDisabled(true);
			}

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
	 * 由于列表有可能这个是隐藏列表
	 */
	public String getScript(String value) {
		if (!flag)
			return getHiddenSting(name, value);
		// optionIndexs maps an option value to an offset in firstPart. On a hit, "checked " is
		// spliced in there: offset 20 gives the first 20 characters, then "checked ", then the
		// rest. Unknown values return the markup as is.
		Integer integer = (Integer) optionIndexs.get(value);
		if (integer == null)
			return firstPart.toString();
		return firstPart.substring(0, integer.intValue()) + "checked " + firstPart.substring(integer.intValue());
	}
}
