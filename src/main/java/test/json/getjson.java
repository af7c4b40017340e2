/*
 * Serves one page of grid rows as JSON from a query passed in the request. search takes the SQL
 * text and a data source name, then adds filter conditions, an extra where clause and an order by.
 * It counts matching rows through getDataNum, wraps the query in a row-number window for the
 * requested page, and writes the rows together with the count. One PageRoll carries the count SQL
 * first and the page SQL after, so the count must run before the page SQL is set. doGet and doPost
 * both end in search.
 */
package test.json;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.common.util.StringUtil;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.DataBaseType;
import com.privenex.hibernate.databean.PageRoll;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

public class getjson extends HttpServlet {
	protected void search(HttpServletRequest request, HttpServletResponse response) {
		String start = request.getParameter("start");// 起始记录
		String limit = request.getParameter("limit");// 需要显示的记录的条数
		String isencode = request.getParameter("isencode");// 是否编码
		// end is start plus limit; with start 20 and limit 10 it is 30, which selects rows 21 to
		// 30. If either parameter is missing or empty, end stays 0 and the query later runs
		// without paging.
		int end = 0;
		if (start != null && limit != null && !start.equals("") && !limit.equals("")) {
			end = Integer.parseInt(start) + Integer.parseInt(limit);
		}

		String sort = request.getParameter("sort");// 排序的字段名称
		String dir = request.getParameter("dir");// 排序的顺序
		String default_sort = request.getParameter("default_sort");// 默认排序的字段名称
		String default_dir = request.getParameter("default_dir");// 默认排序的顺序

		String temp_sql = request.getParameter("sql");
		String datasource = request.getParameter("datasource");
		String where = request.getParameter("where");
		String waittask = request.getParameter("waittask");

		// 如果有编码，解码
		if (isencode != null && isencode.equals("true")) {
			try {
				temp_sql = URLDecoder.decode(temp_sql, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		// 判断数据源是否为空
		if (datasource == null || datasource.equals("")) {
			try {
				throw new Exception("查询语句为空！");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A missing or empty data source ends the request with 400 before any database access.
		if (datasource == null || datasource.equals("")) {
			try {
				throw new Exception("");
			} catch (Exception e) {
				e.printStackTrace();
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
		}
		// The data source name is looked up under the "resources/" prefix.
		PersistentTool ps = PersistentTool.getInstance("resources/" + datasource, false);

		// If getDBStyle throws, db_type keeps 0, and that value is what the paging step compares
		// against DataBaseType.DB2.
		int db_type = 0;
		try {
			db_type = ps.getDBStyle();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}

		// Filters arrive as indexed parameters filter[i][field], filter[i][data][type],
		// filter[i][data][value] and filter[i][data][comparison]. They are read from index 0 until
		// the next index has no field, and each field name must contain only word characters and
		// dots or the request ends with 400.
		if (request.getParameter("filter[0][field]") != null && !request.getParameter("filter[0][field]").equals("")) {
			int i = 0;
			String temp = "";
			while (true) {
				String type = request.getParameter("filter[" + i + "][data][type]");
				if (!request.getParameter("filter[" + i + "][field]").matches("(?U)[\\w.]+")) {
					response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				if (type.equals("string")) {
					String field = request.getParameter("filter[" + i + "][field]");
					String value = request.getParameter("filter[" + i + "][data][value]");
					if (waittask != null && waittask.equals("true")) {
						if (field.equals("BUSINESS_INFO"))
							field = "KEYINFO";
					}
					// When the query contains "as FIELD" (case-insensitive) past position 0, the
					// loop walks back over trailing spaces to the expression before that alias.
					// With "select t.name as NAME from t" and field NAME, field becomes "t.name "
					// with its trailing space, so the filter targets the column rather than the
					// alias.
					int index = temp_sql.toUpperCase().indexOf(("as " + field).toUpperCase());
					if (index > 0) {
						String where_sql = temp_sql.substring(0, index);
						boolean where_flag = false;
						int m;
						for (m = where_sql.length() - 1; m > 0; m--) {
							if (where_sql.charAt(m) != ' ') {
								where_flag = true;
							}
							if (where_flag && (where_sql.charAt(m) == ' ' || where_sql.charAt(m) == ',')) {
								break;
							}
						}
						field = where_sql.substring(m + 1);
					}
					try {
						value = URLDecoder.decode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The decoded value has each single quote doubled and is matched anywhere in
					// the column: abc becomes like '%abc%'.
					temp += field + " like '%" + value.replace("'", "''") + "%'";
				}
				if (type.equals("list")) {
					String field = request.getParameter("filter[" + i + "][field]");
					String value[] = request.getParameterValues("filter[" + i + "][data][value]");
					int index = temp_sql.toUpperCase().indexOf(("as " + field).toUpperCase());
					if (index > 0) {
						String where_sql = temp_sql.substring(0, index);
						boolean where_flag = false;
						int m;
						for (m = where_sql.length() - 1; m > 0; m--) {
							if (where_sql.charAt(m) != ' ') {
								where_flag = true;
							}
							if (where_flag && (where_sql.charAt(m) == ' ' || where_sql.charAt(m) == ',')) {
								break;
							}
						}
						field = where_sql.substring(m + 1);
					}
					String sql_value = "";
					String value_new = "";
					try {
						value_new = URLDecoder.decode(value[0], "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// Only the first value parameter is used; it is decoded and split on commas,
					// and each part is quoted with quotes doubled, so "a,b" gives in ('a','b').
					value = value_new.split(",");
					for (int k = 0; k < value.length; k++) {
						sql_value += "'" + value[k].replace("'", "''") + "'";
						if (k + 1 != value.length) {
							sql_value += ",";
						}
					}
					temp += field + " in (" + sql_value + ") ";
				}
				if (type.equals("numeric")) {
					String field = request.getParameter("filter[" + i + "][field]");
					String value = request.getParameter("filter[" + i + "][data][value]");
					String comparison = request.getParameter("filter[" + i + "][data][comparison]");

					int index = temp_sql.toUpperCase().indexOf(("as " + field).toUpperCase());
					if (index > 0) {
						String where_sql = temp_sql.substring(0, index);
						boolean where_flag = false;
						int m;
						for (m = where_sql.length() - 1; m > 0; m--) {
							if (where_sql.charAt(m) != ' ') {
								where_flag = true;
							}
							if (where_flag && (where_sql.charAt(m) == ' ' || where_sql.charAt(m) == ',')) {
								break;
							}
						}
						field = where_sql.substring(m + 1);
					}

					// gt, lt and eq map to >, < and =. After mapping, the comparison must be a
					// single <, > or =, and the value a plain decimal such as -3.5 or .5, or the
					// request ends with 400.
					if (comparison.equals("gt")) {
						comparison = ">";
					}
					if (comparison.equals("lt")) {
						comparison = "<";
					}
					if (comparison.equals("eq")) {
						comparison = "=";
					}
					if (!comparison.matches("[<>=]") || !value.matches("\\s*-?(\\d+\\.?\\d*|\\.\\d+)\\s*")) {
						response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
					temp += field + comparison + value;
				}
				// " and " is added only when another filter index follows. A type other than
				// string, list or numeric adds nothing, which can leave a trailing " and " that is
				// cut after the loop.
				if (request.getParameter("filter[" + (i + 1) + "][field]") != null
						&& !request.getParameter("filter[" + (i + 1) + "][field]").equals("")) {
					i++;
					if (temp.length() > 0 && !temp.endsWith(" and "))
						temp += " and ";
					continue;
				} else {
					break;
				}
			}
			if (temp.endsWith(" and "))
				temp = temp.substring(0, temp.length() - 5);
			// Any occurrence of "where" in the query text, in any case, makes the filters join
			// with and; otherwise they open a new where clause.
			if (temp.length() > 0 && temp_sql.toLowerCase().indexOf("where") >= 0)
				temp_sql += " and " + temp;
			else if (temp.length() > 0)
				temp_sql += " where " + temp;
		}

		PageRoll roll = new PageRoll();
		String sql = null;
		// The decoded where parameter is placed by query shape. Under a group by, text containing
		// having is appended at the end. Other text is inserted before every " group by " with and
		// or where. quoteReplacement keeps any $ or \ in it literal.
		if (where != null && !where.equals("")) {// 是否有附加的查询条件
			if (temp_sql.toLowerCase().indexOf("where") >= 0) {
				if (temp_sql.toLowerCase().indexOf("group by") >= 0) {
					if (where.toLowerCase().indexOf("having") >= 0) {
						try {
							temp_sql += " " + URLDecoder.decode(where, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						try {
							temp_sql = temp_sql.replaceAll("(?i) group by ", " and " + Matcher.quoteReplacement(URLDecoder.decode(where, "utf-8")) + " group by ");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						temp_sql += " and " + URLDecoder.decode(where, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (temp_sql.toLowerCase().indexOf("group by") >= 0) {
					if (where.toLowerCase().indexOf("having") >= 0) {
						try {
							temp_sql += " " + URLDecoder.decode(where, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						try {
							temp_sql = temp_sql.replaceAll("(?i) group by ", " where " + Matcher.quoteReplacement(URLDecoder.decode(where, "utf-8")) + " group by ");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						temp_sql += " where " + URLDecoder.decode(where, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The count runs before ordering and paging, so total reflects every matching row, not
		// just the page.
		int total = getDataNum(ps, temp_sql, roll);

		// Sorting applies only when sort is a comma list of word or dotted names and dir is a
		// matching comma list of asc or desc.
		if (sort != null && !sort.equals("") && dir != null && !dir.equals("")
				&& sort.matches("(?U)\\s*[\\w.]+\\s*(,\\s*[\\w.]+\\s*)*")
				&& dir.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")) {
			if (sort.indexOf(",") >= 0 || dir.indexOf(",") >= 0) {
				String[] sort_index = sort.split(",");
				String[] dir_index = dir.split(",");
				// Names and directions pair by position, and a name without a direction gets none:
				// sort "a,b" with dir "desc" gives " order by a desc,b ".
				String order_str = " order by ";
				for (int s_index = 0; s_index < sort_index.length; s_index++) {
					order_str += sort_index[s_index] + " " + (s_index < dir_index.length ? dir_index[s_index] : "");
					if (s_index + 1 < sort_index.length) {
						order_str += ",";
					}
				}
				temp_sql += order_str;
				// default_sort and default_dir, if valid by the same patterns, follow as a further
				// sort key.
				if (default_sort != null && !default_sort.equals("") && default_dir != null && !default_dir.equals("")
						&& default_sort.matches("(?U)\\s*[\\w.]+\\s*(,\\s*[\\w.]+\\s*)*") && default_dir.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")) {
					temp_sql += "," + default_sort + " " + default_dir;
				}
			} else {
				temp_sql += " order by " + sort + " " + dir;
				if (default_sort != null && !default_sort.equals("") && default_dir != null && !default_dir.equals("")
						&& default_sort.matches("(?U)\\s*[\\w.]+\\s*(,\\s*[\\w.]+\\s*)*") && default_dir.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")) {
					temp_sql += "," + default_sort + " " + default_dir;
				}
			}
		}

		// Other databases get a nested ROWNUM window; DB2 gets rownumber() over() aliased AA. Both
		// keep rows with RN greater than start and at most end.
		if (start != null && end > 0) {
			if (db_type != DataBaseType.DB2)// 除db2数据库
			{
				sql = "select * from (select A.*, ROWNUM RN from (" + temp_sql + ") A where ROWNUM <= " + end + ") where RN > " + start;
			} else {
				sql = "select * from (select A.*, rownumber() over() as RN from (" + temp_sql + ") A ) as AA where AA.RN <= " + end + " and AA.RN > " + start;
			}
		} else {
			sql = temp_sql;
		}
		// The character set is converted before the SQL goes to the PageRoll, as in getDataNum.
		sql = StringUtil.convertCodeSetISO(sql);
		roll.setSql(sql);

		BaseBean basebean[] = null;
		List list = new ArrayList();
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + sql);
			basebean = ps.query(roll);
			// Only waittask "true" rewrites rows; any other value, or none, copies each row's map
			// unchanged. Each bean is cleared once its map is taken.
			if (waittask != null) {
				if (waittask.equals("true")) {
					if (basebean != null && basebean.length != 0) {
						HashMap beanmap = null;
						for (int i = 0; i < basebean.length; i++) {
							beanmap = basebean[i].getHashMap();
							// KEYINFO is removed and replaced by the BUSINESS_INFO text extracted
							// from it, so clients see the column name they filtered on.
							String business = getBusinessInfo((String) beanmap.get("KEYINFO"));
							beanmap.remove("KEYINFO");
							beanmap.put("BUSINESS_INFO", business);
							list.add(beanmap);
							basebean[i] = null;
							beanmap = null;
						}
					}
				} else {
					if (basebean != null && basebean.length != 0) {
						for (int i = 0; i < basebean.length; i++) {
							list.add(basebean[i].getHashMap());
							basebean[i] = null;
						}
					}
				}
			} else {
				if (basebean != null && basebean.length != 0) {
					for (int i = 0; i < basebean.length; i++) {
						list.add(basebean[i].getHashMap());
						basebean[i] = null;
					}
				}
			}
			JSONArray ja = JSONArray.fromObject(list);// 返回的数据主体

			// The body uses single-quoted keys: totalProperty holds the count and root holds the
			// row array.
			String json_string = "{'totalProperty':" + total + ",'root':" + ja.toString() + "}";
			System.out.println("--" + json_string);
			response.setContentType("text/html; charset=GBK");
			response.getWriter().write(json_string);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the query, the conversion or the write yields status 500.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}

	private int getDataNum(PersistentTool ps, String temp_sql, PageRoll roll) {
		// Wraps the query as a derived table and counts it. The shared roll's SQL is overwritten,
		// and total stays 0 on any exception or null result.
		String total_sql = "select count(*) as total from (" + temp_sql + ") conuntsql";
		total_sql = StringUtil.convertCodeSetISO(total_sql);
		roll.setSql(total_sql);

		BaseBean basebean[] = null;
		int total = 0;
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + total_sql);
			basebean = ps.query(roll);
			if (basebean != null) {
				// The count is read from the first row's "total" column as text and parsed to an
				// int.
				total = Integer.parseInt(basebean[0].get("total").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The user context is read from the session under the key from Paras.get("session") before
		// search runs.
		UserContext user = (UserContext) request.getSession().getAttribute(Paras.get("session"));
		search(request, response);
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * 获取节点中的业务特征信息
	 * 
	 * @param keyInfo
	 * @return
	 */
	public String getBusinessInfo(String keyInfo) {
		// keyInfo is split on "</>", and the first segment containing "_BUSINESS_INFO" yields its
		// text between the first and second '>'. "<X_BUSINESS_INFO>abc</>" returns "abc". Null, no
		// match, or nothing after '>' returns "".
		if (keyInfo == null)
			return "";
		String[] ks = keyInfo.split("</>");
		if (ks.length > 0) {
			for (int i = 0; i < ks.length; i++) {
				if (ks[i].indexOf("_BUSINESS_INFO") > -1) {
					String[] businessInfo = ks[i].split(">");
					if (businessInfo.length > 1) {
						return businessInfo[1];
					}
				}
			}
			return "";
		}
		return "";
	}
}
