/*
 * Builds the HTML for an administrative-region select once, in the constructor, and keeps it in
 * firstPart, which getScript returns unchanged. For sn above zero the name gets an _sn suffix. An
 * initVal that starts with = is evaluated against the data pool before it picks the preselected
 * region.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.web.WebAreaSelect;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import org.jdom.Element;

/**
 * jdom regional drop-down selection
 * 
 *
 */
public class AreaProxy extends DefaultProxy implements CtrlProxy{
    StringBuffer firstPart=new StringBuffer("");
    private boolean flag=true ;
 

    /**
     * constructor AreaProxy
     * 
     * @param Element input
     * @param DataPool pool
     * @param int sn
     * @throws SSException
     */
    public AreaProxy(Element input,DataPool pool,int sn) throws SSException {
        super(pool);
        flag= setPublicInfo(input,firstPart);
        if(!flag){
            // delete clamps its end to the current length, so passing capacity empties the whole
            // buffer.
            firstPart.delete(0,firstPart.capacity());
            return;
        }
        String name=getAttributeValue(input,"name");
        if(sn>0)
            name=name+"_"+sn;
        String initVal=getAttributeValue(input,"initVal");
        if(initVal!=null&&initVal.startsWith("=")){
        	initVal=initVal.substring(1);
            initVal=ParseExpression.mathExp(pool,initVal);
        }
        boolean isView=(Boolean.valueOf(getAttributeValue(input,"isView"))).booleanValue();
        String required=getAttributeValue(input,"_required");
		try{
            // With no initial value the selector is built from the name alone; otherwise initVal
            // is passed as the selected region.
            if( initVal == null || initVal.equals("")){
                if(isView)
                    firstPart.append(new WebAreaSelect(name).display());
          		else
                    firstPart.append(new WebAreaSelect(name).display());
			}else{
                    if(isView)
                        firstPart.append(new WebAreaSelect(name,initVal,isView).display());
                      	else
                        firstPart.append(new WebAreaSelect(name,initVal).display());
                }
		}catch(Exception e){
			System.out.println("调用国家行政区划选择器组件出错：");
			e.printStackTrace();
		}
    }

    /**
     * @see CtrlProxy#getScript(String)
     */
    public String getScript(String value) throws SSException{
        if(!flag)
            return "";
		if(value.startsWith("=")){
			value=value.substring(1);
				value=ParseExpression.mathExp(pool,value);
		}
        return firstPart.toString();
    }
}
