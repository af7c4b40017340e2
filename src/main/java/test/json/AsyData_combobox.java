/*
 * Serves combobox data as a JSON text. search reads the SQL, data-source name, paging, sort and
 * filter parameters from the request, expands the SQL through the session's data pool, then
 * appends grid filters and the extra where condition. It counts the matching rows, wraps the SQL
 * for paging and writes each row's configured columns as value, text and named pairs. getDataNum
 * runs the count on the same PageRoll before search replaces its SQL for the page query, and
 * jsonText escapes every written name and value. doGet and doPost both end in search.
 */
package test.json;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.Paras;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.DataBaseType;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsyData_combobox extends HttpServlet {
	
	
	/**
	 * Answers 400 when the data source is empty, a filter field fails the name pattern, or a
	 * numeric filter has a bad operator or value. Any exception during the page query or the write
	 * sets 500. Decode and expansion failures before that are printed and the method carries on.
	 */
	protected void search(HttpServletRequest request,
			HttpServletResponse response) {

		String start = request.getParameter("start");
		String limit = request.getParameter("limit");
		String asy_config = request.getParameter("asy_config");
		String isencode = request.getParameter("isencode");

		// 遍历集合的最大个数
		int end = 0;
		if(start!=null&&limit!=null&&!start.equals("")&&!limit.equals("")){
			// end is the last row number to return, e.g. start=20 and limit=10 give end=30, so the
			// page holds rows 21 to 30; end stays 0 if either parameter is missing or empty, which
			// turns paging off below.
			end = Integer.parseInt(start) + Integer.parseInt(limit);
		}

		// 排序字段
		String sort = request.getParameter("sort");
		// 排序方式
		String dir = request.getParameter("dir");
		
		String temp_sql = request.getParameter("sql");
		String datasource = request.getParameter("datasource");
		String where = request.getParameter("where");

		
		

		// The SQL is URL-decoded only when isencode is exactly "true"; otherwise it is used as
		// sent.
		if(isencode != null && isencode.equals("true")){
			try {
				temp_sql = URLDecoder.decode(temp_sql,"utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		// 得到session中的userContext
		UserContext user = (UserContext) request.getSession().getAttribute(
				Paras.get("session"));
		DataPool pool = (DataPool)user.getAttribute("datapool");
		
		try {
			// On SSException the assignment does not happen, so the unexpanded SQL is kept.
			temp_sql  =ParseExpression.mathExp(pool, temp_sql);
		} catch (SSException e2) {
			e2.printStackTrace();
		}
		
		// Throwing and catching here only prints a stack trace; the request goes on to the check
		// below, which is what ends it.
		if(datasource == null || datasource.equals(""))
			try {
				throw new Exception("查询语句为空！");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		if(datasource == null || datasource.equals(""))
			try {
				throw new Exception("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		if(datasource == null || datasource.equals("")){
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		PersistentTool ps = PersistentTool.getInstance("resources/"+datasource, false);
		int db_type = 0;
		try {
			 // db_type stays 0 if getDBStyle fails.
			 db_type = ps.getDBStyle();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		
		/**
		 * grid 过滤器参数处理{{
		 */
		//判断过滤器参数是否为空
		if(request.getParameter("filter[0][field]") != null && !request.getParameter("filter[0][field]").equals("")){
			// Filters are read as filter[0], filter[1], … and the loop stops when the next index
			// has no field; each handled type adds one clause to temp.
			int i = 0;
			String temp = "";
			while(true){
				String type = request.getParameter("filter["+i+"][data][type]");
				// The field must be word characters or dots (Unicode-aware), e.g. "t.name" passes
				// and "name desc" does not.
				if(!request.getParameter("filter["+i+"][field]").matches("(?U)[\\w.]+")){
					response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				//字符类型
				if(type.equals("string")){
					String field = request.getParameter("filter["+i+"][field]");
					String value = request.getParameter("filter["+i+"][data][value]");
					
					// Resolves an alias to its expression: if "AS field" occurs,
					// case-insensitively, the scan below walks back over spaces to the token
					// before it. For "select u.name as uname from t" and field "uname", where_sql
					// is "select u.name ", m stops at the space before "u", and field becomes
					// "u.name".
					int index = temp_sql.toUpperCase().indexOf(("as "+field).toUpperCase());
					if(index > 0){
						String where_sql = temp_sql.substring(0,index);
						boolean where_flag = false;
						int m = where_sql.length()-1;
						for(;m>0;m--){
							if(where_sql.charAt(m)!=' '){
								where_flag = true;
							}
							if(where_flag){
								if(where_sql.charAt(m)==' '||where_sql.charAt(m)==','){
									break;
								}
							}
						}
						
						field = where_sql.substring(m+1);
					}
					try {
						value = URLDecoder.decode(value,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					// Single quotes in the value are doubled, so "O'Hara" becomes like
					// '%O''Hara%'.
					temp = temp + field + " like '%" + value.replace("'", "''") + "%'";
				}
				
				//列表类型
				if(type.equals("list")){
					String field = request.getParameter("filter["+i+"][field]");
					String[] value = request.getParameterValues("filter["+i+"][data][value]");
					
					int index = temp_sql.toUpperCase().indexOf(("as "+field).toUpperCase());
					if(index > 0){
						String where_sql = temp_sql.substring(0,index);
						boolean where_flag = false;
						int m = where_sql.length()-1;
						for(;m>0;m--){
							if(where_sql.charAt(m)!=' '){
								where_flag = true;
							}
							if(where_flag){
								if(where_sql.charAt(m)==' '||where_sql.charAt(m)==','){
									break;
								}
							}
						}
						
						field = where_sql.substring(m+1);
					}
					
					String sql_value = "";
					
					String value_new = "";
					try {
						// Only the first value parameter is decoded and split on commas, e.g.
						// "a,b" becomes field in ('a','b').
						value_new = URLDecoder.decode(value[0],"utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
					value = value_new.split(",");
					for(int k=0;k<value.length;k++){
						sql_value = sql_value + "'"+value[k].replace("'", "''")+"'";
						if(k+1 != value.length ){
							sql_value = sql_value + ",";
						}
					}
					temp = temp + field + " in (" + sql_value + ") ";
				}
				
				
				if(type.equals("numeric")){
					String field = request.getParameter("filter["+i+"][field]");
					String value = request.getParameter("filter["+i+"][data][value]");
					String comparison = request.getParameter("filter["+i+"][data][comparison]");
					
					int index = temp_sql.toUpperCase().indexOf(("as "+field).toUpperCase());
					if(index > 0){
						String where_sql = temp_sql.substring(0,index);
						boolean where_flag = false;
						int m = where_sql.length()-1;
						for(;m>0;m--){
							if(where_sql.charAt(m)!=' '){
								where_flag = true;
							}
							if(where_flag){
								if(where_sql.charAt(m)==' '||where_sql.charAt(m)==','){
									break;
								}
							}
						}
						
						field = where_sql.substring(m+1);
					}
					
					// gt, lt and eq are mapped to operators; any other text must already be one of
					// <, > or =.
					if(comparison.equals("gt")){
						comparison = ">";
					}
					if(comparison.equals("lt")){
						comparison = "<";
					}
					if(comparison.equals("eq")){
						comparison = "=";
					}
					
					// The value must be a plain decimal such as "-3.5", "7" or ".5", spaces around
					// it allowed.
					if(!comparison.matches("[<>=]") || !value.matches("\\s*-?(\\d+\\.?\\d*|\\.\\d+)\\s*")){
						response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
					temp = temp + field + comparison + value;
				}

				if(request.getParameter("filter["+(i+1)+"][field]")!= null && !request.getParameter("filter["+(i+1)+"][field]").equals("")){
					i++;
					// The check stops a doubled separator when a filter of another type added
					// nothing.
					if(temp.length() > 0 && !temp.endsWith(" and ")){
						temp +=" and ";
					}
				}else{
					break;
				}
			}
			// Drops the five-character " and " left when the last filter added nothing.
			if(temp.endsWith(" and ")){
				temp = temp.substring(0, temp.length() - 5);
			}
			// Looks for "where" anywhere in the text to choose between joining with " and " and
			// opening a new where clause.
			if(temp.length() > 0 && temp_sql.toLowerCase().indexOf("where") >= 0){
				temp_sql = temp_sql + " and " + temp;
			}else if(temp.length() > 0){
				temp_sql = temp_sql + " where " + temp;
			}
			
		}
		
		
		PageRoll roll = new PageRoll();
		String sql = null;
		
		//附加查询条件
		if (where!=null&&!where.equals("")) {
			if (temp_sql.toLowerCase().indexOf("where") >= 0) {
				if(temp_sql.toLowerCase().indexOf("group by") >= 0){
					if(where.toLowerCase().indexOf("having") >= 0){
						try {
							temp_sql = temp_sql + " " + URLDecoder.decode(where,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}else{
						try {
							temp_sql = temp_sql.replaceAll("(?i) group by " , " and "+Matcher.quoteReplacement(URLDecoder.decode(where,"utf-8"))+" group by ");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}else{
					try {
						temp_sql = temp_sql + " and " + URLDecoder.decode(where,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
			} else {
				if(temp_sql.toLowerCase().indexOf("group by") >= 0){
					if(where.toLowerCase().indexOf("having") >= 0){
						try {
							temp_sql = temp_sql + " " + URLDecoder.decode(where,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}else{
						try {
							temp_sql = temp_sql.replaceAll("(?i) group by " , " where "+Matcher.quoteReplacement(URLDecoder.decode(where,"utf-8"))+" group by ");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}else{
					try { 
						temp_sql = temp_sql + " where " + URLDecoder.decode(where,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		
		
		// The count runs before order by and paging are added, so total covers every filtered row,
		// not just the page.
		int total = getDataNum(ps, temp_sql, roll);
		//判断排序字段 与 升降序关键字是否为空
		if(sort != null && !sort.equals("") && dir != null && !dir.equals("")
				&& sort.matches("(?U)\\s*[\\w.]+\\s*(,\\s*[\\w.]+\\s*)*")
				&& dir.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")){
			// Names and directions are paired by position and a missing direction is left blank,
			// e.g. sort "a,b" with dir "desc" gives " order by a desc,b ".
			if(sort.indexOf(",")>=0 || dir.indexOf(",") >=0){
				String[] sort_index = sort.split(",");
				String[] dir_index = dir.split(",");
				String order_str = " order by ";
				for(int s_index=0;s_index<sort_index.length;s_index++){
					order_str = order_str + sort_index[s_index]+" " +(s_index < dir_index.length ? dir_index[s_index] : "");
					if(s_index+1 < sort_index.length ){
						order_str = order_str +",";
					}
				}
				temp_sql = temp_sql + order_str;
			}else{
				temp_sql = temp_sql + " order by " + sort + " "
					+ dir;
			}
		}
		
		
		
		// Paging needs both start and end > 0; otherwise the full result is queried.
		if ((start != null&&end > 0)) {
			// Keeps rows with RN in (start, end]; for start=20 and end=30, rows 21 to 30.
			if (db_type != DataBaseType.DB2) {
				sql = "select * from (select A.*, ROWNUM RN from ("
					+ temp_sql + ") A where ROWNUM <= " + end
					+ ") where RN > " + start;
			}
			else {
				// The branch for this type numbers rows with rownumber() over() and filters on the
				// same range through the alias AA.
				sql = "select * from (select A.*, rownumber() over() as RN from ("
					+ temp_sql + ") A ) as AA where AA.RN <= " + end +" and AA.RN > " + start;
			}
		} else {
			sql = temp_sql;
		}
		roll.setSql(sql);
		BaseBean[] basebean = null;

		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + sql);
			
			basebean = ps.query(roll);
			
			// The first listed column is written as "value", the second as "text", and the rest
			// under their own names; each is looked up in the row map by its upper-cased name.
			String[] asy_column = asy_config.split(",");
			
			StringBuilder json_str = new StringBuilder();
			// The outer keys use single quotes while row entries use double quotes, e.g.
			// {'totalProperty':2,'root':[{"value":"1","text":"A"}]}.
			json_str.append("{'totalProperty':");
			json_str.append(total);
			json_str.append(",'root':");
			json_str.append("[");
			
			
			
			if(basebean!=null && basebean.length!=0){
				HashMap beanmap = null;
				for(int i=0 ;i<basebean.length;i++){
					beanmap = basebean[i].getHashMap();
					json_str.append("{");
					for(int j=0;j<asy_column.length;j++){
						if(j==0){
							json_str.append("\"value\":");
							json_str.append("\"");
							json_str.append(jsonText(beanmap.get(asy_column[j].toUpperCase())));
							json_str.append("\"");
						}else if(j==1){
							json_str.append("\"text\":");
							json_str.append("\"");
							json_str.append(jsonText(beanmap.get(asy_column[j].toUpperCase())));
							json_str.append("\"");
						}else{
							json_str.append("\"");
							json_str.append(jsonText(asy_column[j]));
							json_str.append("\":");
							json_str.append("\"");
							json_str.append(jsonText(beanmap.get(asy_column[j].toUpperCase())));
							json_str.append("\"");
						}
						
						
						if(j+1<asy_column.length){
							json_str.append(",");
						}
						
					}
					json_str.append("}");
					
					if(i+1<basebean.length){
						json_str.append(",");
					}
					
					// Each row reference is dropped once it has been written.
					beanmap = null;
					basebean[i] = null;
				}
			}
			json_str.append("]");
			
			
			json_str.append("}");
			
			response.setContentType("text/html; charset=GBK");
			response.getWriter().write(json_str.toString());

			

		} catch (Exception e) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}
	
	//获取总记录数
	private int getDataNum(PersistentTool ps,String temp_sql,PageRoll roll){
		// Any exception leaves total at 0, including an empty result array, whose first element
		// access throws inside the try.
		String total_sql = "select count(*) as total from ("+temp_sql+") conuntsql";
		roll.setSql(total_sql);
		BaseBean[] basebean = null;
		int total = 0;
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + total_sql);
			basebean = ps.query(roll);
			if(basebean!=null ){
				total = Integer.parseInt(basebean[0].get("total").toString());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	private static String jsonText(Object o) {
		// String.valueOf turns a null into the text "null".
		String s = String.valueOf(o);
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The user context read here is not passed on; search reads the session again itself.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		// 得到session中的userContext
		UserContext user = (UserContext) request.getSession().getAttribute(
				Paras.get("session"));
		search(request, response);
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET requests are handled exactly as POST.
		doPost(request, response);
	}

	/**
	 * Returns the text after the first '>' of the first "</>"-separated segment that contains
	 * "_BUSINESS_INFO", up to any next '>'. For "a</>X_BUSINESS_INFO>abc" it returns "abc"; null
	 * input, or no such segment, gives "".
	 */
	public String getBusinessInfo(String keyInfo) {
		if(keyInfo==null)return "";
		String[] ks = keyInfo.split("</>");
		if(ks.length>0){
			for(int i=0;i<ks.length;i++){
				if(ks[i].indexOf("_BUSINESS_INFO")>-1){
					String[] businessInfo = ks[i].split(">");
					if(businessInfo.length>1)
						return businessInfo[1];
				}
			}
			return "";
		}
		return "";
	}

}
