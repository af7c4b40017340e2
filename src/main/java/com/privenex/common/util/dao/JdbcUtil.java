/*
 * Runs JDBC work in one transaction on a connection from HibernateSessionFactory: auto-commit off,
 * callback, then commit. On failure it rolls back and rethrows the error unchecked. execute and
 * query each run one Statement and close it in a finally block, even when the call fails.
 */
package com.privenex.common.util.dao;

import com.privenex.hibernate.HibernateSessionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JdbcUtil {

	public static void execCallBack(String dataSourceName,JdbcCallback jcb){
		Connection conn=null;
		try {
			conn = HibernateSessionFactory.getConnection(dataSourceName, false);
			// Auto-commit is turned off so everything the callback does commits or rolls back
			// together.
			conn.setAutoCommit(false);
			jcb.doCallBack(conn);
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// conn is still null when obtaining the connection failed
				if(conn!=null) conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
				// A rollback failure is thrown in place of the original exception, which has
				// already been printed.
				throw new RuntimeException("\u4e25\u91cd\u9519\u8bef",e1);
			}
			throw new RuntimeException(e);
		} finally{
			try {
				if(conn!=null) 
					conn=null;
			} catch (Exception e) {
				throw new RuntimeException("\u4e25\u91cd\u9519\u8bef",e);
			}
		}
	}
	
	public static void execute(Connection conn,String sql) throws SQLException{
		Statement st=conn.createStatement();
		try {
			st.executeUpdate(sql);
		} finally{
			if(st!=null) st.close();
		}
	}
	
	/**
	 * The ResultSet is usable only inside the callback, because closing the statement afterwards
	 * also closes its result set.
	 */
	public static void query(Connection conn,String sql,JdbcRsCallback jrcb) throws Exception{
		Statement st=conn.createStatement();
		try {
			ResultSet rs=st.executeQuery(sql);
			jrcb.doCallBack(rs);
		} finally{
			if(st!=null) st.close();
		}
	}
	
}
