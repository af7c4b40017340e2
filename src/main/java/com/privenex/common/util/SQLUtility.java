/*
 * Builds pieces of SQL WHERE text as plain strings, with no shared state. spellSQL turns an array
 * of values into one condition: a bracketed OR of LIKE prefix tests, an IN list, or a single
 * equality. The addWhereClause, addLikeClause and addWhereClauseKey methods each build one
 * condition and join it to the existing condition text with " and ". Values placed between quote
 * characters pass through quoteLiteral, which doubles that quote character inside the value;
 * unquoted values are inserted as their toString text.
 */
package com.privenex.common.util;

import com.privenex.common.exp.MalformedInputException;

/**
 * 生成SQL语句的工具类
 */
public class SQLUtility {
	
	/**
	 * 将数组扩展成SQL子查询语句（like时用or连接，否则用in或=）
	 * @param ary String[]
	 * @param field String
	 * @param like boolean
	 * @param separator String (' or ")
	 * @return String
	 */
	public static String spellSQL(String[] ary,String field,boolean like,String separator){
		// The 50 is only a starting capacity; the buffer grows as needed.
		StringBuffer sql = new StringBuffer(50);
		// If ary is null or empty, or field is null, the result is an empty string, so callers
		// must check for that before joining it to other conditions.
		if(ary != null && ary.length > 0 && field != null){
			if(like){
				sql.append("(");
				// The % goes only after the value, so each element is a starts-with test: field
				// name, separator ' and {"ab","c"} give (name like 'ab%' or name like 'c%').
				sql.append(field).append(" like ").append(separator).append(quoteLiteral(ary[0], separator)).append("%").append(separator);
				for(int i=1;i<ary.length;i++){
					sql.append(" or ");
					sql.append(field).append(" like ").append(separator).append(quoteLiteral(ary[i], separator)).append("%").append(separator);
				}
				sql.append(")");
			}else{
				sql.append(field);
				// One element gives "field = 'x'" instead of a one-item IN list; {"a","b"} gives
				// field in ('a','b').
				if(ary.length != 1){
					sql.append(" in (").append(separator).append(quoteLiteral(ary[0], separator)).append(separator);
					for(int i=1;i<ary.length;i++){
						sql.append(",");
						sql.append(separator).append(quoteLiteral(ary[i], separator)).append(separator);
					}
					sql.append(")");
				}else{
					sql.append(" = ").append(separator).append(quoteLiteral(ary[0], separator)).append(separator);
				}
			}	
		}
		return sql.toString();
	}

	/**
	 * 将值中出现的引号字符重复一次，使其在引号包装的SQL字面量中保持为普通字符
	 */
	private static String quoteLiteral(String value, String quote) {
		// A null value, or a null or empty quote, is returned unchanged; otherwise O'Neil with '
		// becomes O''Neil.
		if (value == null || quote == null || quote.length() == 0) {
			return value;
		}
		return value.replace(quote, quote + quote);
	}
	
	/**
	 * 如果已经有查询条件，向sql查询语句中追加where查询条件
	 * 
	 * @param where
	 *            sql查询语句
	 * @param clause
	 *            查询条件
	 */
	public static String addWhereClause(String where, String clause) {
		// A null or whitespace-only where counts as empty, so the clause alone is returned;
		// otherwise " and " and a trailing space are added, e.g. "a=1" and " b=2" give "a=1 and
		// b=2 ".
		if (where != null && !where.trim().equals("")) {
			where = where + " and " + clause + " ";
		} else {
			where = clause;
		}
		return where;
	}
	
	/**
	 * 向sql查询语句中追加查询条件 例如addWhereClause("","name","test")
	 * 
	 * @param where
	 *            sql查询语句
	 * @param value
	 *            追加的查询条件
	 * @param appendQuotes
	 *            是否加入引号
	 * @exception MalformedInputException
	 */
	public static String addWhereClause(String where, String columnName,
			Object value, boolean appendQuotes)
			throws MalformedInputException {
		// A blank column name throws before the value is looked at.
		if (columnName == null || columnName.trim().equals("")) {
			throw new MalformedInputException("数据表列名不成为空");
		}
		// A null or blank value adds nothing, and where comes back unchanged.
		if (value != null && !value.toString().trim().equals("")
				&& value.toString().length() != 0) {
			// A value that is exactly "$$$$" is dropped after two console lines; where comes back
			// unchanged.
			if (value.toString().equals("$$$$")) {
				System.out.println("SQLUtility：addWhereClause！！！！查询条件中出现$$$$,系统将忽略掉此查询条件！！！！"); 
				System.out.println("columnName:"+columnName);
				return where;
			}
			String clause = " " + columnName + " = ";
			// In quoted mode the value is wrapped in single quotes with inner quotes doubled;
			// otherwise its text goes in bare between spaces, so ("", "price", 200, false) gives "
			// price =  200 ".
			if (appendQuotes) {
				clause = clause.concat("'").concat(quoteLiteral(value.toString(), "'")).concat("'");
			} else {
				clause = clause.concat(" ").concat(value.toString()).concat(" ");
			}
			return addWhereClause(where, clause);
		}
		return where;
	}
	
