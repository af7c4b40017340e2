/*
 * Runs a SQL query and writes the rows into a DataPool under view-prefixed keys. The SQL first has
 * pool values substituted into it, then runs through a PageRoll, either paged or capped at a row
 * count, on a PersistentTool chosen by data-source config file. Lowercased column names are kept
 * in the colName field, which the query methods, the getPoolObj helpers and fieldExist share, so
 * an instance carries state from one call to the next. Paged queries need setHtmlTurnPage first
 * and write the page count back into it, and sessions are closed in finally blocks after each
 * query.
 */
package com.privenex.pool;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.StringUtil;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class PersistentPool {

	private PersistentTool persistentTool = null;

	/**
	 * Lowercased column names from the latest query; read by both getPoolObj helpers and narrowed
	 * by fieldExist.
	 */
	private Object[] colName;

	/**
	 * Page size taken from the record_num property, set on each executeQuery call.
	 */
	private int record_num = 0;

	// 页面传递的当前页数
	private HtmlTurnPage turnpage;

	/**
	 * 从数据库中查询记录集，填充数据池
	 * 
	 * @param pool
	 * @param viewId
	 *            表示将要填入数据池的域名
	 * @param sql
	 *            查询语句
	 * @param maxrows
	 *            查询出最大的纪录
	 * @param ispage
	 *            标志是否分页
	 * @param ds_name
	 *            标识连接的数据源名字
	 * @return 返回数据池
	 * @throws SSException
	 * @throws Exception
	 */
	public DataPool executeQuery(DataPool pool, String viewId, String sql,
			String maxrows, boolean ispage, String ds_name) throws SSException,
			Exception {

		try {
			// A leading "=" after trimming is stripped before parsing; both branches substitute
			// pool values into the statement.
			String tempsql = "";
			// 解析SQL中的表达式变量
			if (sql != null && sql.trim().startsWith("="))
				tempsql = ParseExpression.mathExp(pool, sql.substring(1));
			else
				tempsql = ParseExpression.mathExp(pool, sql);
			// An empty parse result counts as a bad statement: it is logged and the pool returned
			// unchanged, with no connection opened.
			if (tempsql.length() == 0) {
				WorkflowLog.userWrite("++SQL语句解析错误++:" + sql);
				return pool; // 语句有错误
			}
			tempsql = StringUtil.convertCodeSetISO(tempsql);
			// 建立数据库连接
			if (ds_name == null || ds_name.length() == 0) {
				// Without ds_name the default config resources/workflow.cfg.xml is used; otherwise
				// ds_name names a file under resources/.
				persistentTool = PersistentTool.getInstance(
						"resources/workflow.cfg.xml", false);
			} else {
				persistentTool = PersistentTool.getInstance("resources/"
						+ ds_name, false);
			}

			record_num = Integer.parseInt(ReadProperties
					.getString("record_num"));
			PageRoll pr = new PageRoll();
			pr.setSql(tempsql);
			// Paged queries take the current page from turnpage and the page size from record_num.
			// Otherwise maxrows caps the rows, 0 meaning no limit (Integer.MAX_VALUE), and
			// non-numeric maxrows throws NumberFormatException.
			if (ispage) {
				pr.setCurrentPage(turnpage.getCurrentPageNO());
				pr.setPageSize(record_num);
			} else {
				if (Integer.parseInt(maxrows) == 0)
					pr.setPageSize(Integer.MAX_VALUE);
				else
					pr.setPageSize(Integer.parseInt(maxrows));
			}
			BaseBean basebean[] = persistentTool.query(pr);
			// 获取列名
			colName = pr.getColNames();
			// Lowercased so that pool keys and bean lookups both use lowercase column names.
			for (int i = 0; i < colName.length; i++)
				colName[i] = colName[i].toString().toLowerCase();
			// 获得数据池的key=view_name+"_rownum"的值
			int topnum = pr.getTotalCount();
			// The total count is stored unless it is 0 or MAX_VALUE with rows fetched; then the
			// fetched row count is used, e.g. total 0 with 3 beans stores "3". A null result
			// always stores the total.
			if ((topnum != 0 && topnum != Integer.MAX_VALUE)
					|| basebean == null)
				pool.put(viewId + "_rownum", String.valueOf(topnum));
			else
				pool.put(viewId + "_rownum", String
						.valueOf(basebean.length));

			if (ispage) {
				int currentpage = turnpage.getCurrentPageNO();
				// Ceiling division: 23 records with page size 10 gives (23+9)/10 = 3 pages. The
				// current page is then clamped to the last page, so 0 records makes it 0; the
				// query itself already ran with the requested page.
				int temp = topnum + record_num - 1;
				int maxpagesize = temp / record_num;
				turnpage.setCounter(topnum);
				turnpage.setMaxpageNO(maxpagesize);
				if (maxpagesize < currentpage) {
					turnpage.setCurrentPageNO(maxpagesize);
				} else {
					turnpage.setCurrentPageNO(currentpage);
				}
			}
			// 填充数据池内容，扩展行的行号为从1开始的整数
			getPoolObj(pool, viewId, basebean);

			return pool;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			// SQL errors are wrapped in SSException after logging the pool, the original SQL text
			// and the message.
			SSException ssexception = new SSException(e);
			WorkflowLog
					.userWrite("SQLException--error--datapool:" + pool);
			WorkflowLog.userWrite("******查询数据库出错!SQL语句为******：" + sql);
			WorkflowLog
					.userWrite("---executeQuery---SQLException:：" + e);
			WorkflowLog.userWrite("---executeQuery---e.getMessage():：" + e.getMessage());
			throw ssexception;
		} catch (java.io.UnsupportedEncodingException e1) {
			// The encoding name only feeds the error message and is chosen by the is_gbk property.
			String encoding = "GBK";
			if (ReadProperties.getString("is_gbk").equals("n"))
				encoding = "ISO-8859-1";
			SSException ssexception = new SSException();
			ssexception.addDetail("不支持" + encoding + "编码字符集!");
			throw ssexception;
		} finally {
			// Sessions are closed on every exit, including the early return for an unparseable
			// statement.
			try {
				PersistentTool.closeAllSession();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从数据库中查询记录集，填充数据池
	 * 
	 * @param pool
	 * @param viewId
	 *            表示将要填入数据池的域名
	 * @param sql
	 *            查询语句
	 * @param fieldName
	 *            指定的横向扩展键值字段
	 * @param maxrows
	 *            查询出最大的纪录
	 * @param ds_name
	 *            标识连接的数据源名字
	 * @return 返回数据池
	 * @throws SSException
	 * @throws Exception
	 */
	public DataPool expandQuery(DataPool pool, String viewId, String sql,
			String fieldName, String maxrows, String ds_name)
			throws SSException, Exception {
		// Prepares the statement as executeQuery does, but without the empty-result check or
		// paging, and it overwrites sql with the parsed text.
		try {
			if (sql != null && sql.trim().startsWith("="))
				sql = ParseExpression.mathExp(pool, sql.substring(1));
			else
				sql = ParseExpression.mathExp(pool, sql);
			sql = StringUtil.convertCodeSetISO(sql);
			// 建立数据库连接
			if (ds_name == null || ds_name.length() == 0) {
				persistentTool = PersistentTool.getInstance(
						"resources/workflow.cfg.xml", false);
			} else {
				persistentTool = PersistentTool.getInstance("resources/"
						+ ds_name, false);
			}
			PageRoll pr = new PageRoll();
			pr.setSql(sql);
			if (Integer.parseInt(maxrows) == 0)
				pr.setPageSize(Integer.MAX_VALUE);
			else
				pr.setPageSize(Integer.parseInt(maxrows));
			BaseBean basebean[] = persistentTool.query(pr);
			// 获取列名
			colName = pr.getColNames();
			for (int i = 0; i < colName.length; i++)
				colName[i] = colName[i].toString().toLowerCase();
			// 获得数据池的key=view_name+"_rownum"的值
			int topnum = pr.getTotalCount();
			// Here _rownum always holds the reported total, with no fallback to the fetched row
			// count.
			pool.put(viewId + "_rownum", String.valueOf(topnum));
			pool = getPoolObj(pool, viewId, basebean, fieldName);

			return pool;
		} catch (SSException ssex) {
			// An SSException from the helper, such as a missing key field, is passed on unwrapped.
			throw ssex;
		} catch (java.sql.SQLException e) {
			SSException ssexception = new SSException(e);
			// If the failure came after conversion, sql already holds the parsed, converted
			// statement rather than the caller's text.
			ssexception.addDetail("查询数据库出错!SQL语句为：" + sql);
			throw ssexception;
		} catch (java.io.UnsupportedEncodingException e1) {
			String encoding = "gbk";
			if (ReadProperties.getString("is_gbk").equals("n"))
				encoding = "ISO-8859-1";
			SSException ssexception = new SSException();
			ssexception.addDetail("不支持" + encoding + "编码字符集!");
			throw ssexception;
		} finally {
			try {
				PersistentTool.closeAllSession();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 横向扩展填充数据池内容
	 * 
	 * @param pool
	 * @param viewId
	 * @param basebean
	 * @param fieldName
	 *            指定的横向扩展键值字段
	 * @return
	 * @throws SSException
	 * @throws SQLException
	 * @throws java.io.UnsupportedEncodingException
	 */
	private DataPool getPoolObj(DataPool pool, String viewId,
			BaseBean[] basebean, String fieldName) throws SSException,
			SQLException, java.io.UnsupportedEncodingException {
		// Horizontal expansion needs at least one key field; without one an SSException is thrown
		// before any pool write.
		if (fieldName == null || fieldName.length() == 0) {
			SSException ssex = new SSException();
			ssex.addDetail("数据集的类型为横向扩展，则扩展键值不能为空!");
			throw ssex;
		}
		String field[] = StringUtil.split(fieldName, ",");
		String poolName = "";
		String keyName = "";
		// With no rows, each column gets one empty placeholder, e.g. "v.amt[1]" -> "".
		if (basebean == null || basebean.length == 0) {
			for (int i = 1; i <= colName.length; i++) {
				poolName = viewId + "." + colName[i - 1].toString() + "[1]";
				pool.put(poolName, "");
			}
		} else {
			// Each row builds its key by joining the key-field values, each followed by a dot:
			// view v, fields "dept,year", row dept=A, year=2 and column amt give "v.A.2.amt[1]".
			// Rows with the same key values overwrite each other, and a null key value is
			// concatenated as the text null.
			for (int m = 0; m < basebean.length; m++) {
				for (int i = 0; i < colName.length; i++) {
					keyName = "";
					for (int j = 0; j < field.length; j++) {
						keyName = keyName + basebean[m].get(field[j].toString()) + ".";
					}
					poolName = viewId + "."
							+ keyName + colName[i].toString()
							+ "[1]";
					if (basebean[m].get(colName[i].toString()) == null) {
						pool.put(poolName, "");
					} else {
						pool.put(poolName, basebean[m].get(colName[i]
								.toString()).toString());
					}
				}
			}

		}
		return pool;

	}

	/**
	 * 校验表达式中的字段是否存在，若存在则将colName数组中对应值移除
	 * 
	 * @param field
	 */
	public void fieldExist(String field[]) throws SSException {
		// Each requested field must equal a column name exactly, and the first one not found
		// throws. Matches are removed from colName so horizontal expansion does not write key
		// columns as values. A field listed twice passes, because the check scans the unchanged
		// array while the second removal finds nothing.
		boolean isexist = false;
		ArrayList colNamelist = new ArrayList(Arrays.asList(colName));
		for (int x = 0; x < field.length; x++) {
			for (int i = 0; i < colName.length; i++) {
				if (colName[i].equals(field[x])) {
					isexist = true;
					colNamelist.remove(colName[i]);
					break;
				}
			}
			if (!isexist) {
				SSException e = new SSException();
				e.addDetail("指定的扩展键值\"" + field[x] + "\"在数据库中不存在!");
				throw e;
			}
			// Reset so that each field must find its own match.
			isexist = false;
		}
		colName = colNamelist.toArray();
	}

	/**
	 * 填充数据池内容，扩展行的行号为从1开始的整数
	 * 
	 * @param pool
	 * @param viewId
	 * @param basebean
	 * @return
	 * @throws SQLException
	 * @throws java.io.UnsupportedEncodingException
	 */
	private DataPool getPoolObj(DataPool pool, String viewId,
			BaseBean basebean[]) throws SQLException,
			java.io.UnsupportedEncodingException {
		// Rows are numbered from 1: with rows r1, r2 and columns id, name the keys are v.id[1],
		// v.name[1], v.id[2], v.name[2]. Null column values are stored as "", and an empty result
		// leaves the pool unchanged, writing no placeholders.
		int num = 1;
		String poolName = "";
		if (basebean == null || basebean.length == 0) {
			return pool;
		} else {
			for (int j = 0; j < basebean.length; j++) {
				for (int i = 0; i < colName.length; i++) {
					poolName = viewId + "."
							+ colName[i].toString() + "[" + num + "]";
					if (basebean[j].get(colName[i].toString()) == null) {
						pool.put(poolName, "");
					} else {
						pool.put(poolName, basebean[j].get(colName[i].toString())
								.toString());
					}
				}
				num++;
			}
		}
		return pool;
	}

	// 设置页面传递的翻页信息
	public void setHtmlTurnPage(HtmlTurnPage turnpage) {
		// Must be set before executeQuery runs with ispage true; that call reads the page number
		// from it and writes the counts back.
		this.turnpage = turnpage;
	}

}
