/*
 * Renders one radio input, with its label text written separately when the tag ends. doStartTag
 * resolves the loop position, evaluates expressions, and builds the input with common attributes,
 * event handlers and styles. It checks the input when the resolved selected value equals value,
 * and it keeps the resolved label in labelText for doEndTag to write. Both halves write only on
 * the first pass or when isValidInLoop allows. A hidden tag writes a hidden field instead.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * 单选框.
 * <p>标签原生实现:
 * <code>&lt;html:radio&gt;</code>.属性: <code>name</code>,<code>property</code>
 * ,<code>style</code>,<code>styleClass</code>,<code>tabindex</code>,<code>value</code>
 * .
 * </p>
 * 标签属性说明:
 * <li><code>label</code>: 内置标签</li><br>
 * <li><code>selected</code>：选中值, 与value相同时选中.</li><br>
 * <li><code>index</code>：用于结合<code>LoopResultTag</code>的indx属性,
 * <code>LoopResultTag</code>循环时, 从指定的数据集中获取到当前所选择的为选定项. 用于与<code>LoopResultTag</code>
 * 的indx属性生成时共同使用, 这样便于根据用户设定的绑定列数据集进行当前行的数据抓取. 详细可参见<code>LoopResultTag</code>
 * @see {@link LoopResultTag}
 */
public class RadioTag extends BaseHandlerTag {


    /**
     * 标签上显示的内容，若为null,则用value值填充
     */
    protected String label = null;

    /**
     * 本次输出时标签上实际显示的内容
     */
    private String labelText = null;

	/**
	 *  这个值用于和选项循环绑定列(即<code>LoopResultTag</code>的<code>loop_column</code>属性)合用
	 */
	protected String index = null;

    /**
     * 选中值, 与<code>value</code>相同时该单选框被选中.
     */
    protected String selected = null;


    private static final long serialVersionUID = 7267138196698346116L;


    /**
     * 获取内置属性<code>label</code>值.
     * 
     * @return 返回 <code>label</code> 属性.
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置内置属性<code>label</code>值.
     * 
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    
    /**
     * 获得当前<code>index</code>的属性值.
     * @return 返回<code>index</code>的属性值.
     */
    public String getIndex() {
        return index;
    }

    /**
     * 设置当前<code>index</code>的属性值.
     * @param index 为当前设置要索引的<code>loop_column</code>的属性值.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
    
    
    /**
     * 结束标签的处理. 
     * @return int 返回EVAL_PAGE;
     * @exception JspException.
     */	
	public int doEndTag() throws JspException {
		// This repeats the output test from doStartTag, so the label appears only where the input
		// did. Hidden tags skip it, because doStartTag returned before setting labelText.
		if (!hidden && (getLoopIndex() == 0 || isValidInLoop())) {
			ResponseUtils.write(pageContext , labelText);
		}
		return EVAL_PAGE;
	}
    
    
    /**
     * 开始标签, 输出单选框; <code>selected</code>值与<code>value</code>相同时选中.
     * 
     * @exception JspException
     */
    public int doStartTag() throws JspException {
    	
    	/***********************************************************************
		 * 处理<code>LoopResultTag</code>循环部分
		 **********************************************************************/
    	int num = 0;
    	
    	// This follows the same convention as the option tag: num is the scoped Integer named by
    	// index plus one, or 0 when there is none. It is stored as the loop index before
    	// expressions are evaluated.
    	if (index != null) {
			if (index.length() > 0) {
				Integer indexValue = (Integer) RequestUtils.lookup(
						pageContext, index, null);
				if (indexValue != null)
					num = indexValue.intValue() + 1;
			}
		}

		setLoopIndex(num);

		try {
			calculateExpressions();
		} catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		/***********************************************************************
		 * 处理<code>RadioTag</code>标签(外部部分)
		 **********************************************************************/		
		
        /*
         * 定义结果集
         */
        StringBuffer results = new StringBuffer();

        /*
         * Hidden fileds.
         */
        if (hidden) {
			// A hidden radio submits the selected value rather than value. It is written whatever
			// the loop position is.
			prepareHiddenField(results, getName(), getSelected());
			pageContext.setAttribute("loop_break", "true");
			pageContext.setAttribute("save_body", "true");
			ResponseUtils.write(pageContext, results.toString());
			return SKIP_BODY;
		}

        results.append("<input type=\"radio\" ");
        prepareCommon(results);
        results.append(prepareEventHandlers());
        results.append(prepareStyles());

        /* 选择框的属性部分 */
        String selectedValue = (selected!=null)?selected:"";        		
        try {

            // selected is evaluated as an expression only when it starts with '='; otherwise it is
            // compared literally. A null selected becomes "", which checks the radio only if value
            // is also empty.
            if(selected!=null && selected.startsWith("="))
            	selectedValue = getExpressionValue(selected);
            
			labelText = label;
			if (label != null)
				/* 标签上显示的内容 */
				labelText = getExpressionValue(label);
			// The label falls back to value when there is no label or the label expression yields
			// null.
			if (labelText == null) {
				labelText = value;
			}
        } catch (Exception ex) {
            throw new JspException(ex);
        }

		if(selectedValue !=null&&selectedValue.equals(value)){
			results.append(" checked ");
		}
		results.append("/>");        
        
        if (getLoopIndex() == 0 || isValidInLoop()) {
            ResponseUtils.write(pageContext, results.toString());
        }

        return SKIP_BODY;
    }

}
