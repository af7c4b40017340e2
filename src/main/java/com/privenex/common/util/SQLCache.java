/*
 * Keeps, for each configured SQL statement, a map from the first column of every result row to its
 * second. reload reads the count and the statements through ReadSQLCache, registers a map for each
 * statement and fills it by running the query. Lookups match the exact SQL text.
 */
package com.privenex.common.util;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.HashMap;

public class SQLCache {
	private static HashMap cache = new HashMap();
	
	public static boolean isCache(String sql){
		HashMap m = (HashMap)cache.get(sql); 
		if(m !=null && m.size()!=0){
			return true;
		} else
			return false;
	}
	
	public static HashMap getSQLCache(String sql){
		return (HashMap)cache.get(sql);
	}
	
	public static void reload(){
		// A missing count key makes parseInt throw NumberFormatException. Keys start at 1, so a
		// count of 2 reads sql_cache.1 and sql_cache.2.
		int sqlCount =  Integer.parseInt(ReadSQLCache.getString("count_sql_cache"));
		String sql = "";
		for(int i=0; i<sqlCount; i++){
			HashMap sqlCache = new HashMap();
			sql = ReadSQLCache.getString("sql_cache."+(i+1));
			// The map is registered before it is filled, so a failed query leaves an empty entry,
			// for which isCache returns false.
			cache.put(sql,sqlCache);
			setSQLCache(sql, sqlCache);
		}
	}

	// fills the cache with the first column as key and the second as value
	private static void setSQLCache(String sql, HashMap sqlcache) {
		try{
			String sqldatasource = ReadSQLCache.getString("sqldatasource");
			PersistentTool persistenttool
				= PersistentTool.getInstance("resources/"+sqldatasource,false);
			PageRoll pr = new PageRoll();
			pr.setSql(sql);
			BaseBean beans[] = persistenttool.query(pr);
			if(beans!=null && beans.length>=0){
				BaseBean bean = null;
				for (int i=0; i<beans.length; i++) {
					bean = beans[i];
					// A later row with the same first column overwrites the earlier value.
					sqlcache.put(bean.get(0),bean.get(1));
				}
				PersistentTool.closeAllSession();
			} else
				throw new RuntimeException("执行sql出错,sql为："+sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public static void main(String[] args) {
		SQLCache.reload();
		System.out.println(SQLCache.isCache("SELECT SYSTEMID,ITEMVAL FROM MULTILEVELDIC"));
		System.out.println(SQLCache.isCache("SELECT SYSTEMID,ITEMVALFROM MULTILEVELDIC"));
	
	}
}
