package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;

/**
 * jdom interface
 * 
 *
 */
public interface CtrlProxy{
	
    /**
     * @param value 传递给控件一个value值
     * @return html
     * @throws SSException
     */
    public String getScript(String value) throws SSException;
}
