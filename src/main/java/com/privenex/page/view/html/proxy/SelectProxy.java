/*
 * Renders an HTML select control from an XML element, taking its options from a SQL cache, a
 * database query or static option children, chosen by the first character of the dictype
 * attribute. The constructor fills the inherited arraylist with one-row String[1][2] pairs of
 * value and label. setHtmlValue then flattens those pairs and passes them to WebSelUtil, whose
 * markup is appended to firstPart. getScript returns that markup, inserting "checked " at an
 * offset looked up in optionIndexs, or returns a hidden field when setPublicInfo rejected the
 * control.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.SQLCache;
import com.privenex.common.util.web.WebSelUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class SelectProxy extends DefaultProxy implements CtrlProxy {
	String name = null;

	String value = null;

	/**
	 * Maps a submitted value to the character offset in firstPart where getScript inserts "checked
	 * ".
	 */
	Map optionIndexs = new HashMap();

	int curIndex = -1;
	String option_value = "";
	String option_label = "";
	private boolean flag = true;
	StringBuffer firstPart = new StringBuffer();

	private String onblur = "";
	private String onmousewheel ="";
	

	public SelectProxy(Element input, DataPool pool, int sn) throws SSException,Exception {
		super(pool);
		name = getAttributeValue(input, "name");
		// A positive sn makes the name unique per row, e.g. "dept" with sn 2 becomes "dept_2"; 0
		// or less keeps it.
		if(sn > 0) {
			name = name + "_" + sn;
		}
		flag = setPublicInfo(input, firstPart);

		// When setPublicInfo returns false, the buffer is emptied and construction stops, so
		// getScript later emits only a hidden field.
		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}
		
		// The inherited list is emptied before any options are added, so only this element's
		// options are rendered.
		arraylist.clear();
		
		String iframe = input.getAttributeValue("isframe");
		// With iframenum 3 both handlers become " iframesubmit(3) "; setHtmlValue later attaches
		// them to the click, change and mouse-wheel events.
		if(iframe!=null&&iframe.equals("true")){
			String num = input.getAttributeValue("iframenum");
			onblur = " iframesubmit("+num+") ";
			onmousewheel = " iframesubmit("+num+") ";
		}
		
		value = getAttributeValue(input,"value");	
		// A value that starts with "=" after trimming is an expression, resolved from the text
		// after the "=".
		if(value!=null&&value.length()>0&&value.trim().startsWith("=")){
			value = getExpString(value.trim().substring(1));
		}
		java.util.List optionList = input.getChildren("option");
		String datasource = getAttributeValue(input,"dictype");
		
		
		// 'D' or 'E' load options from the cache or the database, and 'T' loads static options;
		// any other first character adds no select markup.
		if(datasource!=null&&datasource.length()>0)
			switch(datasource.charAt(0)){
				case 'D':
				case 'E':
					String sql = getAttributeValue(input, "sql");
					String datasouce_name = getAttributeValue(input,"datasourcename");
					if(datasouce_name==null||datasouce_name.length()==0)
						datasouce_name = "workflow.cfg.xml";
					
					// Without option children, no options are loaded and no select markup is
					// produced.
					if (optionList != null && optionList.size() > 0) {
						String tempsql = "";
						if (sql.startsWith("="))
							tempsql = sql.substring(1);
						else
							tempsql = sql;
						// The first and last characters are stripped to form the cache key, e.g.
						// sql "='abc'" gives tempsql "'abc'" and key "abc".
						boolean iscache = SQLCache.isCache(tempsql.substring(1,tempsql.length()-1));
						if(iscache){
							
							getCacheData(optionList,SQLCache.getSQLCache(tempsql.substring(1,tempsql.length()-1)));
							
						}else{
							// The raw sql is passed on, including any leading "=".
							processDataBaseInfo(sql,optionList,datasouce_name);
						}
						setHtmlValue(input);
					}
					break;
				case 'T':
					if (optionList != null && optionList.size() > 0) {
						processStaticInfo(optionList);
						setHtmlValue(input);
					}	
					break;
			}
		
	}
	
	private void setHtmlValue(Element input)throws SSException {
		// Each list entry is a one-row array, so row 0 holds the pair, e.g. {"01","Sales"}.
		tempArray = new String[arraylist.size()][2];
		for(int j = 0; j < arraylist.size(); j++) {
			tempArray[j] =((String[][])arraylist.get(j))[0];
		}
		
		WebSelUtil websel = null;
		if(value != null && value.length() > 0) {
			websel = new WebSelUtil("select", name, tempArray, value);
		}
		else {
			websel = new WebSelUtil("select", name, tempArray);	
		}
		
		websel.setVdaType(input.getAttributeValue("_vdaType"));
		
		String readOnly = input.getAttributeValue("readOnlyExp");
		String requiredStr = input.getAttributeValue("_required");
		websel.required = false;
		// new Boolean is true only for "true" in any letter case; any other text leaves the field
		// not required.
		if (requiredStr != null) {
			websel.required = new Boolean(requiredStr).booleanValue();
		}

		// A readOnlyExp that evaluates true against the pool disables the select and gives it the
		// "readonly" class.
		if (!(readOnly == null || readOnly.length() == 0)) {
			boolean rb = ParseExpression.logicExp(pool, readOnly);
			if (rb) {
				websel.setDisabled(true);
				websel.setClassName("readonly");
			}
			
		}

		// The raw attribute is used here, before any "=" expression resolution that was applied to
		// the value field.
		String beginevalue = input.getAttributeValue("value");
		boolean issupercombo = new Boolean(input
				.getAttributeValue("isSuperCombo")).booleanValue();
		
		java.util.Vector vEvents = getEventScript(input);
		if (vEvents == null) {
			vEvents = new java.util.Vector();
		}
		// The iframe handler is added as an onClick event and also set directly for change, click
		// and mouse wheel.
		if (onblur.length() > 0){
			java.util.Vector vTemp = new java.util.Vector();
			vTemp.add(0,"onClick");
			vTemp.add(1,onblur);
			
			vEvents.add(vTemp);
			if(onblur.indexOf("iframesubmit")!= -1){
				
				websel.setOnChange(onblur);
				websel.setOnClick(onblur);
				websel.setOnMouseWheel(onmousewheel);
			}
		}
		
		// Later entries win: the iframe onClick, appended last, overrides a scripted onClick,
		// while a scripted onChange replaces the iframe onChange set above.
		for (int i = 0; i < vEvents.size(); i++) {
			java.util.Vector vTemp = (java.util.Vector) vEvents.get(i);
			if (vTemp.get(0).equals("onClick")) {
				websel.setOnClick(vTemp.get(1).toString());
			}
			if (vTemp.get(0).equals("onChange")) {
			websel.setOnChange(vTemp.get(1).toString());
		}
	}
	websel.setEvents(vEvents);
	// A rendering failure is printed and rethrown as an SSException with a detail message.
	try {
		StringBuffer sb = new StringBuffer();
		websel.displaySelect(sb,beginevalue,issupercombo);
		firstPart.append(sb.toString());
		} catch (Exception e) {
		e.printStackTrace();
		SSException ss = new SSException();
		ss.addDetail("调用单选按钮组件出错!");
		throw ss;
	}
}
	public String getScript(String value) {
		if (!flag)
			return getHiddenSting(name, value);

		Integer integer = (Integer) optionIndexs.get(value);
		if (integer == null)
			return firstPart.toString();
		// For an offset of 10, the first 10 characters are kept, "checked " is inserted, and the
		// rest follows.
		return firstPart.substring(0, integer.intValue()) + "checked "
				+ firstPart.substring(integer.intValue());
	}
	
	/**
	 * An option whose value or label starts with "=" is expanded into one pair per cache entry
	 * (key, value), in the HashMap's iteration order. Any other option is added as its literal
	 * value and label.
	 */
	private void getCacheData(List optionList,HashMap sqlcache){
		
		for (int i = 0; i < optionList.size(); i++) {
			Element e = (Element) optionList.get(i);
			String option_value = getAttributeValue(e, "value");
			String option_label = getAttributeValue(e, "label");
			
			if (option_value.startsWith("=")||option_label.startsWith("=")) {
				if (option_value.startsWith("="))
					option_value = option_value.substring(1);
				if (option_label.startsWith("="))
					option_label = option_label.substring(1);
				Iterator ite = sqlcache.keySet().iterator();
				while(ite.hasNext()){
					
					Object key = ite.next();
					String value = (String)sqlcache.get(key);
					staticArray = new String[1][2];
					staticArray[0][0] = key.toString();
					staticArray[0][1] = value;
					arraylist.add(staticArray);
					
					
				}
				
			} else {
				staticArray = new String[1][2];
				staticArray[0][0] = option_value;
				staticArray[0][1] = option_label;
				arraylist.add(staticArray);

			}

		}
		
	}
}
