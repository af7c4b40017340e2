/*
 * Renders a multi-level dictionary control by parsing its attributes and passing them to MLDCtrl,
 * whose displayMLD output is stored in firstPart once in the constructor. getScript returns that
 * stored markup, or an empty string when setPublicInfo rejected the element.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.MLD.MLDCtrl;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import org.jdom.Element;

public class MLDProxy extends DefaultProxy implements CtrlProxy {
	StringBuffer firstPart = new StringBuffer("");
	private boolean flag = true;

	public MLDProxy(Element input,  DataPool pool, int sn)
			throws SSException {
		super(pool);
		flag = setPublicInfo(input, firstPart);
		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}
		// 获取多级字典的名称属性
		String name = getAttributeValue(input, "name");
		if(sn > 0){
			name += "_" + sn; 
		}
		//获取多级字典的元素ID
		String typeid = getAttributeValue(input, "typeID");
		// typeID must hold a bracketed part: "x(12)" yields "12", and text without both brackets
		// makes substring throw.
		typeid = typeid.substring(typeid.indexOf("(")+1,typeid.indexOf(")"));
		// 获取多级字典的初始值属性
		String initVal = getAttributeValue(input, "initVal");
		if(initVal!=null)
			if(initVal.indexOf("=")>=0)
				initVal = ParseExpression.mathExp(pool,initVal.substring(initVal.indexOf("=")+1));
		// 获取多级字典的缺省值属性
		String beginVal = getAttributeValue(input, "beginvalue");
		String itemid = "", itemval = "", initid = "", initValue = "";
		// A value shaped label(id) is split, so "North(110)" gives initid "110" and initValue
		// "North"; other values leave both empty.
		if(initVal != null && initVal.indexOf("(") >= 0 && initVal.indexOf(")") > initVal.indexOf("(")){
			initid = initVal.substring(initVal.indexOf("(")+1,initVal.indexOf(")"));
			initValue = initVal.substring(0,initVal.indexOf("("));
		}
		if(beginVal != null){
			itemid = beginVal.substring(beginVal.indexOf("(")+1,beginVal.indexOf(")"));
			itemval = beginVal.substring(0,beginVal.indexOf("("));
		}
		//获取多级字典的分级数属性
		String level = getAttributeValue(input, "levelnum");
		try {
			firstPart.append(new MLDCtrl(typeid,name,initid,initValue,itemid,
			itemval,level).displayMLD());
			System.out.println(firstPart.toString());
		} catch (Exception e) {
			System.out.println("调用多级字典组件出错：");
			e.printStackTrace();
		}
	} 

	public String getScript(String value) throws SSException {
		if (!flag) {
			return "";
		}
		value = ParseExpression.mathExp(pool, value);
		return firstPart.toString();
	}
}
