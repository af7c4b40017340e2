/*
 * Writes a field value into the page after turning angle brackets into entities. The rendering
 * depends on a type looked up in the resource bundle under tableName.name.type, where tableName is
 * a page-scope attribute. Type 1 writes what WebSelUtil.getParaDesc returns for the value under an
 * item key, and type 3 writes a link to another table's list action. Any other type writes the
 * value as is. Any exception while rendering falls back to writing the escaped value.
 */
package com.privenex.common.taglib.html;

import com.privenex.common.util.web.WebSelUtil;
import com.privenex.common.webapp.ResourceReader;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class LableTag extends TagSupport{
	
	Object value = null;
	
    String name = null;

	@Override
	public int doStartTag() throws JspException {
		// The escaped value overwrites the field, so after rendering getValue returns the escaped
		// text. A null value stays null, and types 0 and 2 then write the text null.
		value = disValue();
		String type = getType();
		try{
			if(type.equals("0")){
				ResponseUtils.write(this.pageContext,String.valueOf(value));
			}
			else if(type.equals("1")){
				if(value != null){
					ResponseUtils.write(this.pageContext,WebSelUtil.getParaDesc(getItem(),value.toString()));
				}
			}
			else if(type.equals("2")){
				ResponseUtils.write(this.pageContext,String.valueOf(value));
			}
			else if(type.equals("3")){
				String othertablekey = getOtherTableKey();
				String othertablename = getOtherTableName();
				// For table "order", key "id" and value 7 this writes <A
				// HREF="Order.do?task=list&step=list&id=7">7</A>. An empty table name throws here
				// and falls to the catch.
				String firstLetter = othertablename.substring(0,1);
				othertablename = firstLetter.toUpperCase() + othertablename.substring(1);
				ResponseUtils.write(this.pageContext,"<A HREF=\"" + othertablename
						+ ".do?task=list&step=list&" + othertablekey
						+ "=" + String.valueOf(value).replace("\"","&quot;") + "\">" + value + "</A>");
			}
			else{
				ResponseUtils.write(this.pageContext,String.valueOf(value));
			}
		}
		catch(Exception e){
			e.printStackTrace();
			ResponseUtils.write(this.pageContext,String.valueOf(value));
		}
		// TagSupport.doStartTag returns SKIP_BODY, so any body is ignored.
		return super.doStartTag();
	}
	
	
	private String getType(){
		// With no tableName attribute, no lookup is made and the value is written plainly. So the
		// item and other-table lookups only run when tableName is present.
		if(this.pageContext.getAttribute("tableName")==null){
			return "0";
		}
    	String type = ResourceReader.getMessageFromResource(
    			this.pageContext.getAttribute("tableName")
    			+ "." + this.name + "." + "type");
    	
    	if(type==null)type="0";
    	
    	return type;
    }
    
    /**
     * A missing item, otherTableKey or otherTableName entry falls back to the lowercased tag name.
     */
    private String getItem(){
    	
    	String item = ResourceReader.getMessageFromResource(
    			this.pageContext.getAttribute("tableName")
    			+ "." + this.name + "." + "item");
    	
    	if(item==null)item=this.name.toLowerCase();
    	
    	return item;

    }
    
    private  String getOtherTableKey(){
    	String otherTableKey = ResourceReader.getMessageFromResource(
    			this.pageContext.getAttribute("tableName")
    			+ "." + this.name + "." + "otherTableKey");
    	
    	if(otherTableKey==null)otherTableKey=this.name.toLowerCase();
    	
    	return otherTableKey;
    }
    
    private String getOtherTableName(){
    	String otherTableName = ResourceReader.getMessageFromResource(
    			this.pageContext.getAttribute("tableName")
    			+ "." + this.name + "." + "otherTableName");
    	
    	if(otherTableName==null)otherTableName=this.name.toLowerCase();
    	
    	return otherTableName;
    }

	private Object disValue() {
		if(value==null)return null;
		String val = value.toString();
		
		// The loop body runs once, because its replacements contain no angle brackets; for example
		// a<b> becomes a&lt;b&gt;.
		while(val.indexOf("<")>=0||val.indexOf(">")>=0){
			val = val.replaceAll("<","&lt;" );
			val = val.replaceAll(">","&gt;" );
		}
		
		
		return val;
	}


	@Override
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public Object getValue() {
		return value;
	}


	public void setValue(Object value) {
		this.value = value;
	}
	
	
}
