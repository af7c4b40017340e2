/*
 * Unit of work run on a JDBC connection inside JdbcUtil's transaction wrapper.
 */
package com.privenex.common.util.dao;

import java.sql.Connection;

public interface JdbcCallback {

	public void doCallBack(Connection conn) throws Exception;
	
}
