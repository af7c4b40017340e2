/*
 * Consumes a query's ResultSet while its statement is still open.
 */
package com.privenex.common.util.dao;

import java.sql.ResultSet;

public interface JdbcRsCallback {

	public void doCallBack(ResultSet rs) throws Exception;
	
}
