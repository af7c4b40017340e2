/*
 * Receives the result set of a JdbcUtil.query call, which closes it after a normal return.
 */
package com.privenex.common.util.jdbc;

import java.sql.ResultSet;

public interface JdbcRsCallback {

	public void doCallBack(ResultSet rs) throws Exception;
}
