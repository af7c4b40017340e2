/*
 * Finishes an operator selection in two database phases. First it takes the engine context left in
 * the user session, confirms its cached SQL and commits. Then it replaces the current operator's
 * waiting task for the instance and step with one waiting task per chosen operator, stores the
 * serialized session data pool in FLW_SPOTDATA and commits again. A failure in either phase rolls
 * back and surfaces as SelectOperException.
 */
package com.privenex.engine.controller;

import com.privenex.engine.execute.WFConst;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Message;
import com.privenex.common.util.Paras;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.exception.DataPoolIOException;
import com.privenex.engine.exception.SelectOperException;
import com.privenex.engine.main.MainContext;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class HandlerSelectOperController extends AbstractController {

	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		UserContext user = (UserContext) request.getSession().getAttribute(Paras.get("session"));
		try {
			MainContext maincontext = (MainContext) (user.getAttribute("_MAIN_CONTEXT"));
			if (maincontext != null) {
				PersistentTool pt = maincontext.getPersistentTool();
				if (pt == null) {
					pt = PersistentTool.getInstance("resources/workflow.cfg.xml", true);// 创建一个新的连接
					Vector v = (Vector) maincontext.getUser().getAttribute("sqlcache");
					// With no tool on the context, a new one is opened and the session "sqlcache"
					// is merged in. When that cache has entries, the context's statements are
					// appended after them, so session [a, b] plus context [c] confirms [a, b, c].
					// When it is null or empty, the context's cache is confirmed alone.
					if (v != null && v.size() > 0) {
						Vector nv = maincontext.getSQLCache();
						for (int i = 0; i < nv.size(); i++) {
							v.add(nv.get(i));
						}
					} else
						v = maincontext.getSQLCache();
					PersistentTool.confirm(v);
				} else {
					PersistentTool.confirm(maincontext.getSQLCache());

				}
				// On a null context nothing is confirmed or committed, and control goes straight
				// to the selection phase.
				PersistentTool.commit();
			}
		} catch (Exception ex) {
			try {
				// Rollback errors are only printed, so the original failure is what reaches the
				// caller.
				PersistentTool.rollback();
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}
			throw new SelectOperException("选择操作员生成待办任务错误.", ex);
		} finally {
			// This runs even on failure, so a later request finds neither the cache nor the
			// pending context that SelectOperController also looks up.
			user.removeAttribute("sqlcache");
			user.removeAttribute("_MAIN_CONTEXT");
		}

		try {
			String instanceid = request.getParameter("_IS");
			String step = request.getParameter("_ST");
			String currentoper = user.getOperID();
			String alloper[] = request.getParameterValues("opers");
			PersistentTool persistenttool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
			BaseBean delbean = new BaseBean();
			delbean.setTableName("FLW_WAITTASK");
			// A non-numeric _IS throws here and rolls the phase back. Only the current operator's
			// task for this instance and step is removed.
			delbean.setWhereClause("INSTANCEID=" + sqlNumber(instanceid) + " AND FLOWSTEP='" + sqlString(step) + "'"
					+ " AND PERFORMER='" + sqlString(currentoper) + "'");
			persistenttool.delete(delbean);
			// The request must carry "opers". Without it alloper is null, and the loop's exception
			// rolls back the delete.
			for (int i = 0; i < alloper.length; i++) {
				BaseBean basebean = new BaseBean();
				basebean.setTableName("FLW_WAITTASK");
				// Each chosen operator becomes both owner and performer under a new key, with the
				// current operator kept as TRANSFERID.
				basebean.put("TASKNO", new Integer(KeyGen.getKey("FLW_WAITTASK", 3)));
				basebean.put("INSTANCEID", new Integer(instanceid));
				basebean.put("FLOWSTEP", step);
				basebean.put("STATUS", new Integer(WFConst.TASK_WAIT));
				basebean.put("BELONG_TO", alloper[i]);
				basebean.put("PERFORMER", alloper[i]);
				basebean.put("TASKMODEL", new Integer(215));
				basebean.put("TRANSFERID", currentoper);
				basebean.put("CREATE_DATE", Datelet.getCurrentDate());
				basebean.put("CREATE_TIME", Datelet.getCurrentTime());
				basebean.put("ACCEPTE_DATE", Datelet.getCurrentDate());
				basebean.put("ACCEPTE_TIME", Datelet.getCurrentTime());
				basebean.put("ACTIVATION_DATE", Datelet.getCurrentDate());
				basebean.put("ACTIVATION_TIME", Datelet.getCurrentTime());
				basebean.put("HASTENNUM", new Integer(0));
				basebean.put("HASTENDATE01", Datelet.getCurrentDate());
				basebean.put("HASTENTIME01", Datelet.getCurrentTime());
				basebean.put("HASTENDATE02", Datelet.getCurrentDate());
				basebean.put("HASTENTIME02", Datelet.getCurrentTime());
				persistenttool.add(basebean);
			}
			DataPool datapool = (DataPool) ((UserContext) request.getSession().getAttribute(Paras.get("session")))
					.getAttribute("datapool");
			// The count is set before serialization so the saved pool carries it; three chosen
			// operators give 3.
			datapool.put("_NODE_TASK_COUNT", new Integer(alloper.length));

			// 把数据总线保存到数据库
			java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream oos = null;
			try {

				oos = new java.io.ObjectOutputStream(bos);
				oos.writeObject(datapool);
				// close flushes the object stream so bos holds the whole pool before the update
				// below.
				oos.close();

			} catch (IOException e) {
				throw new DataPoolIOException("datapooliow", e);
			}
			BaseBean updateSpotData = new BaseBean();
			updateSpotData.setTableName("FLW_SPOTDATA");
			updateSpotData.put("SPOTDATA", bos);
			updateSpotData.setWhereClause("INSTANCEID=" + sqlNumber(instanceid) + "  AND FLOWSTEP='" + sqlString(step)
					+ "'");
			persistenttool.update(updateSpotData);
			// One commit makes the delete, each insert and the spot-data update durable together.
			PersistentTool.commit();
		} catch (Exception e) {
			try {
				PersistentTool.rollback();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			throw new SelectOperException("选择操作员生成待办任务错误.", e);
		}
		com.privenex.common.util.Message message = new com.privenex.common.util.Message("选择人员生成待办任务完毕！",
				"Flw_waittask.do?task=list&step=list");
		return new ModelAndView("includes/jsp/engineSuccess.jsp", "message", message);
	}

	// 拼入SQL的数字值，非数字时抛出异常
	private static String sqlNumber(String value) {
		// The value is trimmed and parsed as a long, so only an integer reaches the SQL. " 0042 "
		// becomes "42", while "4a" throws NumberFormatException.
		return value == null ? null : String.valueOf(Long.parseLong(value.trim()));
	}

	// 拼入SQL的字符串值，转义单引号
	private static String sqlString(String value) {
		// Each single quote is doubled so the value stays inside its quoted literal: "a'b" becomes
		// "a''b".
		return value == null ? null : value.replace("'", "''");
	}
}
