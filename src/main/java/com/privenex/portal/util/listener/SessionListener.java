/*
 * Handles HTTP session lifecycle events for logged-in users, whom it finds in each session under
 * the attribute name returned by Paras.get("session"). When a session is destroyed, it registers
 * the logout through SessionCtrl and removes every entry with the same login ID from the shared
 * UserContext.data list. It then clears the user's "datapool" attribute, commits a logout entry to
 * the user's log, and writes an info line naming the user or "Anonymous".
 */
package com.privenex.portal.util.listener;

import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.portal.ctrl.SessionCtrl;

import java.sql.SQLException;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * session的侦听器，主要用于获取session状态及改变状态。
 */
public class SessionListener implements HttpSessionListener {

	private static final Logger logger = Logger.getLogger(SessionListener.class);

	public void sessionCreated(HttpSessionEvent se) {

		HttpSession session = se.getSession();

		UserContext user = null;
		try {

			user = (UserContext) session.getAttribute(Paras.get("session"));
		} catch (Exception e) {

		}

		String userID = "Anonymous";

		if (user != null) {
			userID = user.getLoginID();
		}

	}

	public void sessionDestroyed(HttpSessionEvent se) {

		String sessionId = se.getSession().getId();

		HttpSession session = se.getSession();

		try {

			UserContext user = (UserContext) session.getAttribute(Paras.get("session")); // 获得登录的用户信息

			if (user != null) {

				SessionCtrl.logoutRegister(user.getOrgID(), user.getRoleID(), user.getOperID());

				// Locking the shared list stops concurrent session teardowns from shifting it
				// during the scan. The i-- after a removal rechecks the slot the next entry slid
				// into: removing index 2 of 5 moves old index 3 to index 2, which is tested next.
				synchronized (UserContext.data) {
				for (int i = 0; i < UserContext.data.size(); i++) {

					UserContext t = (UserContext) UserContext.data.get(i);
					if (user.getLoginID().equals(t.getLoginID())) {
						UserContext.data.remove(t);
						i--;
					}
				}
				}

				user.removeAttribute("datapool");

				user.writeLog("==============has logout!===================");
				user.commitLog();
			}

		} catch (java.lang.IllegalStateException ex) {
			ex.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// The user is read again here because the earlier variable is scoped to the try block, so
		// the closing log line gets the login ID even when a logout step above threw.
		UserContext user = null;
		try {

			user = (UserContext) session.getAttribute(Paras.get("session"));
		} catch (Exception e) {

		}

		String userID = "Anonymous";

		if (user != null) {
			userID = user.getLoginID();
		}

		logger.info("User:" + userID + " has logout!");
	}
}
