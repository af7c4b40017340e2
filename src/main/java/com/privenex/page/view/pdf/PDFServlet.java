/*
 * Serves a PDF download built from the form XML file named by the filename parameter. perform
 * checks the parameter and the session user, confines the resolved file to the web application
 * root, then has CreatePDF parse the file and write the PDF straight into the response stream;
 * failures go to an error page.
 */
package com.privenex.page.view.pdf;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.Paras;
import com.privenex.page.view.Servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PDFServlet extends Servlet {

	public void perform(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			request.setCharacterEncoding("GBK");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		String file = request.getParameter("filename");
		if (file == null || file.trim().length() == 0)
		{

			forwardErrorPage(request, response, "请选择文件!");
			return;
		}
		try
		{
			HttpSession session = request.getSession();
			UserContext user = null;

			response.setContentType("application/pdf");

			response.setHeader("Content-Disposition","attachment; filename=export.pdf");

			// 检测session是否有效
			user = (UserContext) session.getAttribute(Paras.get("session"));
			if (user == null)
			{
				// 转向超时页面
				forward(request, response, "/includes/jsp/timeout.jsp");
				return;
			}
			ServletContext application=session.getServletContext();
			String path=application.getRealPath(file);
			String root=application.getRealPath("/");
			if (path == null || root == null)
			{
				forwardErrorPage(request, response, "请选择文件!");
				return;
			}
			// Canonical paths resolve '..' and links, so a filename such as '/../conf/x.xml' ends
			// outside the root and is refused; the trailing separator also rejects a sibling
			// folder whose name merely starts with the root's name.
			File fil=new File(path);
			path=fil.getCanonicalPath();
			String rootPath=new File(root).getCanonicalPath();
			String rootPrefix=rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
			if (!path.startsWith(rootPrefix))
			{
				forwardErrorPage(request, response, "请选择文件!");
				return;
			}
			ServletOutputStream sos = null;
			sos = response.getOutputStream();
			CreatePDF pdf = new CreatePDF(request, user, sos);

			// setXMLFile must come before parseFromXML, which reads that file with the same
			// instance that renders it.
			pdf.setXMLFile(path);
			pdf.parseFromXML();
			sos.close();
		} catch (SSException e)
		{
			e.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e.getMessage());
			return;
		} catch (IOException e)
		{
			e.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e.getMessage());
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e.getMessage());
			return;
		}

		
	}
}
