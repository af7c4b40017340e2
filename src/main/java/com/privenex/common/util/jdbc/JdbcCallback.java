/*
 * Work that JdbcUtil.execCallBack runs on one connection inside a single transaction.
 */
package com.privenex.common.util.jdbc;

import java.sql.Connection;

public interface JdbcCallback {

	public void doCallBack(Connection conn) throws Exception;
}
