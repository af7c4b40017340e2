/*
 * Builds and runs the SQL query behind a print job, and loads the print layout for a view. search
 * takes a JSON array whose first object holds the base SQL, the data source, optional grid
 * filters, an extra where clause and sort keys. It appends these to the SQL text in that order:
 * filters, then the extra clause, then order by. It runs the result through PersistentTool and
 * returns the rows. getPrintConfig reads the stored XML layout that ExportPdf uses to render those
 * rows.
 */
package com.privenex.portal.vda.print;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.bean.serialize.BeanEncoder;
import com.privenex.common.util.dao.DaoUtil;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import net.sf.json.JSONArray;

public class DthPrintBO {

	public BaseBean[] search(String paramStr,String col_headers,String col_widths,String col_dataindex,String col_aligns,String col_renderers) {
		PersistentTool ps;
		String comparison;
		String field;
		String end =null;
		String limit=null;
		String isencode=null;
		// Only the first element of the array is read; an empty array or a non-object first
		// element makes this call throw.
		JSONArray jArray = JSONArray.fromObject(paramStr);
		Map paramMap = jArray.getJSONObject(0);
		if (paramMap.get("isencode") != null) {
			isencode = paramMap.get("isencode").toString();
		}
		int m = 0;
		if (end!=null && limit!=null && !end.equals("") && !limit.equals("")) {
			m=Integer.parseInt(end)+Integer.parseInt(limit);
		}

		String sort = (String) paramMap.get("sort");
		String dir = (String) paramMap.get("dir");
		
		String temp_sql = (String) paramMap.get("sql");
		String datasource = (String) paramMap.get("datasource");
		String where = (String) paramMap.get("where");

		// Only the base SQL is URL-decoded here; filter values and the extra clause are decoded
		// separately where they are used.
		if (isencode != null && isencode.equals("true")) {
			try {
				temp_sql = java.net.URLDecoder.decode(temp_sql, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		// A missing or empty datasource stops the search with an IllegalArgumentException carrying
		// the message, before any SQL is built.
		if (datasource == null || datasource.equals("")) {
			try {
				throw new Exception("查询语句为空！");
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}

		// 过滤条件列表
		if ((String) paramMap.get("filter[0][field]") != null
				&& !((String) paramMap.get("filter[0][field]")).equals("")) {

			int i = 0;
			String temp = "";
			String value;
			int index;
			// Walks filters filter[0], filter[1], … and joins each condition with " and ". A
			// filter whose type is not string, list or numeric adds nothing.
			while (true) {
				String type = (String) paramMap.get("filter[" + i
						+ "][data][type]");
				if (type.equals("string")) {
					field = (String) paramMap.get("filter[" + i + "][field]");
					value = (String) paramMap
							.get("filter[" + i + "][data][value]");
					// If the SQL aliases a column as the filter field, the filter targets the
					// aliased expression instead. The scan walks back past trailing spaces to the
					// previous space or comma. For example, in "select t.name as NAME from t" the
					// prefix is "select t.name ", so field becomes "t.name ".
					index = temp_sql.toUpperCase().indexOf(
							("as " + field).toUpperCase());
					if (index > 0) {
						boolean where_flag = false;
						String where_sql = temp_sql.substring(0, index);
						for (m = where_sql.length() - 1; m > 0; m--) {
							if (where_sql.charAt(m) != ' ') {
								where_flag = true;
							}
							if (where_flag) {
								if (where_sql.charAt(m) == ' '
										|| where_sql.charAt(m) == ',') {
									break;
								}
							}
						}
						field = where_sql.substring(m + 1);
					} else {
						// Without a matching alias, the field name itself must pass checkName.
						field = checkName(field);
					}
					try {
						value = URLDecoder.decode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						
						e.printStackTrace();
					}

					// Single quotes are doubled, so a value of O'Brien becomes like '%O''Brien%'.
					temp += field + " like '%" + value.replace("'", "''") + "%'";
				}

				if (type.equals("list")) {
					field = (String) paramMap.get("filter[" + i + "][field]");
					// A JSON array value such as ["a","b"] is first joined into "a,b", then
					// URL-decoded and split again on commas.
					String value2[] = { joinValues(paramMap.get("filter[" + i
							+ "][data][value]")) };
					index = temp_sql.toUpperCase().indexOf(
							("as " + field).toUpperCase());
					if (index > 0) {
						boolean where_flag = false;
						String where_sql = temp_sql.substring(0, index);
						for (m = where_sql.length() - 1; m > 0; m--) {
							if (where_sql.charAt(m) != ' ') {
								where_flag = true;
							}
							if (where_flag) {
								if (where_sql.charAt(m) == ' '
										|| where_sql.charAt(m) == ',') {
									break;
								}
							}
						}
						field = where_sql.substring(m + 1);
					} else {
						field = checkName(field);
					}

					String sql_value = "";
					String value_new = "";
					try {
						value_new = URLDecoder.decode(value2[0], "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					value2 = value_new.split(",");

					for (int k = 0; k < value2.length; k++) {
						// Each item is quoted with its quotes doubled, so a,b gives in ('a','b').
						sql_value += "'" + value2[k].replace("'", "''") + "'";
						if (k + 1 != value2.length) {
							sql_value += ",";
						}
					}

					temp += field + " in (" + sql_value + ") ";
				}

				if (type.equals("numeric")) {
					field = (String) paramMap.get("filter[" + i + "][field]");
					value = (String) paramMap
							.get("filter[" + i + "][data][value]");
					comparison = (String) paramMap.get("filter[" + i
							+ "][data][comparison]");
					index = temp_sql.toUpperCase().indexOf(
							("as " + field).toUpperCase());
					if (index > 0) {
						boolean where_flag = false;
						String where_sql = temp_sql.substring(0, index);
						for (m = where_sql.length() - 1; m > 0; m--) {
							if (where_sql.charAt(m) != ' ') {
								where_flag = true;
							}
							if (where_flag) {
								if (where_sql.charAt(m) == ' '
										|| where_sql.charAt(m) == ',') {
									break;
								}
							}
						}
						field = where_sql.substring(m + 1);
					} else {
						field = checkName(field);
					}
					// The codes gt, lt and eq map to >, < and =.
					if (comparison.equals("gt")) {
						comparison = ">";
					}
					if (comparison.equals("lt")) {
						comparison = "<";
					}
					if (comparison.equals("eq")) {
						comparison = "=";
					}

					// Parsing through BigDecimal makes a non-numeric value throw
					// NumberFormatException before it reaches the SQL.
					temp += field + comparison + new java.math.BigDecimal(value.trim());
				}
				// The loop ends when the next index has no field or an empty field, so numbering
				// must be contiguous from 0.
				if ((String) paramMap.get("filter[" + (i + 1) + "][field]") == null
						|| ((String) paramMap.get("filter[" + (i + 1)
								+ "][field]")).equals("")) {
					break;
				}
				i++;
				if (temp.length() > 0 && !temp.endsWith(" and ")) {
					temp += " and ";
				}
			}

			// Removes the five-character " and " left when a later filter contributed nothing.
			if (temp.endsWith(" and ")) {
				temp = temp.substring(0, temp.length() - 5);
			}
			// Any occurrence of "where" in the SQL text, in any case, counts as an existing where
			// clause.
			if (temp.length() > 0 && temp_sql.toLowerCase().indexOf("where") >= 0) {
				temp_sql += " and " + temp;
			} else if (temp.length() > 0) {
				temp_sql += " where " + temp;
			}
		}
		// 过滤条件列表

		ps = PersistentTool.getInstance("resources/"+datasource, false);
		PageRoll roll = new PageRoll();
		String sql = null;

		// 追加附加条件
		if (where != null && !where.equals("")) {
			try {
				if (temp_sql.toLowerCase().indexOf("where") >= 0) {
					if (temp_sql.toLowerCase().indexOf("group by") >= 0) {

						// With a group by present, a clause containing "having" is appended at the
						// end. Any other clause is spliced in just before " group by ", which must
						// be surrounded by spaces for the replacement to match.
						if (where.toLowerCase().indexOf("having") >= 0) {
							temp_sql += " " + URLDecoder.decode(where, "utf-8");
						} else {
							temp_sql = temp_sql.replaceAll("(?i) group by ", " and "
									+ URLDecoder.decode(where, "utf-8")
									+ " group by ");
						}

					} else {
						temp_sql += " and " + URLDecoder.decode(where, "utf-8");
					}
				} else {
					if (temp_sql.toLowerCase().indexOf("group by") >= 0) {
						if (where.toLowerCase().indexOf("having") >= 0) {
							temp_sql += " " + URLDecoder.decode(where, "utf-8");
						} else {
							temp_sql = temp_sql.replaceAll("(?i) group by ",
									" where " + URLDecoder.decode(where, "utf-8")
											+ " group by ");
						}
					} else {
						temp_sql += " where " + URLDecoder.decode(where, "utf-8");
					}
				}
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
		}
		// 追加附加条件

		if (sort != null && !sort.equals("") && dir != null && !dir.equals("")) {
			// Comma lists are paired by position: sort "a,b" with dir "asc" gives " order by a
			// asc,b ". Missing directions stay empty.
			if (sort.indexOf(",") >= 0 || dir.indexOf(",") >= 0) {
				String[] sort_index = sort.split(",");
				String[] dir_index = dir.split(",");
				String order_str = " order by ";
				for (m = 0; m < sort_index.length; m++) {
					order_str += checkName(sort_index[m]) + " " + (m < dir_index.length ? checkDir(dir_index[m]) : "");
					if (m + 1 < sort_index.length) {
						order_str += ",";
					}
				}
				temp_sql += order_str;
			} else {
				temp_sql += " order by " + checkName(sort) + " " + checkDir(dir);
			}
		}
		// The ROWNUM window applies only when both end and m are set; otherwise the assembled SQL
		// runs unchanged.
		if((end!=null) && (m>0)) {
		    sql="select * from (" +
			"select A.*, ROWNUM RN from (" + temp_sql + ") A " +
			"where ROWNUM <= " + m + ") " +
			"where RN > " + end;
		}else {
			sql=temp_sql;
		}
		System.out.println("sql===========================================\n" + sql);
		roll.setSql(sql);
		BaseBean[] bbs = null;
		try {
			// Any query failure is rethrown unchecked, so the caller gets an exception rather than
			// null.
			bbs = ps.query(roll);
		} catch (Exception e) {
			System.out.println("printData---error,exception is--"
					+ e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return bbs;
	}
	
	/**
	 * Accepts only trimmed names made of letters, digits, underscore, dot or dollar, such as
	 * t.name. Anything else, including null or a blank, throws IllegalArgumentException.
	 */
	private static String checkName(String name) {
		if (name == null || !name.trim().matches("[\\p{L}\\p{N}_.$]+")) {
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		return name.trim();
	}

	private static String checkDir(String dir) {
		// Accepts asc or desc in any case, trimmed; otherwise throws IllegalArgumentException.
		if (dir == null || !dir.trim().matches("(?i)asc|desc")) {
			throw new IllegalArgumentException("invalid sort direction: " + dir);
		}
		return dir.trim();
	}

	/**
	 * Turns a JSON array into a comma-joined string. Other values give their toString form, and
	 * null stays null.
	 */
	private static String joinValues(Object raw) {
		if (raw instanceof JSONArray) {
			JSONArray arr = (JSONArray) raw;
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < arr.size(); k++) {
				if (k > 0) {
					sb.append(',');
				}
				sb.append(arr.getString(k));
			}
			return sb.toString();
		}
		return raw == null ? null : raw.toString();
	}

	public PrintConfig getPrintConfig(String vdaUri,String dthName){
		
		// 转义单引号,防止SQL注入
		String safeUri = vdaUri == null ? null : vdaUri.replace("'", "''");
		// The view URI with its quotes doubled selects the layout row from the dthconfig table of
		// the workflow configuration.
		BaseBean[] bbs = DaoUtil.query("resources/workflow.cfg.xml", " select config from dthconfig where vdauri = '" + safeUri+"'" );
		
		// Only the first row's CONFIG column is decoded. No row, or an IOException while decoding,
		// gives null.
		if(bbs!=null && bbs.length>0){
			try {
				return (PrintConfig)BeanEncoder.xml2bean((String)bbs[0].get("CONFIG"));
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		return null;
	}
}
