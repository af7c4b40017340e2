/*
 * Abstract base servlet in which GET and POST both set a GBK HTML content type and hand the
 * request to perform, which subclasses implement. The helper methods forward to a page, redirect
 * to a URL, or show the shared success or error JSP with a Message. They work through the
 * session's UserContext, stored under the name from Paras.get("session"). Most of them clear its
 * "temppool" attribute; the error path instead copies workflow keys from temppool back into
 * "datapool" before clearing it.
 */
package com.privenex.page.view;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Message;
import com.privenex.common.util.Paras;
import com.privenex.pool.DataPool;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Title: 模块管理
 * </p>
 * <p>
 * Description: 引擎服务抽象类 编程需要实现perform(HttpServletRequest
 * request,HttpServletResponse response)方法来完成数据操作
 * </p>
 * 
 */
public abstract class Servlet extends HttpServlet {
	/**
	 * Target of forwardErrorPage.
	 */
	protected final String ERRORJSP = "/includes/jsp/engineError.jsp";
	/**
	 * Target of forwardSuccessPage and of the four-argument forward.
	 */
	protected final String SUCCESSJSP = "/includes/jsp/engineSuccess.jsp";
	
	/**
	 * Process the HTTP Get request
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Set before perform runs, so anything a subclass writes is encoded as GBK.
		response.setContentType("text/html;charset=GBK");
		perform(request, response);
	}
	/**
	 * Process the HTTP Post request
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html;charset=GBK");
		// Writes the WFS parameter to standard output on every POST, printing null when it is
		// absent.
		System.out.println(request.getParameter("WFS"));
		perform(request, response);
	}

	/**
	 * Main process.
	 */
	public abstract void perform(HttpServletRequest request,
			HttpServletResponse response);
	/**
	 * 转向到指定页面中
	 * @param request
	 * @param response
	 * @param page
	 */
	protected void forward(HttpServletRequest request,
			HttpServletResponse response, String page) {
		// A missing UserContext in the session does not stop the forward; a failure to forward
		// is printed and rethrown unchecked to the caller.
		try {
			HttpSession session = request.getSession();
			UserContext user = (UserContext) session
					.getAttribute(Paras.get("session"));
			if (user != null) {
				// Clearing temppool here means a later forwardErrorPage in the same session finds
				// nothing to restore and leaves datapool unchanged.
				user.setAttribute("temppool", null);
			}
			RequestDispatcher requestdispatcher = getServletContext()
					.getRequestDispatcher(page);
			requestdispatcher.forward(request, response);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 转向到指定url中
	 * @param response
	 * @param url
	 */
	protected void forwardDirect(HttpServletResponse response, String url) {
		// A failed redirect, for example on an already committed response, is only printed; the
		// caller continues and gets no signal.
		try {

			response.sendRedirect(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 跳转到成功页面
	 * @param request
	 * @param response
	 * @param msg
	 */
	public void forwardSuccessPage(HttpServletRequest request,
			HttpServletResponse response, String msg) {
		// This path dereferences the UserContext without a null check; with no user in the session
		// the resulting exception is caught and printed, and no page is forwarded.
		try {
			HttpSession session = request.getSession();
			UserContext user = (UserContext) session
					.getAttribute(Paras.get("session"));
			user.setAttribute("temppool", null);
			// The message link is a fixed relative path back to the waiting-task list.
			request.setAttribute("message", new Message(msg,
					"Flw_waittask.do?task=list&step=list"));
			RequestDispatcher requestdispatcher = getServletContext()
					.getRequestDispatcher(SUCCESSJSP);
			requestdispatcher.forward(request, response);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows the success page with a link built from the context path plus url, for example "/app"
	 * and "/x.do" giving "/app/x.do".
	 */
	public void forward(HttpServletRequest request,
			HttpServletResponse response, String msg, String url) {
		try {
			HttpSession session = request.getSession();
			UserContext user = (UserContext) session
					.getAttribute(Paras.get("session"));
			user.setAttribute("temppool", null);
			request.setAttribute("message", new Message(msg, request
					.getContextPath()
					+ url));
			RequestDispatcher requestdispatcher = getServletContext()
					.getRequestDispatcher(SUCCESSJSP);
			requestdispatcher.forward(request, response);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 跳转到失败页面
	 * @param request
	 * @param response
	 * @param msg
	 */
	public void forwardErrorPage(HttpServletRequest request,
			HttpServletResponse response, String msg) {
		try {
			HttpSession session = request.getSession();
			UserContext user = (UserContext) session
					.getAttribute(Paras.get("session"));
			// Without a UserContext both pools are null, so the restore block is skipped and only
			// the error page is shown.
			DataPool temppool = user == null ? null : (DataPool) user.getAttribute("temppool");
			DataPool pool = user == null ? null : (DataPool) user.getAttribute("datapool");
			// Copies the five workflow keys _WF, _VS, _ST, _IS and _BRANCHID into datapool, stores
			// it again and clears temppool, so a repeated call copies nothing.
			if (temppool != null) {
				pool.put("_WF", temppool.getString("_WF"));
				pool.put("_VS", temppool.getString("_VS"));
				pool.put("_ST", temppool.getString("_ST"));
                pool.put("_IS", temppool.getString("_IS"));
				pool.put("_BRANCHID", temppool.getString("_BRANCHID"));
				user.setAttribute("datapool", pool);
				user.setAttribute("temppool", null);
			}
			// The link returns the browser to the previous page instead of a fixed URL.
			request.setAttribute("message", new Message(msg, "javascript:history.back();"));
			RequestDispatcher requestdispatcher = getServletContext()
					.getRequestDispatcher(ERRORJSP);
			requestdispatcher.forward(request, response);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
