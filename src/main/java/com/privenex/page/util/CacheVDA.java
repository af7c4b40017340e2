/*
 * Holds one process-wide static map that any caller can read, replace or empty through static
 * methods; getInstance lazily creates a single instance that owns no state of its own.
 */
package com.privenex.page.util;

import java.util.HashMap;

public class CacheVDA {

	private static HashMap cache = new HashMap(10);
	private static CacheVDA _CacheVDA;
	private CacheVDA() {
	}
	
	public static CacheVDA getInstance(){
		if(_CacheVDA == null) _CacheVDA = new CacheVDA();
		return _CacheVDA;
	}
	
	public static HashMap getCache() {
		return cache;
	}
	public static void setCache(HashMap cache) {
		CacheVDA.cache = cache;
	}
	public static void clearCache() {
		CacheVDA.cache.clear();
	}
	
}
