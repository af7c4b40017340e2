/*
 * Renders a drop-down whose options come from the tag body. doStartTag writes the opening wrapper
 * and <select> with its attributes. It then stores value in the page scope as selected_value, so
 * nested option tags can mark themselves selected, and asks for a buffered body. doAfterBody keeps
 * the trimmed body text, and doEndTag removes selected_value, writes the saved options and closes
 * every element the start tag opened. The isSuperCombo flag adds a leading text box and a table
 * around the select, and the end tag closes these in the same order.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 下拉框选择标签.
 * 选项由标签正文(如<code>OptionTag</code>)提供.
 */
public class SelectTag extends BaseHandlerTag {

    /**
     * 两边匹配格式化显示
     */
    protected String blurMatch = null;

    public String getBlurMatch() {
        return blurMatch;
    }

    public void setBlurMatch(String blurMatch) {
        this.blurMatch = blurMatch;
    }

    private static final long serialVersionUID = -7532155646899079568L;

    protected String size = null;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    protected String width = null;

    public String getwidth() {
        return width;
    }

    public void setwidth(String width) {
        this.width = width;
    }

    protected String isSuperCombo = null;
    
    protected String onloadStr = null;
    
    public String getIsSuperCombo() {
        return isSuperCombo;
    }

    public void setIsSuperCombo(String isSuperCombo) {
        this.isSuperCombo = isSuperCombo;
    }
    
    public String getonload() {
        return onloadStr;
    }

    public void setonload(String onloadStr) {
        this.onloadStr = onloadStr;
    }

    /**
     * 在处理选项值之前, 保留当前选项数据值.
     */
    protected String saveBody = null;

    public int doAfterBody() throws JspException {

    	// Returning SKIP_BODY means the body runs once. The buffered options are held here instead
    	// of being written, so doEndTag can place them inside the select.
    	if (bodyContent != null) {
    		
    		String value = bodyContent.getString();
    		
    		if (value == null)
    			value = "";

    		saveBody = value.trim();
    	}

    	return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        /* 删除选择框的"selected_value"属性 */
    	if (pageContext.getAttribute("selected_value") != null)
    		pageContext.removeAttribute("selected_value");

        /* 输出保存的正文并关闭选择框 */
    	StringBuffer results = new StringBuffer();

    	if (saveBody != null) {
    		
    		results.append(saveBody);
    	
    	}
    	
        results.append("</select>");
        results.append("</div>");

        // The required marker div is keyed by the field name, for example _required_city for name
        // city.
        if ("true".equals(get_required())){
        	//是否需要验证
    		results.append("<div id=\"_required_");
    		results.append(name);
    		results.append("\" class=\"required\"><font color=red>*</font></div>");
    	}
    	
        // This closes the table cell and table that doStartTag opened for the super combo layout.
        if(isSuperCombo!=null && isSuperCombo.equals("true")){
        	results.append("</td></tr></table>");
        }
        ResponseUtils.write(pageContext, results.toString());

        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {

        /* 异常 */
        try {
            calculateExpressions();
        } catch (SSException e) {
            throw new JspException("表达式计算错误", e);
        }

        /* 下拉选择框缺省的开始标签处理方式 */
        StringBuffer results = new StringBuffer();
        // The super combo's text box is named _showItemIdText_ plus the field name, starts with
        // the current value, and calls showItemValue on blur.
        if(isSuperCombo!=null && isSuperCombo.equals("true")){
        	results.append("<table><tr><td>");
        	results.append("<input type=\"text\" size=\"4\" name=\"_showItemIdText_").append(name).append("\" ");
        	results.append("onblur=\"showItemValue(this,'").append(name).append("')\" ");
        	results.append("onkeydown=\"if(event.keyCode==13) event.keyCode=9\" ");
        	results.append("value=\"").append(value == null ? "" : value).append("\" ");
        	results.append(disabled ? " disabled" : "");
        	results.append("></td><td>");
        }
        
        if (blurMatch != null && "true".equals(blurMatch)){
        	results.append("<div class=\"select_div\">");
        }else{
        	results.append("<div class=\"select_div_common\">");
        }
        
        results.append("<select");

        prepareCommon(results);

        
        /*
         * 输出缺省值属性default_value
         */
        
		if (getValue() != null) {
		    results.append(" default_value = \"");
		    results.append(getValue());
		    results.append("\" ");
		}else{
			results.append(" default_value = \"\"");
		}
        
        
        if (readonly) {
            results.append(" disabled class=\"readonly\"");
        }

        if (size != null) {
            results.append(" size=\"");
            results.append(size);
            results.append("\"");
        }

        // width is taken as pixels: width "120" gives style="width:120px".
        if (width != null) {
            results.append(" style=\"width:");
            results.append(width);
            results.append("px\"");
        }

        results.append(prepareEventHandlers());
        if(isSuperCombo!=null && isSuperCombo.equals("true")){
        	results.append(" onchange=\"showItemid(this)\"");
        }
        results.append(prepareStyles());
        results.append(">");
        ResponseUtils.write(pageContext, results.toString());
        /* 保存当前选择框的选中值"selected_value" */
        if (value != null) {
            pageContext.setAttribute("selected_value", value);
        }

        return EVAL_BODY_BUFFERED;
    }
}
