/*
 * Renders a numeric drop-down. The start and end attributes are expression-evaluated, while the
 * step is parsed as a plain integer. Every value from start to end in step increments becomes an
 * option whose value and label are the same number. The option table goes to WebSelUtil, which
 * preselects value when it is non-empty, disables the list when the tag is readonly, and carries
 * the tag's event handlers.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.web.WebSelUtil;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 数字序列下拉选择框.
 * 
 * 依据步長和起始值、終止值顯示下拉框的選項值.
 */
public class NumberTag extends BaseHandlerTag {

    private static final long serialVersionUID = 7753847259049118769L;

    protected String initVal = null;
    public String getInitVal() {
        return initVal;
    }


    public void setInitVal(String initVal) {
        this.initVal = initVal;
    }

    /**
     * 起始值.
     */
    protected String startValue = null;

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    /**
     * 終止值.
     */
    protected String endValue = null;

    public String getEndValue() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }

    /**
     * 步長值.
     */
    protected String stepValue = null;

    public String getStepValue() {
        return stepValue;
    }

    public void setStepValue(String stepValue) {
        this.stepValue = stepValue;
    }
    

    public int doStartTag() throws JspException {

        try {
            calculateExpressions();

        } catch (SSException e) {
            throw new JspException("表达式计算错误", e);
        }

        if (hidden) {
            return SKIP_BODY;
        }

        try {
            // The step is parsed before the bounds, so a non-numeric step fails first with the
            // step/start error message. The two range checks throw inside this try, so their
            // JspExceptions reach the last catch and come out rewrapped with the unknown-error
            // message.
            int nStep = Integer.parseInt(stepValue);
            int nStart = Integer.parseInt(getExpressionValue(startValue));
            int nEnd = Integer.parseInt(getExpressionValue(endValue));
            if (nEnd < nStart) {
                throw new JspException("数值选项控件中'终止值'必须大于'起始值'!");
            }            
            if (nStep <= 0) {
                throw new JspException("数值选项控件中'步长值'必须大于0!");
            }
            String[][] staticArray = null;            
            ArrayList arraylist = new ArrayList(100);
            String[][] tempArray = null;
            // i counts offsets from nStart up to the span nEnd - nStart, inclusive. Start 1, end
            // 10, step 3 yields 1, 4, 7, 10. With end 9 the offset 9 is not below 9, giving 1, 4,
            // 7. The end value appears only when the span is a multiple of the step.
            for (int i = 0; i < (nEnd - nStart + 1); i += nStep) {
                staticArray = new String[1][2];
                staticArray[0][0] = String.valueOf(nStart + i);
                staticArray[0][1] = String.valueOf(nStart + i);
                arraylist.add(staticArray);
            }
            // Each list entry is a one-row array, and copying row 0 of each flattens them into the
            // value/label pairs passed to WebSelUtil.
            tempArray = new String[arraylist.size()][2];
            for(int j = 0; j < arraylist.size(); j ++)
                tempArray[j] = ((String[][])arraylist.get(j))[0];
            WebSelUtil websel = null;
            if (value != null && (value.length() > 0)) {
                websel = new WebSelUtil("select", name, tempArray, value);
            } else {
                websel = new WebSelUtil("select", name, tempArray);
            }
            if (readonly) {
                websel.setDisabled(true);
            }
            websel.setEventsScript(prepareEventHandlers());
            ResponseUtils.write(pageContext, websel.display());
        } catch (NumberFormatException e) {
            throw new JspException("步长或起始值设置错误:", e);
        } catch (SSException e) {
            throw new JspException("表达式计算错误:", e);
        } catch (Exception e) {
            throw new JspException("未知错误:", e);
        }
        return SKIP_BODY;
    }
 

}
