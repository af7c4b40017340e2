/*
 * Builds a date picker from a jdom element and stores its HTML in firstPart. It is followed by
 * optional scripts for the first event child and for required checking. dateStart and dateEnd
 * record where the picker markup sits in firstPart. That lets getScript swap in a picker built for
 * the value it is given, while the surrounding HTML and scripts stay as they are.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.web.WebDateSelect;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * jdom date picker
 * 
 *
 */
public class DateProxy extends DefaultProxy implements CtrlProxy{
    StringBuffer firstPart=new StringBuffer("");
	String name="";
    private boolean flag=true ;
    private int dateStart=-1,dateEnd=-1;
    private boolean dateInput=false,dateReadonly=false;
	
    /**
     * constructor DateProxy
     * 
     * @param Element input
     * @param DataPool pool
     * @param int sn
     * @throws SSException
     */
    public DateProxy(Element input,DataPool pool,int sn) throws SSException {
        super(pool);
        this.name=getAttributeValue(input,"name");
        if(sn>0)
            name=name+"_"+sn;
        flag= setPublicInfo(input,firstPart);
        if(!flag){
            firstPart.delete(0,firstPart.capacity());
			return;
		}
        String initVal=getAttributeValue(input,"initVal");
        if(initVal.startsWith("=")){
        	initVal=initVal.substring(1);
            initVal=ParseExpression.mathExp(pool,initVal);
        }
        boolean isInput=(Boolean.valueOf(getAttributeValue(input,"readonly"))).
        									booleanValue();
		String required=getAttributeValue(input,"_required");
		String _desc=getAttributeValue(input,"_desc");
		dateInput=isInput;
		try{
			WebDateSelect wds = null;
            // Without an initial value the picker starts at the current date from DateUtility.
            if( initVal == null || initVal.equals("") || initVal.length() == 0){
				wds = new WebDateSelect(name,DateUtility.getStringOfCurrentDate(),isInput);
			}else{
				wds = new WebDateSelect(name,initVal,isInput);
			}
            String readOnlyexp =input.getAttributeValue("readOnlyExp");
            // When readOnlyExp evaluates true, dateReadonly is kept so that getScript rebuilds the
            // picker read-only as well.
            if(readOnlyexp!=null&&readOnlyexp.length()>0){
	         	boolean rb = ParseExpression.logicExp(pool,readOnlyexp);
	            if(rb){//如果用呈现模式表达式控制，则设为只读
	        		wds.setReadonly(true);
	        		wds.setInput(true);
	        		dateReadonly=true;
	            }
            }
        	String dateHtml=wds.display();
        	dateStart=firstPart.length();
        	firstPart.append(dateHtml);
        	dateEnd=firstPart.length();
			List eventList=input.getChildren("event");
			if(eventList!=null){
				Iterator iterator=eventList.iterator();
				// Only the first event child is used. Its script is escaped for JavaScript and
				// stored as a Function under this name in _dateFunc.
				if(iterator.hasNext()){
					Element event=(Element)iterator.next();
					String eventscript=event.getAttributeValue("eventScript");
					firstPart.append("<script>_dateFunc['"+name+"']=new Function(\""+StringEscapeUtils.escapeJavaScript(eventscript)+"\")</script>");
				}
			}
			if(required.equals("true")){
				firstPart.append("<script>document.all('"+name+"')."+"_required"+"='true'</script>");
				firstPart.append("<script>document.all('"+name+"')."+"_desc"+"=getInputDesc('"+name+"')</script>");
			}
		}catch(Exception e){
			System.out.println("调用时间选择器组件出错：");
			e.printStackTrace();
		}
    }

    /**
     *@see CtrlProxy#getScript(String)
     */
    public String getScript(String value)throws SSException{
		// A value starting with = is evaluated. Otherwise, when isSave(name) is true, the value is
		// taken from the pool under this name instead.
		if(value.startsWith("=")){
			value=value.substring(1);
				value=ParseExpression.mathExp(pool,value);
		}else if(isSave(name)){
        	value=pool.getString(name);
        }
        System.out.println(value);
        if(!flag)
        	return getHiddenSting(name,value);
        // With dateStart 10 and dateEnd 60, characters 10 to 59 of a copy of firstPart are
        // replaced by the new picker, so firstPart itself stays unchanged for later calls.
        if(dateStart>=0&&value!=null&&value.length()>0){
        	try{
        		WebDateSelect wds=new WebDateSelect(name,value,dateInput);
        		if(dateReadonly){
        			wds.setReadonly(true);
        			wds.setInput(true);
        		}
        		StringBuffer html=new StringBuffer(firstPart.toString());
        		html.replace(dateStart,dateEnd,wds.display());
        		return html.toString();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        return firstPart.toString();
    }
}
