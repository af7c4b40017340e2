/*
 * Stores and reads CheckData snapshots in table B_WF_CHECKDATA, keyed by the snapshot's Is value.
 * The comma-separated key list (Wtc) goes in SRCVAL and the data map goes in DATA as JSON text.
 * Snapshots are built from a data pool, or from a request first loaded into a new pool, with one
 * string value per listed key. saveToDatabase upserts by querying the id first, and
 * getFromDatabase rebuilds a snapshot from the stored row.
 */
package com.privenex.engine.util.transactioncheck;

import com.privenex.common.util.jdbc.JdbcCallback;
import com.privenex.common.util.jdbc.JdbcRsCallback;
import com.privenex.common.util.jdbc.JdbcUtil;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

/**
 * 用于CheckData的保存和读取
 *
 */
class CheckDataSerializableHelpor {

	public void saveToDatabase(final CheckData c) {
		final String cs = CheckData2String(c);
		final String qsql = " select * from B_WF_CHECKDATA where id = ? ";
		
		WorkflowLog.userWrite("getSql--querySql:" + qsql);
		
		JdbcUtil.execCallBack("resources/workflow.cfg.xml", new JdbcCallback() {
			public void doCallBack(Connection conn) throws Exception {

				// A one-element array is used because the anonymous callback can only capture
				// effectively final locals, yet it must report whether a row exists.
				final boolean[] isEx = new boolean[1];
				queryById(conn, qsql, c.getIs(), new JdbcRsCallback() {
					public void doCallBack(ResultSet rs) throws Exception {
						isEx[0] = rs.next();
					}
				});	

				String uSql = null;
				if (isEx[0]) {
					uSql = "update B_WF_CHECKDATA set srcval = ? ,data = ? where id = ? ";
				} else {
					uSql = "insert into B_WF_CHECKDATA (srcval,data,id) values (?,?,?) ";
				}
				
				WorkflowLog.userWrite("getSql--updateSql:" + uSql);
				PreparedStatement ps = conn.prepareStatement(uSql);
				try {
					// Both statements list srcval, data and id in the same order, so one set of
					// bindings serves the update and the insert.
					ps.setString(1, c.getWtc());
					ps.setString(2, cs);
					ps.setString(3, c.getIs());
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			}
		});
	}

	private static void queryById(Connection conn, String sql, String id, JdbcRsCallback callback) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			try {
				callback.doCallBack(rs);
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}

	public CheckData getFromDatabase(final String is) {
		
		final String sql = " select * from B_WF_CHECKDATA where id = ? ";
		
		WorkflowLog.userWrite("getFromDatabase--sql:" + sql);
		
		final CheckData c = new CheckData();

		final JdbcRsCallback rsCallback = new JdbcRsCallback() {
			public void doCallBack(ResultSet rs) throws Exception {
				if (rs.next()) {
					String cs = rs.getString("DATA");
					String2CheckData(c, cs);
					c.setIs(is);
					c.setWtc(rs.getString("SRCVAL"));
					WorkflowLog.userWrite("getFromDatabase--CheckData:" + c);
				}
			}
		};
		JdbcUtil.execCallBack("resources/workflow.cfg.xml", new JdbcCallback() {
			public void doCallBack(Connection conn) throws Exception {
				queryById(conn, sql, is, rsCallback);
			}
		});
		
		// When no row matches, this is the empty CheckData created above, with Is and Wtc never
		// set.
		return c;
	}

	public CheckData getFromRequest(String transaction_check,HttpServletRequest req) {
		/**
		 * 利用Load填充器进行填充
		 */
		DataPool pool = new DataPool();
		LoadPool lp = new LoadPool();
		lp.loadDataFromRequest(pool, req);
		System.out.println("pool =========== " + pool);
		CheckData c = getFromDataPool(transaction_check, pool);
		WorkflowLog.userWrite("getFromRequest--CheckData:" + c);
		return c;
	}

	public CheckData getFromDataPool(String transaction_check,DataPool pool) {
		// Keys are split on commas without trimming, so "amt, acct" reads the keys amt and "
		// acct".
		String[] keys = transaction_check.split(",");
		CheckData c = new CheckData();
		c.setIs(pool.getString("_IS"));
		c.setWtc(transaction_check);
		for (String key : keys) {
			c.put(key, pool.getString(key));
		}
		WorkflowLog.userWrite("getFromDataPool--CheckData:" + c);
		return c;
	}

	private String CheckData2String(CheckData c) {
		// Only the data map is serialised; Is and Wtc are stored in their own columns.
		return JSONObject.fromObject(c.getData()).toString();
	}

	@SuppressWarnings("unchecked")
	private CheckData String2CheckData(String s) {
		return String2CheckData(new CheckData(), s);
	}

	@SuppressWarnings("unchecked")
	private CheckData String2CheckData(CheckData c, String s) {
		// Parsed JSON entries are merged into the given CheckData, adding to or replacing any keys
		// it already holds.
		Map<String, Object> m = (Map)JSONObject.fromObject(s);
		c.putAll(m);
		return c;
	}

	public void saveToDatabase(CheckData c, MainContext workflowContext) {
		saveToDatabase(c);
	}
}
