/*
 * Serves a page definition file as a downloadable Word document. perform decodes the request as
 * GBK and requires a filename parameter and a session user. It resolves the file to a canonical
 * path that must lie under the application root, then lets CreateWord parse it and write RTF
 * straight to the response stream. Failures forward to an error page with the exception message.
 */
package com.privenex.page.view.word;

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

/**
 * Word报表转换文件类
 * 
 */

public class WordServlet extends Servlet {

	/**
	 * 报表生成数据调用方法
	 * 
	 * @param req
	 * @param res
	 */
	public void perform(HttpServletRequest req, HttpServletResponse res) {

		try {
			// This must run before any getParameter call to affect how the parameters are decoded.
			req.setCharacterEncoding("GBK");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String file = req.getParameter("filename");

		if (file == null || file.trim().length() == 0) {
			forwardErrorPage(req, res, "请选择文件!");
			return;
		}
		try {

			HttpSession session = req.getSession();
			UserContext user = null;
			res.setContentType("application/msword");
			res.setHeader("Content-Disposition", "attachment; filename=export.doc");
			user = (UserContext) session.getAttribute(Paras.get("session"));

			if( user == null ){
				forward(req,res,"/includes/jsp/timeout.jsp");
				return;
			}

			ServletContext application = session.getServletContext();
			// Canonicalizing resolves ".." and links before the root check. The base gets a
			// trailing separator so that a sibling such as /app2 does not match a root of /app.
			String path = application.getRealPath(file);
			File fil = new File(path);
			path = fil.getCanonicalPath();
			String root = application.getRealPath("/");
			if (root != null) {
				String base = new File(root).getCanonicalPath();
				String prefix = base.endsWith(File.separator) ? base : base + File.separator;
				if (!path.equals(base) && !path.startsWith(prefix)) {
					forwardErrorPage(req, res, "请选择文件!");
					return;
				}
			}

			ServletOutputStream sos = null;
			sos = res.getOutputStream();
			CreateWord word = new CreateWord(req, user, sos);
			word.setXMLFile(path);
			word.parseFromXML();
			sos.close();
		} catch (SSException e) {
			e.printStackTrace();
			forwardErrorPage(req, res, "Exception:=" + e.getMessage());
		} catch (IOException e1) {
			e1.printStackTrace();
			forwardErrorPage(req, res, "Exception:=" + e1.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			forwardErrorPage(req, res, "Exception:=" + e.getMessage());
		}

	}
}
