/*
 * Renders a group of HTML checkboxes from a jdom element. The constructor reads which values start
 * checked and loads options into the inherited arraylist, from a SQL query or from static option
 * children. setHtmlValue then turns those options into markup through WebSelUtil and stores it in
 * firstPart. getScript returns that markup, with "checked " inserted at an offset looked up in
 * optionIndexs, or a hidden field when setPublicInfo returned false.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.StringUtil;
import com.privenex.common.util.web.WebSelUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * jdom check
 * 
 *
 */
public class CheckBoxProxy extends DefaultProxy implements CtrlProxy {
	String name;
	String value;
    String[] chkValue = null;
	Map optionIndexs=new HashMap();
	int curIndex=-1;
	String option_value="";
	String option_label="";
    private boolean flag = true;
	private boolean isHoriantal=true;
	StringBuffer firstPart=new StringBuffer();

	/**
	 * constructor CheckBoxProxy.
	 * 
	 * @param Element input
	 * @param DataPool pool
	 * @param int sn
	 * @throws SSException, Exception
	 */
	public CheckBoxProxy(Element input, DataPool pool,int sn) throws SSException, Exception {
		super(pool);
		// The name, with its _sn suffix, is set before the setPublicInfo check, so getScript can
		// still emit the hidden field when the control is not rendered.
		this.name=getAttributeValue(input, "name");
        if(sn>0)
            name=name+"_"+sn;
		flag = setPublicInfo(input, firstPart);
		if(!flag){
			firstPart.delete(0,firstPart.capacity());
			return;
		}
		// 清除变量
		arraylist.clear();
		value = getAttributeValue(input, "value");
		setCheckValue(value);
        String sort = getAttributeValue(input, "sorttype");
        // Only the first letter counts: V lays the boxes out vertically, H horizontally, and any
        // other value keeps the horizontal default.
        if(sort!=null&&sort.length()>0)
            switch(sort.charAt(0)){
                case 'V':isHoriantal=false;break;
                case 'H':isHoriantal=true;break;
            }
		List optionList = input.getChildren("option"); 
		String datasource = getAttributeValue(input, "dictype");
        // dictype E or D loads options by SQL, using workflow.cfg.xml when no datasourcename is
        // given; T uses the option children as they stand. Without option children, or with any
        // other letter, no checkbox markup is built.
        if(datasource!=null&&datasource.length()>0)
            switch(datasource.charAt(0)){
                case 'E':
                case 'D':
                    String sql = getAttributeValue(input, "sql");
                    String datasouce_name = getAttributeValue(input, "datasourcename");
                    if (datasouce_name==null || datasouce_name.length() == 0) 
                        datasouce_name = "workflow.cfg.xml";
                    if (optionList != null && optionList.size() > 0) {
                        processDataBaseInfo(sql, optionList, datasouce_name);
                        //产生结果
                        setHtmlValue(input);
                    }
                    break;
                case 'T':
                    if (optionList != null && optionList.size() > 0) {
                        processStaticInfo(optionList); 
                        //产生结果
                        setHtmlValue(input);
                    }
            }
	}

	private void setHtmlValue(Element input)throws SSException {
		//List arraylist 中存放的是二维数组， 把他转化成简单的二维数组
		tempArray = new String[arraylist.size()][2];
		// Each arraylist entry is a String[][] whose first row holds one option pair, so row 0 is
		// copied into tempArray.
		for(int j = 0; j < arraylist.size(); j ++){
			tempArray[j] = ((String[][])arraylist.get(j))[0] ;
		} 
		WebSelUtil websel = null;
        if (chkValue != null && chkValue.length > 0) {
			websel = new WebSelUtil("checkbox", name, tempArray, 
								chkValue, false,isHoriantal);
		} else {
			websel = new WebSelUtil("checkbox", name, tempArray, 
							false,isHoriantal);
		}

		// 添加控件的属性，只有在控件的可用为 false 时 
       	String readOnly = input.getAttributeValue("readOnlyExp");
        if(readOnly!=null&&readOnly.length()>0){
        	boolean rb = ParseExpression.logicExp(pool, readOnly);
            if(rb)
        		websel.setDisabled(true);
        }
		//  添加事件
       	websel.setEvents(this.getEventScript(input));
		try{
			firstPart.append(websel.display());
		}catch(Exception e){
		   	SSException ss = new SSException();
		   	ss.addDetail("调用单选按钮组件出错!");
		   	throw ss;
		}


	}

	/**
	 * @see CtrlProxy#getScript(String)
	 */
	public String getScript(String value) {
		if (!flag) return getHiddenSting(this.name, value);
		// If the value maps to 20, the result is the first 20 characters of firstPart, then
		// "checked ", then the rest. A value with no mapping returns the markup unchanged.
		Integer integer=(Integer)optionIndexs.get(value);
		if(integer==null)
			return firstPart.toString();
		else
			return firstPart.substring(0,integer.intValue())+"checked "+firstPart.substring(integer.intValue());
	}

	private void setCheckValue(String value) throws SSException{
		String temp="";
		// A blank value leaves chkValue null, so no box starts checked.
		if(value==null||value.trim().length()==0)
			return;
		if (value.trim().startsWith("=")) {
			value = value.substring(1);
			// With # in the expression, indexes 1, 2, 3 and onward are substituted and evaluated
			// in turn until one yields an empty string. The non-empty results are joined with
			// commas and then split again.
			if(value.indexOf("#")>=0){
				for(int i=1;;i++){
					String label=StringUtil.replaceString(value, i);
					label=getExpString(label);
					if(label.length()==0)
						break;
					temp+=label+",";
				}
				chkValue=StringUtil.split(temp,",");
				return;				
			}
			String expValue = getExpString(value);			
			// A single evaluated value becomes a one-element array; a comma-separated result is
			// split, so a,b gives [a, b].
			if(expValue.indexOf(",")<0){
				chkValue=new String[1];
				chkValue[0]=new String();
				chkValue[0]=getExpString(value);
			}else{
				chkValue=expValue.split(",");
			}	
		}else{
			chkValue=StringUtil.split(value,",");
		}		
	}

}
