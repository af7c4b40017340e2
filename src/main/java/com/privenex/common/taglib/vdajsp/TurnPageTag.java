/*
 * Writes the paging bar for a result list, built from the HtmlTurnPage found under turn_page in
 * the JSP scopes. The counts are copied into a TurnPageResult, which the includes helper renders
 * above or below the list depending on location. With no pager or no records, nothing is written.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.util.TurnPageResult;
import com.privenex.pool.HtmlTurnPage;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * <p>
 * 显示/执行页面上分页的标签.
 * <p>
 * <p>
 * 标签属性说明:
 * <li><code>location</code>：翻页标签所在的位置(值为down或up, 默认为下方显示)</li>
 */
public class TurnPageTag extends VdaJspTag {

	private static final long serialVersionUID = -6575961990923116323L;

    
    protected String location = null;
    
    public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

    /**
	 * 翻页对象
	 */
	private HtmlTurnPage turnPage = null;
    
    public int doStartTag() throws JspException {

        //设置输出流
        ResponseUtils.write( pageContext, getPageString() );
        return SKIP_BODY;
    }
    
    /**
     * 生成翻页部分的HTML, 没有记录时返回空串.
     *
     * @return String
     */
    private String getPageString() {

		try {
			turnPage = (HtmlTurnPage)RequestUtils.lookup(pageContext, "turn_page", null);
		}catch (Exception e) {
			e.printStackTrace();
		}

		String page="";

    	TurnPageResult turnPageSet = new TurnPageResult();

    	if (turnPage == null) {
    		turnPageSet.setCounter(0);
    		turnPageSet.setCurrentPageNO(1);
    		turnPageSet.setMaxPageNO(0);
    		turnPageSet.setPageSize(0);
    	} else {
    		turnPageSet.setCounter(turnPage.getCounter());
    		// A current page past the last one is clamped, and the clamped number is written back
    		// to the pool as currentpageno. For example, current 5 with max 3 shows page 3.
    		if(turnPage.getCurrentPageNO()>turnPage.getMaxPageNO()){
    			turnPageSet.setCurrentPageNO(turnPage.getMaxPageNO());
    			getPool().put("currentpageno",String.valueOf(turnPage.getMaxPageNO()));
    		}else{
    			turnPageSet.setCurrentPageNO(turnPage.getCurrentPageNO());
    		}
    		turnPageSet.setMaxPageNO(turnPage.getMaxPageNO());
    		turnPageSet.setPageSize(turnPage.getPageSize());
    	}
    	// Rendering errors are only printed, so the tag then writes whatever page held, which
    	// stays empty if the helper call failed.
    	try {
	        if(turnPageSet.getCounter()<=0)
	            return "";

	        // Only the exact value "up" selects the top layout. Null or any other value gives the
	        // bottom one.
	        if ("up".equals(location)) {
		    	page=getIncludes().turnPageUp(turnPageSet);
	        } else {
	        	page=getIncludes().turnPageBottom(turnPageSet);
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }

		return page;

    }

}
