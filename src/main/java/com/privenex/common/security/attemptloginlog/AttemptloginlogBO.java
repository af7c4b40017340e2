/*
 * Builds SQL conditions for the ATTEMPTLOGINLOG table and runs them through a single
 * AttemptloginlogPO that each BO instance owns. Every method sets the where clause, and where
 * needed the form bean, on that PO before calling it, so the order of those calls matters.
 * isPasswordTempLocked counts the current day's attempts for a login and compares the count
 * against MAX_ERROR_LOG.
 */
package com.privenex.common.security.attemptloginlog;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.po.ESSPO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.hibernate.databean.DataBaseType;

import org.apache.log4j.Logger;

public class AttemptloginlogBO extends ESSBO {
	/**
	 * Shared by every method of this BO. Each call replaces the PO's where clause.
	 */
	AttemptloginlogPO po = new AttemptloginlogPO();
	private Logger logger;
	public static final int MAX_ERROR_LOG = 5;

	public AttemptloginlogBO() {
		logger = Logger.getLogger(getClass());
	}

	// Doubles single quotes so a value cannot close the SQL string literal
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		// For example, O'Neil becomes O''Neil. A null value is returned unchanged.
		return value.replace("'", "''");
	}

	public boolean isPasswordTempLocked(String loginID) throws Exception {
		String sql = "";
		// The date test is chosen by database type. Sybase compares LOGINDATE to GETDATE(), while
		// other databases compare DATE(LOGINDATE) to CURRENT DATE.
		if (ESSPO.commonPersistent.getDBStyle() == DataBaseType.SYBASE)
			sql = "	SELECT COUNT(*) "
					+ " FROM ATTEMPTLOGINLOG WHERE LOGINDATE ="
					+ " GETDATE() AND LOGINID = '" + escapeSql(loginID) + "'";
		else
			sql = "SELECT COUNT(*) "
					+ " FROM ATTEMPTLOGINLOG WHERE DATE( LOGINDATE ) = CURRENT DATE AND LOGINID = '"
					+ escapeSql(loginID) + "'";
		Result rslt = po.queryResult(sql);
		// Locked only when the counter is strictly greater than MAX_ERROR_LOG, so a counter of 6
		// locks and a counter of 5 does not.
		if (rslt.getCounter() > MAX_ERROR_LOG) {
			return true;
		} else {
			return false;
		}
	}

	public int add(AttemptloginlogFormBean bean) throws Exception {
		po.setAttemptloginlogForm(bean);
		return po.add();
	}

	public int remove(String[] ids) throws Exception {
		String whereClause = "";
		for (int i = 0; i < ids.length; i++) {
			if (!whereClause.equals(""))
				whereClause += " or ";
			// Each id is split on its comma into a key pair. For ids {"a,t1","b,t2"} this builds
			// LOGINID='a' and LOGINDATE='t1' or LOGINID='b' and LOGINDATE='t2', and because AND
			// binds tighter than OR each pair is matched together. An id with no comma throws
			// ArrayIndexOutOfBoundsException.
			whereClause += "LOGINID='" + escapeSql(ids[i].split(",")[0]) + "'";
			whereClause += " and ";
			whereClause += "LOGINDATE='" + escapeSql(ids[i].split(",")[1]) + "'";
		}
		po.setWhereClause(whereClause);
		return po.delete();
	}

	public Result query(int pageNO, AttemptloginlogFormBean bean)
			throws Exception, Exception {
		String whereClause = "";
		Object loginid = bean.getLoginid();
		Object logindate = bean.getLogindate();
		// loginid is matched with LIKE, and both filters are applied through SQLUtility. Results
		// are ordered by key and paged 10 per page.
		whereClause = SQLUtility.addLikeClause(whereClause, "LOGINID", loginid);
		whereClause = SQLUtility.addWhereClause(whereClause, "LOGINDATE",
				logindate, true);
		po.setWhereClause(whereClause);
		po.setOrderBy("LOGINID,LOGINDATE");
		po.setResultPage(10, pageNO);
		return po.queryResult();
	}

	public int update(AttemptloginlogFormBean bean) throws Exception {
		String whereClause = "";
		// The Flag fields carry the row's original key, which lets the new loginid and logindate
		// replace it.
		Object loginid = bean.getLoginidFlag();
		Object logindate = bean.getLogindateFlag();
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "LOGINID",
				loginid);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "LOGINDATE",
				logindate, true);
		po.setWhereClause(whereClause);
		po.setAttemptloginlogForm(bean);
		return po.update();
	}

	public AttemptloginlogFormBean retrieveForm(AttemptloginlogFormBean bean)
			throws Exception {
		String whereClause = "";
		Object loginid = bean.getLoginid();
		Object logindate = bean.getLogindate();
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "LOGINID",
				loginid);
		whereClause = SQLUtility.addWhereClauseKey(whereClause, "LOGINDATE",
				logindate, true);
		po.setWhereClause(whereClause);
		return (AttemptloginlogFormBean) po.retrieveForm();
	}
}
