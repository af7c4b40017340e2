/*
 * Renders an MLD control from attributes written in a text(id) form. It evaluates tag expressions,
 * takes the id out of typeID, and splits initVal and beginValue into their text and id parts.
 * These go, with name and levelNum, to MLDCtrl, and the tag writes whatever displayMLD returns. A
 * hidden tag writes nothing.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.MLD.MLDCtrl;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

public class MldTag extends BaseHandlerTag{

	private static final long serialVersionUID = -7590843925721399149L;
	protected String typeID = null; 
	protected String initVal = null; 
	protected String beginValue = null; 
	protected String levelNum = null;

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public void setInitVal(String initVal) {
		this.initVal = initVal;
	}

	public void setBeginValue(String beginValue) {
		this.beginValue = beginValue;
	}

	public void setLevelNum(String levelNum) {
		this.levelNum = levelNum;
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
			
			
			// typeID must hold a '(' before a ')', and only the text between them is passed on. A
			// missing bracket makes substring throw, and that surfaces through the last catch as a
			// JspException.
			String typeID = this.typeID.substring(this.typeID.indexOf("(")+1, this.typeID.indexOf(")"));
			String initVal = this.initVal;
			if(initVal!=null && initVal.indexOf("=")>=0){
				initVal = getExpressionValue(initVal);
			}

			String itemId = "";
			String itemVal = "";
			String initId = "";
			String initValue = "";

			// The split happens only when a ')' follows the '(': "North(01)" gives initValue
			// "North" and initId "01". Otherwise both stay empty strings.
			if (initVal != null && initVal.indexOf("(") >= 0 && initVal.indexOf(")") > initVal.indexOf("(")) {
				initId = initVal.substring(initVal.indexOf("(") + 1, initVal
						.indexOf(")"));
				initValue = initVal.substring(0, initVal.indexOf("("));
			}

			// beginValue is split the same way but without the bracket check.
			if (beginValue != null) {
				itemId = beginValue.substring(beginValue.indexOf("(") + 1,
						beginValue.indexOf(")"));
				itemVal = beginValue.substring(0, beginValue.indexOf("("));
			}
			
			MLDCtrl mldctrl = new MLDCtrl(typeID,name,initId,initValue,itemId,itemVal,levelNum);
			
			ResponseUtils.write( pageContext, mldctrl.displayMLD() );
		}catch (SSException e) {
			throw new JspException("表达式解析错误:", e);
		}catch (Exception e) {
			throw new JspException(e);
		}
		
   		
   		
	   	return SKIP_BODY;
	}
}
