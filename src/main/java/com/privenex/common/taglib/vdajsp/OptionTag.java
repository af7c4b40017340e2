/*
 * Emits one <option> element for a statically written select list. It resolves value and label
 * through tag expressions, using a loop position read from the page when index names one. It adds
 * extra attributes listed in grid_combo_cfg, and marks the option selected when its resolved value
 * equals the selected_value attribute that the enclosing SelectTag stores while its body runs. The
 * start tag defers to the parent class, and all output happens in doEndTag.
 */
package com.privenex.common.taglib.vdajsp;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * <p>
 * <b>OptionTag</b> 为<code>SelectTag</code>子标签, 只能在<code>SelectTag</code>作用域内嵌套使用. 此标签用于<b>静态编码</b>的
 * <code>SelectTag</code>中, 用于显示一个选项.
 * </p>
 * 标签属性说明:
 * 
 * <li><code>value</code>: 选项值, 可以采用表达式的方式定义值</li><br>
 * <li><code>label</code>: 选项标签名, 若没有指定默认标签为value的值</li><br>
 * <li><code>index</code> : 用于配合LoopResultTag使用的indx属性, 允许用户在LoopResultTag循环时通过key
 * index获取到当前的数据集中的位置, 从而对下拉框进行绑定.</li><br>
 * <li><code>grid_combo_cfg</code> : 逗号分隔的列名, 每列以 temp_.列名[#] 表达式取值并作为选项的属性输出</li>
 * 
 * @see SelectTag
 * @see {@link LoopResultTag}
 */

public class OptionTag extends VdaJspTag {

    private static final long serialVersionUID = -7151968779491163043L;

    protected String value = null;

    protected String label = null;

    protected String index = null;

    protected String grid_combo_cfg = null;

    /**
     * 获取<code>index</code>属性值
     * 
     * @return 返回 <code>index</code> 属性.
     */
    public String getIndex() {
        return index;
    }

    /**
     * 设置 <code>index</code> 属性值.
     * 
     * @param index
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getgrid_combo_cfg() {
        return grid_combo_cfg;
    }

    public void setgrid_combo_cfg(String grid_combo_cfg) {
        this.grid_combo_cfg = grid_combo_cfg;
    }

    public OptionTag() {
        super();
    }

    /**
     * 获取 <code>value</code> 属性.
     * 
     * @return 返回 <code>value</code> 属性值.
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置 <code>value</code> 属性.
     * 
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 获取 <code>label</code> 属性值.
     * 
     * @return 返回 <code>label</code> 属性值.
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置 <code>label</code> 属性值.
     * 
     * @param lable
     */
    public void setLabel(String lable) {
        this.label = lable;
    }

    /**
     * 结束标签, 输出选项; 与父选择框保存的"selected_value"相同时标记为选中.
     */
    public int doEndTag() throws JspException {
    	int num = 0;
        
        // index names a scoped Integer holding the current loop position, and num is that position
        // plus one, so position 0 evaluates expressions with 1. num stays 0 when index is absent,
        // empty or not found.
        if (index != null) {
            if (index.length() > 0) {
                Integer indexValue = (Integer) RequestUtils.lookup(
                        pageContext, index, null);
                if (indexValue != null)
                    num = indexValue.intValue() + 1;
            }
        }
    	// This lookup searches the JSP scopes. It yields null outside a SelectTag, or when that
    	// select has no value, and in that case no option is marked selected.
    	String selectValue =	(String)RequestUtils.lookup(pageContext,"selected_value",null);
    	try{
    		/* 选择框的属性部分 */
            String value = this.value;
            if (value != null)
                value = getExpressionValue(value.trim(), num);
            String labelText;
        	// Without a label, the option text is the resolved value itself.
        	if (label == null) {
        		labelText = value;
            } else{
            	labelText = getExpressionValue(label.trim(), num);
            }
        	StringBuffer outBuffer = new StringBuffer();
    		
			outBuffer.append("<option value=\"").append(value).append("\" ");			

			// Each listed column becomes an attribute named after it, valued by the expression
			// =temp_.column[#] for the current row. For example, grid_combo_cfg "code,name" adds
			// code="…" name="…".
			if (grid_combo_cfg != null && !grid_combo_cfg.equals("")) {
				String[] columns_cfg = grid_combo_cfg.split(",");
				String temp_column_name;
				for (int i=0;i<columns_cfg.length;i++) {
					temp_column_name = "=temp_." + columns_cfg[i] + "[#]";
					outBuffer.append(columns_cfg[i]).append("=\"").append(getExpressionValue(temp_column_name, num)).append("\" ");
				}
				
			}
			
			// The comparison uses the value after expression evaluation, so an expression-bound
			// option can still match the select's stored value.
			if( selectValue != null&&selectValue.equals(value)){
				 outBuffer.append("selected selected_flag=true ");
			 }
			outBuffer.append(">");
			outBuffer.append(labelText); 
			outBuffer.append("</option>");
			 
			
			ResponseUtils.write(pageContext, outBuffer.toString());
    	}catch(Exception ex){
    		throw new JspException(ex);
    	}
		return SKIP_BODY;
    }


    /**
     * 开始标签, 使用<code>VdaJspTag</code>的默认实现.
     * 
     * @exception JspException
     */
    public int doStartTag() throws JspException {


	   return super.doStartTag();
    }
}
