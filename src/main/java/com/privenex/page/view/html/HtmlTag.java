/*
 * JSP tag that renders HTML from an XML page definition named by its filename attribute. doEndTag
 * resolves that filename to a file path and passes it to HtmlModel. It also passes the request,
 * the session's UserContext, the session and the page writer, then writes getHtml into the page.
 * Failures are printed into the page rather than thrown.
 */
package com.privenex.page.view.html;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.Paras;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.StringUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 根据XML文件生成HTML内容的标签
 */
public class HtmlTag extends TagSupport {
    private String name = null;
    private String filename = null;
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
     * @return String
     */
    public String getFilename() {
        return filename;
    }

    /**
     * @param filename The filename to set.
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    public HtmlTag() {
    }

    @Override
    public int doStartTag() throws JspTagException {
        // The start tag does no work; all reading and output happen in doEndTag.
        return 5;
    }


    @Override
    public int doEndTag() throws JspTagException {
        JspWriter out = pageContext.getOut();
        String path = "";
        ServletContext application=pageContext.getServletContext();
        ServletRequest req=pageContext.getRequest();
        HtmlModel html=null;
        UserContext user=null;
        //从会话中取出用户的对象和数据池
        user = (UserContext) pageContext.getSession().getAttribute(Paras.get(
                "session"));
        // Without a session user the tag prints a timeout message in place of the content.
        if (user == null) {
        		try {
					out.print("系统链接超时，请重新登录!");
				} catch (IOException e1) {
					e1.printStackTrace();
				}        		
            return 1;
        }
        try {
        	// A non-empty vdapath property takes priority: the filename is appended with each /
        	// turned into \, so base C:\pages and filename /a/b.xml give C:\pages\a\b.xml;
        	// otherwise the servlet context maps the filename.
        	if (ReadProperties.getString("vdapath")==null || ReadProperties.getString("vdapath").length()==0) {
        		path=application.getRealPath(filename);
        	}else{
        		path=ReadProperties.getString("vdapath")+StringUtil.replace(filename,"/","\\");
        	}
        	html=new HtmlModel(req,user,pageContext.getSession(),out);
        	// HtmlModel receives both the filename as written in the tag and the resolved path.
        	html.setFilename(filename);
        	File fil=new File(path);
        	path=fil.getCanonicalPath();
			html.setXMLFile(path);
			html.parseFromXML();
			out.write(html.getHtml());
        } catch (IOException e) {
            e.printStackTrace();
        }catch (SSException e) {
        	e.printStackTrace();
        	try {
				out.print(e.getDetail());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        }catch (Exception e) {
        		e.printStackTrace();
        		try {
					out.print(e.getMessage());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
        }
        return 1;
    }
}
