package com.privenex.common.treedic;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.ESSPO;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class DBOpr {

	private ResultSet rs;
	private Statement stm;
	private Connection conn;

	private HashMap keyValueMapping;

	// Sets the connection used by update, commit and rollback
	public void setConnection(Connection paConn) {
		conn = paConn;
	}

	// Query the select statement & return a list of results:
	// one list of trimmed values per row, or the trimmed value itself
	// when the result has a single column
	public ArrayList query(String paSQL) throws Exception {
		ArrayList value = new ArrayList();
		try {
			PageRoll roll = new PageRoll();
			roll.setSql(paSQL);
			BaseBean[] baseBeans = ESSPO.commonPersistent.query(roll);
			Object[] colNames = null;
			// A null result gives an empty list and leaves keyValueMapping as it was from the
			// previous query.
			if (baseBeans != null) {
				// Column order comes from the first row's key set and is reused for every row, so
				// each row list and keyValueMapping share the same index order.
				colNames = baseBeans[0].getHashMap().keySet().toArray();
				this.keyValueMapping = new HashMap();
				for (int i = 0; i < colNames.length; i++)
					keyValueMapping.put(new Integer(i), colNames[i]);
				for (int i = 0; i < baseBeans.length; i++) {
					BaseBean curBean = baseBeans[i];
					// With two or more columns each row becomes a list; with one column the bare
					// value is added, so callers must cast to the shape they expect.
					if (colNames.length >= 2) {
						ArrayList curvec = new ArrayList();
						for (int j = 0; j < colNames.length; j++) {
							Object o = curBean.get((String) colNames[j]);
							if (o == null)
								curvec.add("");
							else
								curvec.add(o.toString().trim());
						}
						value.add(curvec);
					} else {
						Object o = curBean.get((String) colNames[0]);
						if (o == null)
							value.add("");
						else
							value.add(o.toString().trim());
					}
				}
			}
			return value;
		} catch (SQLException e) {
			throw e;
		}
	}

	// Insert/Update/Delete from the db
	public int update(String paSQL) throws SQLException {
		try {
			// Updates go through the connection given to setConnection, while query goes through
			// ESSPO.commonPersistent.
			stm = conn.createStatement();
			return stm.executeUpdate(paSQL);
		} catch (SQLException e) {
				throw e;
		} finally {
			if (stm != null)
				stm.close();
		}
	}

	// Commit & RollBack the trans
	public void commit() throws SQLException {
		conn.commit();
	}

	public void rollback() throws SQLException {
		conn.rollback();
	}

	// Returns the column index to column name mapping of the last query
	public HashMap getKeyValueMapping() {
		return keyValueMapping;
	}

	public void setKeyValueMapping(HashMap keyValueMapping) {
		this.keyValueMapping = keyValueMapping;
	}

}
