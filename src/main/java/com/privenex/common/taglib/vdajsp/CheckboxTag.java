/*
 * Writes a checkbox followed by its label text. doStartTag resolves the loop index from the named
 * attribute, evaluates expressions and writes the input, then stores the label in labelText;
 * doEndTag writes that label. Both writes happen only when the loop index is 0 or isValidInLoop
 * holds. Because labelText is shared state between the two calls, doStartTag must run before
 * doEndTag.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;

import java.util.Arrays;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * checkbox标签,继承自BaseHandlerTag类属性: readonly,tabindex,value,
 * onblur,onchange,onclick,ondblclick,onkeydown,onkeypress,onkeyup,onselect,
 * style,selected,label,index
 *
 */
public class CheckboxTag extends BaseHandlerTag {
	private static final long serialVersionUID = -5865572655888156285L;

	// 将要使用的变量
	protected String label = null;

	// 本次输出时标签上实际显示的内容
	private String labelText = null;

	/**
	 * The name of a page-context attribute holding an Integer loop counter.
	 */
	protected String index = null;

	protected String selected = null;

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 这里的标签分为两种情况，一种是普通的checkbox标签，一种是使用在循环上下文里的 使用在循环上下文里的时候，如果checkbox的外层也有一个循环
	 * 则优先选取最内层的标签，这时候的结果可能不是设计者想要的，要注意
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		// 判定标签的可能使用情况
		if (!hidden && ((getLoopIndex() == 0) || (this.isValidInLoop()))) {
			// 一般情况下显示checkbox后面的文本标签
			ResponseUtils.write(pageContext, labelText);
		}

		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		// 先得到index的值（如果有index名确定循环上下文中的值），其实只对循环上下文中的标签有用
		int num = 0;
		if (index != null && index.length() > 0) {
			Integer indexValue = (Integer) RequestUtils.lookup(pageContext,
					index, null);
			if (indexValue != null) {
				// Loop counter plus one, so 0 means "not in a loop" and loop pass 0 becomes 1.
				num = indexValue.intValue() + 1;
			}
		}
		this.setLoopIndex(num);

		try {
			calculateExpressions();
		} catch (SSException e) {
			throw new JspException("表达式计算错误", e);
		}

		// 构造一个需要的结果
		StringBuffer results = new StringBuffer();

		if (hidden) {
			// 如果是隐藏的，那么只需要选择中的值就可以了
			prepareHiddenField(results, getName(), getSelected());
			// A hidden checkbox carries the selected value rather than value and sets both page
			// flags to "true". doEndTag writes no label in this case.
			pageContext.setAttribute(Constants.LOOP_BREAK, "true");
			pageContext.setAttribute(Constants.SAVE_BODY, "true");
			ResponseUtils.write(pageContext, results.toString());
			return SKIP_BODY;
		}

		// A disabled checkbox is not submitted by browsers, so the selected value is kept in a
		// hidden field instead.
		if (readonly) {
			// 如果是只读的，必须隐藏一个选择属性
			prepareHiddenField(results, getName(), getSelected());
		}

		// 公共属性处理
		results.append("<input type=\"checkbox\" class=\"vda_checkbox\"");
		prepareCommon(results);

		// 写事件句柄和风格
		results.append(prepareEventHandlers());
		results.append(prepareStyles());

		// 得到选取值
		String selectedValue = selected != null ? selected : "";

		try {
			// Only a leading "=" marks an expression, and it is passed to getExpressionValue with
			// the "=" still on, unlike AreaTag, which strips it.
			if (selected != null && selected.startsWith("=")) {
				// 肯定是表达式
				selectedValue = this.getExpressionValue(selected);
			}

			// The label is evaluated for this render only. When no label is given, the
			// value text is used.
			labelText = label;
			// A label is always passed through getExpressionValue, whether or not it starts with
			// "=".
			if (label != null) {
				// 可能是表达式，可能是一般的字符
				labelText = this.getExpressionValue(label);
			}

			// With no label, the checkbox value itself becomes the visible text.
			if (labelText == null) {
				// 就直接使用VALUE的内容了
				labelText = value;
			}
		} catch (Exception ex) {
			throw new JspException(ex);
		}

		// The box is checked when value is one of the comma-separated selected values (as
		// CheckBoxProxy splits them), each compared exactly.
		if (selectedValue != null && Arrays.asList(selectedValue.split(",", -1)).contains(value)) {
			results.append(" checked ");
		}

		if (readonly) {
			// 只读的，要失能啊
			results.append(" disabled ");
		}

		// 写收尾的标记
		results.append("/>");

		// The same condition as in doEndTag decides whether the input is written, so the input and
		// its label appear or are skipped together.
		if ((getLoopIndex() == 0) || (this.isValidInLoop())) {
			// 一般情况下，只要写了第一个标签就不用写了，循环上下文中也是一样的
			ResponseUtils.write(pageContext, results.toString());
		}

		return SKIP_BODY;
	}
}
