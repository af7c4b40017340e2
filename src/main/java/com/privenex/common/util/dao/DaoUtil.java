/*
 * Runs SQL queries and transactional callbacks through PersistentTool. A query wraps its SQL in a
 * PageRoll and returns BaseBean rows. A callback is followed by a commit on success, or a rollback
 * on any Throwable, and the error is then rethrown unchecked.
 */
package com.privenex.common.util.dao;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.SQLException;

public class DaoUtil {

	private DaoUtil(){}
	
	public static BaseBean[] query(String dataSourceName,String sql){
		return query(PersistentTool.getInstance(dataSourceName, false), sql);
	}
	
	public static BaseBean[] query(PersistentTool pt,String sql){
		PageRoll pr=new PageRoll();
		pr.setSql(sql);
		try {
			return pt.query(pr);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	public static void execCallBack(String dataSourceName,DaoCallback dcb){
		PersistentTool pt=PersistentTool.getInstance(dataSourceName, true);
		execCallBack(pt, dcb);
	}
	
	/**
	 * Commit and rollback here use the static PersistentTool methods, not the passed pt;
	 * jdbctxExecCallBack instead uses pt's own connection.
	 */
	public static void execCallBack(PersistentTool pt,DaoCallback dcb){
		try {
			dcb.doCallBack(pt);
			PersistentTool.commit();
		} catch (Throwable e) {
			try {
				PersistentTool.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
				throw new RuntimeException(e1);
			}
			throw new RuntimeException(e);
		}
	}
	
	public static void jdbctxExecCallBack(PersistentTool pt,DaoCallback dcb){
		try {
			dcb.doCallBack(pt);
			pt.getConnection().commit();
		} catch (Throwable e) {
			try {
				pt.getConnection().rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
				throw new RuntimeException(e1);
			}
			throw new RuntimeException(e);
		}
	}
	
}
