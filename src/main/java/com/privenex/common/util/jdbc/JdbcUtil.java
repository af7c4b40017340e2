/*
 * Runs SQL through connections from ConnectionFactory: execCallBack wraps a callback in a manual
 * transaction, committing on success and rolling back on any exception, and the execute and query
 * overloads build on it or on a caller's connection. Overloads given a data source name open and
 * close their own connection; overloads given a Connection leave it open for the caller. Checked
 * failures come back as RuntimeException.
 */
package com.privenex.common.util.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JdbcUtil {
	public static void execCallBack(String dataSourceName, JdbcCallback jcb) {
		Connection conn = null;
		try {
			// 创建数据源

			conn = ConnectionFactory.getConnection(dataSourceName);
			// With auto-commit off, everything the callback runs commits or rolls back together.
			conn.setAutoCommit(false);
			jcb.doCallBack(conn);
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
				// A failed rollback is thrown in place of the original exception.
				throw new RuntimeException("严重错误", e1);
			}
			throw new RuntimeException(e);
		} finally {
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {

				throw new RuntimeException("严重错误", e);
			}
		}

	}

	public static void execute(String dataSourceName, final String... sqls) {
		execCallBack(dataSourceName, new JdbcCallback() {
			public void doCallBack(Connection conn) throws Exception {
				execute(conn, sqls);
			}
		});
	}

	public static void execute(Connection conn, String... sqls) {
		Statement st = null;
		try {
			st = conn.createStatement();
			// Statements run in array order on one Statement; the first failure stops the rest,
			// and an empty array runs nothing.
			for (String sql : sqls) {

				st.executeUpdate(sql);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (Exception e) {
					throw new RuntimeException("严重错误", e);
				}
			}
		}
	}

	public static void query(String dataSourceName, String sql, JdbcRsCallback jrcb) {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection(dataSourceName);
			// Queries run with auto-commit on, so no commit step follows.
			conn.setAutoCommit(true);
			query(conn, sql, jrcb);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {

				throw new RuntimeException("严重错误", e);
			}
		}
	}

	public static void query(Connection conn, String sql, JdbcRsCallback jrcb) {
		Statement st = null;
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			jrcb.doCallBack(rs);
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (Exception e) {
					throw new RuntimeException("严重错误", e);
				}
			}
		}
	}
}
