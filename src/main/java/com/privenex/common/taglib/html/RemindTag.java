/*
 * Renders an operator's reminder panels as iframes. When enabled, it queries the reminder
 * templates linked directly to the operator id. If there are none, it collects the operator's role
 * ids and queries the templates tied to those roles instead. It writes the configured blank lines
 * once, then for each template an optional bold title and an iframe whose source is the context
 * path plus the stored URL. Any failure is printed, and its message is written into the page.
 */
package com.privenex.common.taglib.html;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.includes.Includes;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class RemindTag extends TagSupport{
	/**
	 * When false, doStartTag writes nothing and skips the body. As a primitive it stays false
	 * until set.
	 */
	private boolean enable;
	private String operid;
	private String height="200";
	private String frameborder="0";
	/**
	 * Parsed as an integer at render time, where 0 writes no line breaks. A non-numeric value
	 * throws into the catch, and its message is written instead of the panels.
	 */
	private String blankline="1";
	private boolean showtitle=false;
	
	
	public boolean isShowtitle() {
		return showtitle;
	}
	public void setShowtitle(boolean showtitle) {
		this.showtitle = showtitle;
	}
	public String getBlankline() {
		return blankline;
	}
	public void setBlankline(String blankline) {
		this.blankline = blankline;
	}
	public String getFrameborder() {
		return frameborder;
	}
	public void setFrameborder(String frameborder) {
		this.frameborder = frameborder;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public boolean getEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public int doStartTag() throws JspException {
		if(!this.getEnable()){
			return SKIP_BODY;
		}
		
		JspWriter out = this.pageContext.getOut();
		try{
			if(this.operid==null){
				throw new Exception("没有获得操作员编号。");
			}
			// quotes doubled so the operator id stays inside the SQL literal
			String operidLiteral = this.getOperid().replace("'", "''");
			PersistentTool persistent = PersistentTool.getInstance("resources/workflow.cfg.xml");
			PageRoll pr = new PageRoll();
			String sql = "SELECT RT.RTNAME,RT.RTURL FROM PORTAL_REMINDTEMPLATE RT , PORTAL_REMINDTEMPLATERELATION RTR "
					+"WHERE RT.RTID=RTR.RTID AND RTR.OPERID='" + operidLiteral + "'";
			pr.setSql(sql);
			BaseBean[] beans = persistent.query(pr);
			if((beans==null||beans.length==0)){
				// Role ids come from both the role mapping table and the operator row, and union
				// drops duplicates between them. If there are no roles, nothing is rendered.
				String sql_role = "select ROLEID from PORTAL_OPERROLE where OPERID = '" + operidLiteral + "' union "
				+ "select ROLEID FROM PORTAL_OPER where OPERID = '" + operidLiteral + "'";
				pr.setSql(sql_role);
				BaseBean[] beans_role = persistent.query(pr);
				if(beans_role==null||beans_role.length==0){
					return SKIP_BODY;
				}
				String roles="";
				// Builds a quoted list with a trailing comma, which the next line strips; roles R1
				// and R2 give 'R1','R2', and then 'R1','R2'. beans_role is non-empty here, so the
				// substring end is never negative.
				for(int i=0;i<beans_role.length;i++){
					roles = roles + "'" + beans_role[i].get("ROLEID") + "',";
				}
				String where_roles = roles.substring(0, roles.length()-1);
				// distinct collapses the repeated rows the join yields when one template has
				// several relation rows.
				String sql_for_role = "SELECT distinct RT.RTNAME,RT.RTURL FROM PORTAL_REMINDTEMPLATE RT , PORTAL_REMINDTEMPLATERELATION RTR "
					+ "WHERE RT.RTID=RTR.RTID AND RT.ROLEID in ("+where_roles+")";
				pr.setSql(sql_for_role);
				BaseBean[] beans_for_role =persistent.query(pr);
				if(beans_for_role==null||beans_for_role.length==0){
					return SKIP_BODY;
				}
				int loop = Integer.valueOf(this.getBlankline()).intValue();
				for(int i=0;i<loop;i++){
					out.println("<br>");
				}
				for(int i=0;i<beans_for_role.length;i++){
					if(isShowtitle()){
						out.println("<b>" + beans_for_role[i].get("RTNAME") + "</b>");
					}
					String remindTag_url =(String)beans_for_role[i].get("RTURL");
					// Stored URLs hold <bq> where the query string needs &. The pattern has no
					// regex metacharacters, so replaceAll matches it literally.
					remindTag_url=remindTag_url.replaceAll("<bq>", "&");
						out.println("<iframe name=" + "\"" + beans_for_role[i].get("RTNAME")
								+ "\"" + " width=" + "\"" + "100%" + "\""
								+ " height=" + "\"" + this.getHeight() + "\""
								+ " marginwidth=" + "\"" + "0" + "\""
								+ " frameborder=" + "\"" + this.getFrameborder() + "\""
								+ " scrolling=" + "\"" + "auto" + "\""
								+ " src=" + "\"" + Includes.getContex() + "/" + remindTag_url + "\""
								+ "></iframe><br>");
				}
			}
			else{
				int loop = Integer.valueOf(this.getBlankline()).intValue();
				for(int i=0;i<loop;i++){
					out.println("<br>");
				}
				for(int i=0;i<beans.length;i++){
					if(isShowtitle()){
						out.println("<b>" + beans[i].get("RTNAME") + "</b>");
					}
					
					String remindTag_url =(String)beans[i].get("RTURL");
					remindTag_url=remindTag_url.replaceAll("<bq>", "&");
					out.println("<iframe name=" + "\"" + beans[i].get("RTNAME")
							+ "\"" + " width=" + "\"" + "100%" + "\""
							+ " height=" + "\"" + this.getHeight() + "\""
							+ " marginwidth=" + "\"" + "0" + "\""
							+ " frameborder=" + "\"" + this.getFrameborder() + "\""
							+ " scrolling=" + "\"" + "auto" + "\""
							+ " src=" + "\"" + Includes.getContex() + "/" + remindTag_url + "\""
							+ "></iframe><br>");
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			try {
				out.println(e.getMessage());
			} catch (IOException e1) {
			}
		}
		// TagSupport.doStartTag returns SKIP_BODY, so the body is skipped on every path.
		return super.doStartTag();
	}
}
