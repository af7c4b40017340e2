/*
 * Writes a hidden form field named identification_code that holds the _IS value from the session
 * user's data pool, and stores the same value as a session attribute.
 */
package com.privenex.common.taglib.html;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.pool.DataPool;

import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class InstanceidTag extends TagSupport{

	@Override
	public int doEndTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		HttpSession session = pageContext.getSession();
		
		 String userContextKey = Paras.get("session");
         // Needs a UserContext in the session under the key Paras.get("session"), and that context
         // must have a datapool attribute. If either is missing, the next dereference throws
         // NullPointerException.
         UserContext user = (UserContext) session.getAttribute(userContextKey);
		 		 
		 DataPool dataPool = (DataPool)user.getAttribute("datapool");
		 String instanceid=dataPool.getString("_IS");
		 
		 String obj="<input type=\"hidden\" name=\"identification_code\" value=\"" + instanceid + "\">";
		 
		 try {
			// A failed write is only printed, and the session attribute below is still set.
			out.println(obj);
		 } catch (IOException e) {
			e.printStackTrace();
		 }
		 session.setAttribute("identification_code", instanceid);
		 
		 return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {

		// The body is never rendered, and all output happens in doEndTag.
		return SKIP_BODY;
	}

}
