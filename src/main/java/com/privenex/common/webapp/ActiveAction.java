/*
 * Base Struts action that copies the task, step and context request parameters into instance
 * fields and finds the logged-in user in the session. It sends the request to "timeout" when there
 * is no user and the request is not a login entry. Otherwise it delegates to the abstract
 * five-argument execute. Afterwards it commits, or only closes, the shared ESSPO.tranPersistent
 * transaction depending on task and step. Any throwable triggers a rollback and the error page.
 * The forward helpers put a Message into Struts global errors, and the error variants also call
 * restoreContext on the session user.
 */
package com.privenex.common.webapp;

import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSPO;
import com.privenex.common.util.Message;
import com.privenex.common.util.Paras;
import com.privenex.hibernate.PersistentTool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class ActiveAction extends Action {
	/**
	 * These fields hold the current request's parameters so subclasses can read them in their own
	 * execute.
	 */
	protected String task=null;
	protected String step=null;
	protected String context=null;

	public ActiveAction() {
		super();
	}

	/**
	 * Synchronized, so one instance handles one request at a time and the task, step and context
	 * fields stay consistent for the whole call.
	 */
	public synchronized ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// These local copies drive the commit decision below, independent of any later change to
		// the fields.
		String task=request.getParameter("task");
		String step=request.getParameter("step");
		this.task=task;
		this.step=step;
		context=request.getParameter("context");
		String _$isLogin=request.getParameter("_$isLogin");
		// A null parameter becomes "" so the equals check below cannot throw.
		_$isLogin=_$isLogin==null?"":_$isLogin;
		try {
			//解析session中的用户context信息
			HttpSession session = request.getSession(false);
			// getSession(false) creates no session, so a request without one has no user.
			UserContext user = session==null?null:(UserContext)session.getAttribute(Paras.get("session"));

			// Only the exact value "EnterFromLogin" bypasses this check. An ordinary request with
			// no session user returns "timeout" before any transaction handling.
			if (!_$isLogin.equals("EnterFromLogin") && user==null) {
				return mapping.findForward("timeout");
			}

			ActionForward curForward= execute(mapping,form,request,response,user);
			// A delete task commits whatever step is.
			if(null!=task&&task.length()>0&&task.equals("delete")){//提交
				ESSPO.tranPersistent.confirm();//提交
				ESSPO.tranPersistent.commit();
			}else if((null!=step&&step.length()>0&&!step.equalsIgnoreCase("init"))
					&&(task!=null&&task.length()>0)
					&&(task.equals("add")||task.equals("edit")||task.equals("new")
							||task.equals("xiangYin")||task.equals("guaQi")
							||task.equals("zhongZhi")||task.equals("jiaJi")
							||task.equals("weiTuo"))){
				// Example: task=edit with step=save commits. task=edit with step=INIT, or with no
				// step, falls through to close without commit.
				ESSPO.tranPersistent.confirm();//提交
				ESSPO.tranPersistent.commit();
			}else{
				// Every request that is neither a delete nor a non-init step of a listed task ends
				// here.
				PersistentTool.closeAllSession();//只是关闭，不提交
			}

			System.out.println("===========activeAction end===================");

			return curForward;
		}catch (Exception e) {
			// The error page gets the exception's message, which may be null.
			ESSPO.tranPersistent.rollback();
			e.printStackTrace();
			return forwardErrorPage(request, mapping, e.getMessage());
		} catch (Throwable e) {
			ESSPO.tranPersistent.rollback();
			e.printStackTrace();
			return forwardErrorPage(request, mapping, e.getMessage());
		}
	}

	/**
	 * user is null only on the login-entry path.
	 */
	public abstract ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception;

	public ActionForward forward(ActionMapping mapping, String pageName) {
		return mapping.findForward(pageName);
	}

	public ActionForward forward(ActionForward actionForward) {
		return actionForward;
	}

	/**
	 * Builds a forward from a path directly instead of looking one up in the mapping.
	 */
	public ActionForward forward(String pageName) {
		return new ActionForward(pageName);
	}

	public ActionForward forwardSuccessPage(HttpServletRequest request,
			ActionMapping mapping, Message message) {

		ActionErrors errors = new ActionErrors();
		// The message is stored under key "message" as a global error. The target page reads it
		// from the saved errors, just as the error variant does.
		errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("message", message));
		saveErrors(request, errors);
		return mapping.findForward("success");
	}

	public ActionForward forwardSuccessPage(HttpServletRequest request,
			ActionMapping mapping, String msg) {
		Message message = new Message(msg);
		return forwardSuccessPage(request, mapping, message);
	}

	public ActionForward forwardSuccessPage(HttpServletRequest request,
			ActionMapping mapping, String msg, String backUrl) {
		Message message = new Message(msg, backUrl);
		return forwardSuccessPage(request, mapping, message);
	}

	public ActionForward forwardSuccessPage(HttpServletRequest request,
			ActionMapping mapping, String msg, ActionForward backForward) {
		Message message = new Message(msg, backForward);
		return forwardSuccessPage(request, mapping, message);
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, Message message) {
		ActionErrors errors = new ActionErrors();

		errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("message", message));
		saveErrors(request, errors);
		try {
			HttpSession session = request.getSession(false);
			// With no session this throws, the empty catch swallows it, and the "error" forward
			// still happens.
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e1) {
		}
		return mapping.findForward("error");
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, String msg) {
		// The remaining overloads wrap their arguments in a Message and end in the Message
		// overload above.
		try {
			HttpSession session = request.getSession(false);
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e) {
		}
		Message message = new Message(msg);
		return forwardErrorPage(request, mapping, message);
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, String msg, Exception e) {
		try {
			HttpSession session = request.getSession(false);
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e1) {
		}
		Message message = new Message(msg, e);
		return forwardErrorPage(request, mapping, message);
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, String msg, String backUrl) {
		try {
			HttpSession session = request.getSession(false);
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e) {
		}
		Message message = new Message(msg, backUrl);
		return forwardErrorPage(request, mapping, message);
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, String msg, String backUrl, Exception e) {
		try {
			HttpSession session = request.getSession(false);
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e1) {
		}
		Message message = new Message(msg, backUrl, e);
		return forwardErrorPage(request, mapping, message);
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, String msg, ActionForward backForward) {
		try {
			HttpSession session = request.getSession(false);
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e) {
		}
		Message message = new Message(msg, backForward);
		return forwardErrorPage(request, mapping, message);
	}

	public ActionForward forwardErrorPage(HttpServletRequest request,
			ActionMapping mapping, String msg, ActionForward backForward,
			Exception e) {
		try {
			HttpSession session = request.getSession(false);
			UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
			if(null!=user)
				user.restoreContext();
		} catch (Exception e1) {
		}
		Message message = new Message(msg, backForward, e);
		return forwardErrorPage(request, mapping, message);
	}


	protected void addObjectToSession(HttpServletRequest request, String index, Object obj) {
		// Creates a session if needed. A null obj removes the attribute instead of storing null.
		HttpSession session = request.getSession(true);
		if(obj==null)
			session.removeAttribute(index);
		else
			session.setAttribute(index, obj);
	}

	protected Object getObjectFromSession(HttpServletRequest request, String index) {
		// Does not create a session, and returns null when none exists.
		HttpSession session = request.getSession(false);
		if(session!=null) {
			return session.getAttribute(index);
		}
		return null;
	}
}
