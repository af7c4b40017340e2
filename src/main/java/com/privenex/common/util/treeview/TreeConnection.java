/*
 * Holds a single JDBC Connection field, initially null; declares no methods.
 */
package com.privenex.common.util.treeview;

import java.sql.Connection;

public class TreeConnection {
	private Connection conn = null;
}
