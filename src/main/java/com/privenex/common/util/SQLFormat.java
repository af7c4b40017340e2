package com.privenex.common.util;

/**
 * key:格式化sql
 * 
 */
public class SQLFormat {
	public static String WHERE_OPERATOR_AND = " AND ";
	public static String WHERE_OPERATOR_OR = " OR ";

	/**
	 * join string[] to one , spit is '
	 * 
	 * @param params
	 * @param isString
	 * @return
	 */
	public static String joinAsList(String[] params, boolean isString) {
		// Example: {"a", null, "it's"} with isString gives 'a','it''s'. Null and empty entries are
		// skipped; if nothing remains the result is '' so an IN list is never empty.
		String deli = isString ? "'" : "";
		String list = "";
		boolean head = true;
		for (int i = 0; params != null && i < params.length; i++) {
			if (params[i] != null && params[i].length() != 0) {
				// escape quotes inside string literals
				String param = isString ? params[i].replace("'", "''") : params[i];
				if (!head)
					list += "," + deli + param + deli;
				else {
					list = deli + param + deli;
					head = false;
				}
			}
		}
		list = list.equals("") ? "''" : list;
		return list;
	}

	/**
	 * join it
	 * 
	 * @param params
	 * @return
	 */
	public static String joinAsList(int[] params) {
		// No quoting or skipping: {1,2,3} gives "1,2,3", and a null or empty array gives "".
		String list = "";
		for (int i = 0; params != null && i < params.length; i++) {
			if (i != 0)
				list += "," + params[i];
			else
				list = String.valueOf(params[i]);
		}
		return list;
	}

	/**
	 * 按照maxLength取参数的前若干位，目的是适应数据库字段对中文个数的限制 maxLength意味着byte[]的长度
	 * 
	 * @param source
	 *            将要被截取的源字符串
	 * @param maxLength
	 *            要截取的字节个数
	 * @return
	 */
	public static String truncate(String source, int maxLength) {

		int len = source.getBytes().length; // 得到字符串的长度
		String dest = null; // 截取后的字符串内容

		// This compares bytes, as maxLength does, so a string of maxLength or more
		// bytes goes on to the byte cut.
		if (len < maxLength) // 如果长度已经小于maxLength返回原值
			return source;

		boolean truncated = false; // 要截取的部分是否已经取出

		// Uses the platform default charset. The loop shrinks len only while decoding yields an
		// empty string, and it stops at len 0.
		byte[] byteSource = source.getBytes();
		len = maxLength;
		while (!truncated) {
			dest = new String(byteSource, 0, len);
			if (dest.length() > 0 || len == 0) {
				truncated = true;
				continue;
			}
			len--;
		}

		return dest;
	}
	public static String joinWhere(String oriWhere,String appendedWhere,String joinOperator){
		if(oriWhere==null || oriWhere.length()==0)
			return appendedWhere;
		return oriWhere + joinOperator + appendedWhere;
	}
	public static String joinWhere(String oriWhere,String appendedWhere,String joinOperator,Object checkCondition){
		// A null checkCondition leaves oriWhere unchanged, which lets optional filters be chained.
		// E.g. ("a=1","b=2",WHERE_OPERATOR_AND) gives "a=1 AND b=2".
		if(checkCondition==null)
			return oriWhere;
		return joinWhere(oriWhere, appendedWhere, joinOperator);
	}
}
