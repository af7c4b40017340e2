/*
 * Writes paging controls after the tag, from a Result object found by the name in the result
 * attribute. All the work is in doEndTag, and the tag body is skipped. When location is "down",
 * the bottom paging layout from Includes is written; any other value, including unset, uses the
 * top layout. A Result whose counter is zero writes a "no records" table only at the bottom
 * position and nothing at the top.
 */
package com.privenex.common.taglib.html;

import com.privenex.common.includes.Includes;
import com.privenex.common.util.Result;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class TurnPageTag extends TagSupport
{
    static String LOCATION_UP = "up";

    /**
     * The only location value the code compares against; LOCATION_UP is never checked.
     */
    static String LOCATION_DOWN = "down";

    private static final long serialVersionUID = 3815231226030459805L;

    private String result;

    private String location;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int doEndTag() throws JspException
    {

        // With a null scope, the name is searched across the page, request, session and
        // application scopes. A missing attribute is null, which fails the instanceof test below.
        Object obj = RequestUtils.lookup( pageContext, result, null );
        if( !( obj instanceof Result ) )
        {
            // A wrong or missing result only logs to stderr; the page continues and nothing is
            // written.
            System.err.println("The class of the result must be com.privenex.common.util.Result");
            return EVAL_PAGE;
        }

        Result rs = (Result)obj;
        if( rs.getCounter() == 0 )
        {
            //结果为0也在底部显示
            if( LOCATION_DOWN.equals(location))
            {
                // The zero-count check comes first, so Includes is never called for an empty
                // result.
                ResponseUtils.write(pageContext, getNoResultInfo() );
            }

            return EVAL_PAGE;
        }

        if( LOCATION_DOWN.equals(location))
        {

            try
            {
                //翻页程序输出
                Includes.displayTurnPageBottom( pageContext.getOut(), rs );
            }
            catch( Exception ex )
            {
                // Failures from Includes are printed and swallowed, so the page keeps rendering
                // after whatever was already written.
                ex.printStackTrace();
            }
        }
        else
        {
            //一般不在上面显示
            try
            {
                //翻页程序输出
                Includes.displayTurnPageUp( pageContext.getOut(), rs );
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }
        }

        return EVAL_PAGE;
    }


    /**
     * A fixed full-width table styled with the NoResultTr and NoResultTd classes.
     */
    private String getNoResultInfo()
    {
        return
            "<table border='0' cellspacing='0' cellpadding='0' width=\"100%\">"
            + "<tr class=\"NoResultTr\">"
            + "\t<td class=\"NoResultTd\" align=\"center\">暂无记录!</td>"
            + "</tr>"
            + "</table>";
    }

    public int doStartTag() throws JspException
    {
        // TagSupport returns SKIP_BODY, so any body content is discarded.
        return super.doStartTag();
    }


    /**
     * 返回 location.
     * @return location
     */
    public String getLocation()
    {
        return location;
    }

    /**
     * @param location The location to set.
     */
    public void setLocation(String location)
    {
        this.location = location;
    }

}
