/*
 * Assembles an HTML input button from a jdom element in two stages. The constructor writes into
 * firstPart the opening tag, a type and onclick chosen from _type, an optional href and the
 * element's events. getScript then closes the tag with an escaped value attribute. The types
 * return, excel, pdf and word become plain buttons that go back in history or navigate to an
 * export URL built from file and parainfo; any other _type is written as the type itself.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.StringUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import org.jdom.Element;

/**
 * jdom button
 * 
 *
 */
public class ButtonProxy extends DefaultProxy implements CtrlProxy{
    StringBuffer firstPart=new StringBuffer("");
    private boolean flag=true ;
	

    /**
     * constructor ButtonProxy
     * 
     * @param Element input
     * @param DataPool pool
     * @param int num,
     * @param String file,
     * @param String parainfo,
     * @param String contextPath
     * @param int sn
     * @throws SSException
     */
    public ButtonProxy(Element input,DataPool pool,int num,String file, String parainfo,
                            String contextPath,int sn) throws SSException {
        super(pool);
        flag= setPublicInfo (input,firstPart);
        if(!flag){
            firstPart.delete(0,firstPart.capacity());
            return;
        }
        String name=getAttributeValue(input,"name");
        if(sn>0)
            name=name+"_"+sn;
        firstPart.append("<input name=\""+name+"\" ");
		String _type=getAttributeValue(input,"_type");
		if(_type.equalsIgnoreCase("return"))
         	firstPart.append("type='button' onclick=\"window.history.back()\" ");
		else if(_type.equalsIgnoreCase("excel")){
         	firstPart.append("type='button' onclick=\"window.navigate('excel?filename="+file+
            				"&currentpageno=1&"+parainfo+"')\" ");
		}
		else if(_type.equalsIgnoreCase("pdf")){
         	String printtype =getAttributeValue(input,"isrotate");
         	String pagesize =getAttributeValue(input,"pagesize");
         	// parainfo sits straight before isrotate, so any separator between them has to come
         	// from parainfo itself.
         	firstPart.append("type='button' onclick=\"window.navigate('pdf?filename="+file+
                    			"&"+parainfo+"isrotate"+"="+printtype+"&"+"pagesize"+"="+pagesize+"')\" ");
		}
		else if(_type.equalsIgnoreCase("word")){
         	String printtype =getAttributeValue(input,"isrotate");
         	String pagesize =getAttributeValue(input,"pagesize");
         	firstPart.append("type='button' onclick=\"window.navigate('word?filename="+file+
                    			"&"+parainfo+"isrotate"+"="+printtype+"&"+"pagesize"+"="+pagesize+"')\" ");
		}
		else{
         	firstPart.append("type='" + _type + "'");
		}
		String href =getAttributeValue(input,"href");
        if (href != null && !href.equals("")) {
            if (href != null && href.indexOf("#") >= 0) {//前台生成
                href = StringUtil.replaceString(href, num);
            }
			// The href is evaluated and rewritten by pareHREF, then prefixed with contextPath. The
			// whole is escaped so quotes in it cannot close the attribute.
			firstPart.append(" href=\""+escapeAttribute(contextPath+pareHREF(href))+"\" ");
        }
        createEvents(input,firstPart);
		
    }
	
    /**
     * @see CtrlProxy#getScript(String)
     */
    public String getScript(String value){
        if(flag){
            // Each call appends the value and the closing bracket to firstPart itself, then
            // returns the whole buffer.
            firstPart.append(" value='"+escapeAttribute(value)+"'>");
            return firstPart.toString();
        }
        return firstPart.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities, so a"b&c becomes a&quot;b&amp;c;
     * null comes back as null.
     */
    private static String escapeAttribute(String s){
        if(s==null)
            return s;
        StringBuffer sb=new StringBuffer(s.length());
        for(int i=0;i<s.length();i++){
            char c=s.charAt(i);
            switch(c){
                case '&':sb.append("&amp;");break;
                case '<':sb.append("&lt;");break;
                case '>':sb.append("&gt;");break;
                case '"':sb.append("&quot;");break;
                case '\'':sb.append("&#39;");break;
                default:sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * pareHREF method comment.
     * 
     * @param String href
     * @return String
     * @throws SSException
     */
    public String pareHREF(String href)throws SSException{
        String temp="/common.jsp?$page=";
        href=ParseExpression.mathExp(pool,href);
    	int mark=href.indexOf("?");
        // Hrefs without .vda are returned as evaluated. In a .vda href the own ? becomes &,
        // because the target already carries ?$page=.
        if (href.indexOf(".vda") < 0) {
        	temp=href;
        }else{	
        	if(mark<0){
        		if(href.startsWith("\"")){
        			href=href.substring(1);
        		}
    		    temp+=href;
        	}else{
        		// mark was found before the quote is dropped, so mark-1 points at the ? in the
        		// stripped string. For "a.vda?x=1, mark is 6: substring(0,5) gives a.vda and
        		// substring(6) gives x=1, so the result is /common.jsp?$page=a.vda&x=1.
        		if(href.startsWith("\"")){
        			href=href.substring(1);
            		temp+=href.substring(0,mark-1)+"&"+href.substring(mark);
        		}else{
        			temp+=href.substring(0,mark)+"&"+href.substring(mark+1);
        		}
        	}    		
        }
        return temp;
    }

}
