/*
 * Shared constants for pool key prefixes, expansion modes and the row-count key suffix.
 */
package com.privenex.pool;

public interface ResourcePool {
	// 表示扩展部份的前缀
	public final static String OUTFLAG = "_O.";

	public final static String VARFLAG = "=";

	// 表示扩展的行模式
	public final static char ROWEXPAND = 'R';

	// 表示扩展的双向模式
	public final static char BOTHEXPAND = 'B';

	public final static String ROWNUM = "_rownum";
}
