/*
 * Queues SQL statements for the current thread and runs them together in one JDBC transaction.
 * begin stores the data-source path and a fresh list in thread-locals. updatePL expands a template
 * once per sequence number and appends the results to that list. end executes the list in order on
 * one connection, commits, and clears both thread-locals. begin must run on the same thread before
 * updatePL or end, because both read the list it creates.
 */
package com.privenex.astfc;

import com.privenex.engine.execute.element.ProcessExternalClass;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * 按线程缓存SQL，在end()中统一以事务提交
 */
public class Sql {
	public Sql() {
		WorkflowLog.userWrite("com.privenex.astfc init");
	}
	
    /**
     * Each thread sees only its own list, so concurrent workflows do not mix statements.
     */
    private static final ThreadLocal threadSqlSet = new ThreadLocal();//当前线程缓存的SQL
    private static final ThreadLocal threadDs = new ThreadLocal();//当前线程的数据源
    /**
     * 开启事务
     * @param ds 数据源
     * @return
     * @throws Exception
     */
    public String begin(String ds) throws Exception {
    	// The regex "\\\\" matches one backslash, so a path such as "cfg\db.xml" is stored as
    	// "cfg/db.xml".
    	threadDs.set(ds.replaceAll("\\\\", "/"));
        // A new list replaces any earlier one, so calling begin again drops statements that end
        // has not yet run.
        threadSqlSet.set(new Vector());
		return "1";
	}

    /**
     * 事物提交
     * @return 执行的SQL条数
     * @throws Exception
     */
	public String end() throws Exception {
        Connection conn = null;
        int count = 0;
		try {
			Vector vecSql = (Vector)threadSqlSet.get();
			String ds = (String)threadDs.get();
			PersistentTool tranPersistent = PersistentTool.getInstance(ds, false);
            conn = tranPersistent.getConnection();
            // With auto-commit off, all queued statements commit together or roll back together.
            conn.setAutoCommit(false);
            for (int i = 0; i < vecSql.size(); i++) {
                // Each statement gets its own Statement object, and the finally block closes it
                // even when execute throws.
                Statement stmt = conn.createStatement();
                try {
                String updateSql = vecSql.get(i).toString();
                WorkflowLog.userWrite(updateSql);
                stmt.execute(updateSql);
                } finally {
                stmt.close();
                }
            }
            count = vecSql.size();
            conn.commit();

			// The thread-locals are cleared only after a commit; after a failure they still hold
			// the same queue.
			threadSqlSet.set(null);
	    	threadDs.set(null);
		}catch (Exception e) {
			if(conn != null){
				// Rolls back only if a connection was obtained, then logs and rethrows the
				// exception.
				conn.rollback();
			}
			WorkflowLog.userWrite(e);
			throw e;
		} finally{
	    	if(conn != null){
				// This runs on success and on failure, so the connection leaves with auto-commit
				// turned back on.
				conn.setAutoCommit(true);
			}
	    }
        return count + "";
	}

    /**
     * 按序号区间批量生成更新SQL并记入缓存
     * @param sql 含{参数}占位符的SQL
     * @param minXhStr 起始序号
     * @param maxXhStr 截止序号
     * @return 记入缓存的SQL条数
     * @throws Exception
     */
    public String updatePL(String sql, String minXhStr, String maxXhStr) throws Exception {
    	DataPool pool = (DataPool)ProcessExternalClass.threadLocal.get();
    	// If begin was not called on this thread, this is null and the add below fails.
    	Vector vecSql = (Vector)threadSqlSet.get();
    	
    	int minXh = Integer.parseInt(minXhStr);
    	int maxXh = Integer.parseInt(maxXhStr);

        // Collects placeholder names in order; for "set a={name} where id={i}" the pieces give
        // para "name,i".
        String[] ts = sql.split("\\{");
        String para = "";
        for(int i=0;i<ts.length;i++){
            if (ts[i].indexOf("}") > -1) {
            	if (!para.equals("")) {
            		para += ",";
        		}
            	para += ts[i].split("\\}")[0];
            }
        	System.out.println(i + ":" + para);
        }
        String[] paras = para.split(",");
        int count = 0;

        try {
        	System.out.println("minXh=" +minXh + ",maxXh=" + maxXh + "sql=" + sql + "para=" + para);
            // The range is inclusive; if min is greater than max, nothing is queued and "0" is
            // returned.
            for (int i = minXh; i <= maxXh; i++) {
                String updateSql = sql;
                for (int j = 0; j < paras.length; j++) {
                	if (paras[j].equals("i")) {
                        updateSql = updateSql.replaceAll("\\{i\\}", i + "");
					} else {
						// Other names are read from the pool as name plus the sequence number, so
						// "name" at i=3 reads "name3". Single quotes are doubled, and
						// quoteReplacement keeps $ and \ literal in replaceAll.
						updateSql = updateSql.replaceAll("\\{" + paras[j] + "\\}", Matcher.quoteReplacement(pool.getString(paras[j] + i).replace("'", "''")));
					}
                }
                // Statements are only queued here; end executes them.
                vecSql.add(updateSql);
                count++;
            }
            WorkflowLog.userWrite(count + "条记录记入缓存");

		} catch (Exception e) {
            WorkflowLog.userWrite(e);
            throw e;
        }
        return count + "";
	}

}