	/**
	 * 例如addWhereClause("","prd_price",null,new
	 * Double(200),false)返回：prd_price <= 200
	 * 
	 * @exception MalformedInputException
	 */
	public static String addWhereClause(String where, String columnName,
			Object value1, Object value2, boolean appendQuotes)
			throws MalformedInputException {
		// tj stays null until the lower bound is added, and later steps use that null to tell
		// whether to build on where or on tj.
		String clause = null;
		String tj = null;
		if (columnName == null || columnName.trim().equals("")) {
			throw new MalformedInputException("数据表列名不成为空");
		}
		// Each bound is optional: a blank value1 or value2 leaves that side out, giving a
		// one-sided range.
		if (value1 != null && !value1.toString().trim().equals("")) {
			if (value1.toString().equals("$$$$")) {
				System.out.println("SQLUtility：addWhereClause！！！！查询条件1中出现$$$$,系统将忽略掉此查询条件！！！！"); 
				System.out.println("columnName:"+columnName);
				return where;
			}
			clause = " " + columnName + " >= ";
			if (appendQuotes) {
				clause = clause.concat("'").concat(quoteLiteral(value1.toString(), "'"))
						.concat("'");
			} else {
				clause = clause.concat(" ").concat(value1.toString())
						.concat(" ");
			}
			tj = addWhereClause(where, clause);
		}
		if (value2 != null && !value2.toString().trim().equals("")) {
			if (value2.toString().equals("$$$$")) {
				System.out.println("SQLUtility：addWhereClause！！！！查询条件2中出现$$$$,系统将忽略掉此查询条件！！！！"); 
				System.out.println("columnName:"+columnName);
				// If value2 is the marker, whatever has been built so far is returned, so a lower
				// bound already added is kept.
				return (tj==null)?where:tj;
			}
			clause = " " + columnName + " <= ";
			if (appendQuotes) {
				clause = clause.concat("'").concat(quoteLiteral(value2.toString(), "'"))
						.concat("'");
			} else {
				clause = clause.concat(" ").concat(value2.toString())
						.concat(" ");
			}
			// With both bounds, ("", "p", 100, 200, false) gives the text p >= 100 and p <= 200,
			// with extra spaces around each part.
			tj = addWhereClause(((tj == null) ? where : tj), clause);
		}
		return (tj == null) ? where : tj;
	}	
	
	/**
	 * 例如addWhereClause("","prd_price","200")返回：prd_price = '200'
	 * 
	 * @exception MalformedInputException
	 */
	public static String addWhereClause(String where, String columnName,
			Object value) throws MalformedInputException {
		// This overload always quotes the value.
		return addWhereClause(where, columnName, value, true);
	}

	/**
	 * 使用Like查询语句
	 * 
	 * @param where
	 * @param columnName
	 * @param value
	 * @return
	 */
	public static String addLikeClause(String where, String columnName,
			Object value) throws MalformedInputException {
		if (columnName == null || columnName.trim().equals("")) {
			throw new MalformedInputException("数据表列名不成为空");
		}
		if (value != null && !value.toString().trim().equals("")) {
			// The value is trimmed and wrapped in % on both sides, so this is a contains test,
			// unlike the prefix test in spellSQL.
			String clause = " " + columnName + " LIKE ";
			clause = clause.concat("'%").concat(quoteLiteral(value.toString().trim(), "'"))
					.concat("%'");
			return addWhereClause(where, clause);
		}
		return where;
	}

	/**
	 * 向sql查询语句中追加查询条件，value为空时生成为空或null的条件
	 * addWhereClauseKey("","key","200")返回：key='200'
	 * 
	 * @param where
	 *            String
	 * @param columnName
	 *            String
	 * @param value
	 *            Object
	 * @return String
	 */
	public static String addWhereClauseKey(String where, String columnName,
			Object value) {
		// Defaults to quoted mode.
		return addWhereClauseKey(where, columnName, value, true);
	}

	/**
	 * 向sql查询语句中追加查询条件，value为空时生成为空或null的条件
	 * addWhereClauseKey("","key","200")返回：key='200'
	 * 
	 * @param where
	 *            String
	 * @param columnName
	 *            String
	 * @param value
	 *            Object
	 * @param appendQuotes
	 *            boolean 是否进行引号包装
	 * @return String
	 */
	public static String addWhereClauseKey(String where, String columnName,
			Object value, boolean appendQuotes) {
		// Unlike addWhereClause, only an exactly empty where skips the " and ", and where must not
		// be null because equals is called on it.
		if (!where.equals("")) {
			where = where.concat(" and ");
		}
		// Null and "" are handled the same way: quoted mode matches an empty string or NULL, e.g.
		// (key='' or key is null); unquoted mode gives key is null.
		if (value == null) {
			if (appendQuotes) {
				where = where + "(" + columnName + "='' or "
						+ columnName + " is null)";
			} else {
				where = where + columnName + " is null";
			}
		} else if (value.equals("")) {
			if (appendQuotes) {
				where = where + "(" + columnName + "='' or "
						+ columnName + " is null)";
			} else {
				where = where + columnName + " is null";
			}
		} else {
			// A non-empty value gives key='200' with no spaces, or key=200 unquoted.
			if (appendQuotes) {
				where = where + columnName + "='" +
						quoteLiteral(value.toString(), "'") + "'";
			} else {
				where = where + columnName + "=" +
						value.toString();
			}
		}
		return where;
	}
}
