/*
 * Describes one form input that is placed in request scope. It is either a select whose options
 * come from a HashMap, or a text input with a value, a value set and a readonly flag. Select
 * options can also be given by a parameter name, which is looked up in Paras.selCache, and that
 * cache is loaded on first use.
 */
package com.privenex.common.util;

import com.privenex.common.util.xmlreader.WebSelXmlReader;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

public class InputSet {

	protected String type="select"; //by default is "select"

	protected HashMap hm=null; //用于构造select的Options

	protected Object value=null; //用于构造input的value

	protected HashSet values=null; //用于构造有value,maxlenght等text属性的text

	protected boolean readonly=false; //设定text是否readonly

	public HashSet getValues() {
		return values;
	}

	public void setValues(HashSet values) {
		this.values=values;
	}

	public boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly=readonly;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value=value;
	}

	public InputSet(HashMap hm) {
		this.hm=hm;
	}

	public InputSet(String paraName) throws Exception {
		this.hm=this.getParaEnum(paraName);
	}

	/**
	 * Only this constructor switches the type to text; the other two keep the select default.
	 */
	public InputSet() {
		type="text";
	}

	public HashMap getHm() {
		return hm;
	}

	public void setHm(HashMap hm) {
		this.hm=hm;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type=type;
	}

	public HashMap getParaEnum(String paraName) throws Exception {
		try {
			// The cache is read right after WebSelXmlReader.read, so this code relies on that call
			// to fill Paras.selCache.
			if (Paras.selCache==null) {
				WebSelXmlReader webSelXmlReader=new WebSelXmlReader();
				webSelXmlReader.read();
				return (HashMap)Paras.selCache.get(paraName);
			} else {
				return (HashMap)Paras.selCache.get(paraName);
			}
		} catch (Exception e) {
			System.out.println("getParaEnum():取系统配置参数出错！");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Stores this object under the name plus _SET, so the name dept gives the attribute dept_SET.
	 */
	public void setReauest(HttpServletRequest request,String name) {
		request.setAttribute(name+"_SET",this);
	}

}
