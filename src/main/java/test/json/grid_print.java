/*
 * Turns a grid's saved query options and column layout into a print payload for the client. doGet
 * and doPost pass the request parameters to search. search takes the first object of the JSON
 * array and extends its SQL with column filters, an extra where/having fragment and an order by
 * clause. It runs the query through PersistentTool against the named datasource config, then
 * builds a header row plus one Cell row per result row. printData sends the resulting WebPrintData
 * object to the response with Java serialization. Bad input sets status 400 and a failed query or
 * build sets 500, in both cases with no body.
 */
package test.json;

import bios.report.web.print.model.Cell;

import com.vanda.print.WebPrintData;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.Paras;
import com.privenex.expression.SystemFunction;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class grid_print extends HttpServlet {
	/**
	 * paramStr must be a JSON array whose first object carries at least sql and datasource. The
	 * col_* arguments are comma-separated lists read by column position, and col_dataindex sets
	 * how many columns are printed. When the query returns no rows, nothing is written to the body
	 * and the status is left as it is.
	 */
	protected void search(String paramStr,String col_headers,String col_widths,String col_dataindex,String col_aligns,String col_renderers,HttpServletResponse response) {

		JSONArray jArray = JSONArray.fromObject(paramStr); 

		JSONObject  jSon = jArray.getJSONObject(0); 
		
		// The JSON keys become plain map keys, so grid filters arrive flattened under string keys
		// such as "filter[0][field]" and "filter[0][data][type]".
		HashMap paramMap = new HashMap(jSon);
		String start= null;
		String limit = null;
		String isencode = null;
		if(paramMap.get("isencode") != null){
			isencode=paramMap.get("isencode").toString();
		}

		int end =0;
		if(start != null && limit != null && !start.equals("") && !limit.equals("")){
			end = Integer.parseInt(start)+Integer.parseInt(limit);
		}
		String sort = (String) paramMap.get("sort");
		String dir = (String) paramMap.get("dir");

		String temp_sql = (String) paramMap.get("sql");
		String datasource = (String) paramMap.get("datasource");
		String where = (String) paramMap.get("where");
		String waittask = (String) paramMap.get("waittask");
		String column_widths = col_widths; 
		String column_names = col_headers;
		// 解码
		if(isencode != null && isencode.equals("true")){
			try {
				
				temp_sql = java.net.URLDecoder.decode(temp_sql,"utf-8");
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
	// The exception is thrown and caught at once only to print a stack trace; the request ends
	// here with 400 and no body.
	if(temp_sql == null || temp_sql.equals("")){
		
				try {
					throw new Exception("查询语句为空！");
				} catch (Exception e) {
					
							e.printStackTrace();
							response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
							return;
				}
			
			
		}
						
		if(datasource == null || datasource.equals("")){
			
			try {
				throw new Exception("");
			} catch (Exception e) {
				
						e.printStackTrace();
						response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
						return;
			}
		
		
	}
				
		// 利用filter语句
		
		
		if(paramMap.get("filter[0][field]") != null && ! paramMap.get("filter[0][field]").equals("")){
			// Filters are read by index from 0 upward. Each recognised type (string, list,
			// numeric) adds one condition to temp.
			int i = 0;
			String temp = "";
			while(true){
				String type = (String)paramMap.get("filter[" + i +"][data][type]");
				// Field names may hold only word characters (Unicode-aware through (?U)) and dots.
				// Anything else ends the request with 400 before the name reaches the SQL.
				if(!((String)paramMap.get("filter[" + i +"][field]")).matches("(?U)[\\w.]+")){
					response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					return;
				}
				if(type.equals("string")){
					String field = (String)paramMap.get("filter[" + i +"][field]");
					String value = (String)paramMap.get("filter[" + i +"][data][value]");
					
					//判断field字段是否有别名 如果有则获取别名的字段
					int index = temp_sql.toUpperCase().indexOf(("as "+field).toUpperCase());
					// This resolves an alias. If the SQL holds "as <field>" (case-insensitive)
					// after position 0, the code walks left past trailing spaces to the previous
					// space or comma and uses the expression found there. Example: "select t.name
					// as nm from x" with field nm gives where_sql "select t.name ", and field
					// becomes "t.name " with its trailing space.
					if(index>0){
						String where_sql = temp_sql.substring(0, index);
						int m = where_sql.length()-1; //不参与计算后有一个空格
						boolean where_flag = false; //为标示 如果滤掉空格那么标示为true
						for(;m>0;--m){
							if(where_sql.charAt(m)!=' '){
								where_flag = true;
							}
							if(where_flag && (where_sql.charAt(m)==' ' ||where_sql.charAt(m)==',' ) ){
								break;
							}
						}
						field = where_sql.substring(m+1);
					
					}
					
						
					try {
						value = java.net.URLDecoder.decode(value,"utf-8"); //解码
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					// Single quotes are doubled so the value stays inside the literal: O'Neil
					// becomes like '%O''Neil%'.
					temp = temp + field + " like '%"+value.replace("'", "''") + "%'";
				}
				if(type.equals("list")){
					String field = (String)paramMap.get("filter[" + i +"][field]");
					String [] value = {(String)paramMap.get("filter[" + i +"][data][value]")};
					
					//判断字段是否具有别名 如果具有则获取别名
					int index = temp_sql.toUpperCase().indexOf(("as "+field).toUpperCase());
					if(index>0){
						String where_sql = temp_sql.substring(0, index);
						int m = where_sql.length()-1; //不参与计算后有一个空格
						boolean where_flag = false; //为标示 如果滤掉空格那么标示为true
						for(;m>0;--m){
							if(where_sql.charAt(m)!=' '){
								where_flag = true;
							}
							if(where_flag && (where_sql.charAt(m)==' ' ||where_sql.charAt(m)==',' ) ){
								break;
							}
						}
						field = where_sql.substring(m+1);

					
					}
					
					// list type
					String sql_value = "";
					String value_new = "";
					try {
						value_new = java.net.URLDecoder.decode(value[0],"utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// The decoded value is split on commas and each part is quoted, so "a,b"
					// becomes in ('a','b').
					value = value_new.split(",");
					for(int k=0;k<value.length;k++){
						sql_value = sql_value + "'" + value[k].replace("'", "''")  + "'";
						if(k+1 != value.length){
							sql_value = sql_value + ",";
						}
					}
					
					temp = temp + field + " in (" + sql_value + ") ";
				}
				if(type.equals("numeric")){
					String field = (String)paramMap.get("filter[" + i +"][field]");
					String value = (String)paramMap.get("filter[" + i +"][data][value]");
					String comparison = (String) paramMap.get("filter[" + i +"][data][comparison]");
					//别名处理
					int index = temp_sql.toUpperCase().indexOf(("as "+field).toUpperCase());
					if(index>0){
						String where_sql = temp_sql.substring(0, index);
						int m = where_sql.length()-1; //不参与计算后有一个空格
						boolean where_flag = false; //为标示 如果滤掉空格那么标示为true
						for(;m>0;--m){
							if(where_sql.charAt(m)!=' '){
								where_flag = true;
							}
							if(where_flag && (where_sql.charAt(m)==' ' ||where_sql.charAt(m)==',' ) ){
								break;
							}
						}
						field = where_sql.substring(m+1);

					
					}
					
					
					// The grid codes gt, lt and eq become SQL operators, and any other code passes
					// through unchanged to the check below.
					if(comparison.equals("gt")){
						comparison = ">";
					}
					if(comparison.equals("lt")){
						comparison = "<";
					}
					if(comparison.equals("eq")){
						comparison = "=";
					}
					// Only a single <, > or = is accepted, with a plain decimal such as -3, 2.5 or
					// .5 (spaces allowed around it); anything else gives 400.
					if(!comparison.matches("[<>=]") || !value.matches("\\s*-?(\\d+\\.?\\d*|\\.\\d+)\\s*")){
						response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
					temp = temp + field + comparison + value;
				}
				
				// The loop ends when the next index has no field. " and " is added only when temp
				// is non-empty and does not already end with it, so an entry of unknown type adds
				// nothing.
				if(paramMap.get("filter["+(i+1)+"][field]") == null || paramMap.get("filter["+(i+1)+"][field]").equals("")){
					break;
				}else{
					i = i + 1;
					if(temp.length() > 0 && !temp.endsWith(" and ")){
						temp = temp + " and ";
					}
				}
				
			}
			
			//把where语句加到现有where后面
			if(temp.endsWith(" and ")){
				// This strips a trailing " and " (5 characters) so the joined conditions end
				// cleanly.
				temp = temp.substring(0, temp.length() - 5);
			}
			// A "where" anywhere in the SQL text, subqueries included, makes the filters join with
			// and; otherwise a where clause is opened.
			if(temp.length() > 0 && temp_sql.toLowerCase().indexOf("where") >= 0){
				temp_sql = temp_sql + " and " + temp;
			}else if(temp.length() > 0){
				temp_sql = temp_sql + " where " + temp;
			}
			
		}
		// filter处理完毕
		
		PersistentTool ps = PersistentTool.getInstance("resources/" + datasource,false);
		PageRoll roll = new PageRoll();
		String sql = null;
		// The decoded where fragment is placed by shape. A fragment containing having is appended
		// at the end. Otherwise, when the SQL has group by, the fragment is inserted before every
		// " group by " (case-insensitive), using and or where depending on whether the SQL already
		// has where. Example: "select a,count(*) from t group by a" with "b=1" becomes "select
		// a,count(*) from t where b=1 group by a".
		if(where != null && !where.equals("")){
			try {
				if(temp_sql.toLowerCase().indexOf("where") >= 0){
					if(temp_sql.toLowerCase().indexOf("group by") >= 0){//temp_sql 中存在 group by 语句
						if(where.toLowerCase().indexOf("having") >= 0){//where 中存在 having 语句
							temp_sql=temp_sql+" "+java.net.URLDecoder.decode(where,"utf-8");
						}
						else{
							// quoteReplacement keeps any $ or \ in the fragment literal instead of
							// treating it as a group reference.
							temp_sql =temp_sql.replaceAll("(?i) group by "," and "+java.util.regex.Matcher.quoteReplacement(java.net.URLDecoder.decode(where,"utf-8"))+" group by ");
						}
					}
					else
						temp_sql = temp_sql + " and " + java.net.URLDecoder.decode(where,"utf-8");
				}else{
					if(temp_sql.toLowerCase().indexOf("group by") >= 0){ //temp_sql 中存在 group by 但不存在 where 语句
						if(where.toLowerCase().indexOf("having") >= 0){//where 中存在 having 语句
							temp_sql=temp_sql+" "+java.net.URLDecoder.decode(where,"utf-8");
						}
						else{
							temp_sql = temp_sql.replaceAll("(?i) group by "," where "+java.util.regex.Matcher.quoteReplacement(java.net.URLDecoder.decode(where,"utf-8"))+" group by ");
						}
					}
					else
						temp_sql = temp_sql + " where " + java.net.URLDecoder.decode(where,"utf-8");
				}
					
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		//处理order_by 语句
		if(sort !=null && !sort.equals("") && dir != null && !dir.equals("")
				&& sort.matches("(?U)\\s*[\\w.]+\\s*(,\\s*[\\w.]+\\s*)*")
				&& dir.matches("(?i)\\s*(asc|desc)\\s*(,\\s*(asc|desc)\\s*)*")){
			// Sort and direction lists are paired by position, and a column with no direction gets
			// none: sort "a,b" with dir "desc" gives " order by a desc,b ".
			if(sort.indexOf(",")>=0 || dir.indexOf(",")>=0){//多个排序
				String [] sort_index = sort.split(",");
				String [] dir_index = dir.split(",");
				String order_str = " order by ";
				for(int s_index = 0;s_index<sort_index.length;s_index++){
					order_str = order_str + sort_index[s_index] + " " + (s_index < dir_index.length ? dir_index[s_index] : "");
					if(s_index + 1 < sort_index.length){
						order_str = order_str + ",";
					}
				}
			temp_sql = temp_sql + order_str;
			}
			else
				temp_sql = temp_sql + " order by " + sort + " " + dir;
		}
		
		// When start and a positive end are set, the query is wrapped in a ROWNUM window that
		// returns rows start+1 through end of the ordered result.
		if(start != null && end > 0 ){
			// 分页：在排序后的结果上按 ROWNUM 截取
			sql = "select * from (select A.*, ROWNUM RN "
				+ "from ("+ temp_sql +") A " 
				+ "where ROWNUM <= "+end+") "
				+ "where RN > "+start;
		}else{
			sql = temp_sql;
		}
		
		roll.setSql(sql);
		BaseBean[] basebean=null;
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		WebPrintData webPrintData = new WebPrintData();
		
		// Each list is indexed by column position up to the length of col_dataindex. Width, align,
		// header and renderer lists shorter than that throw inside the try below and give 500.
		String[] colsWidth = column_widths.split(",");
		String[] colsIndex = col_dataindex.split(",");
		String[] colsAlign = col_aligns.split(",");
		String[] colsHeader = col_headers.split(",");
		String[] colsRenderers = col_renderers.split(",");
		
		// This runs outside the try, so a width that is not a plain integer escapes search as a
		// NumberFormatException.
		int[]colsWidth_ints = convertStringToInt(colsWidth);
		
		try {
			basebean = ps.query(roll);
			if(basebean != null&&basebean.length != 0){
				/* 声明打印单元对象数组 */
				Cell[][] cells = new Cell[basebean.length + 1][colsWidth.length];
				/* 声明行高数组 */
				int[] rowsHeight = new int[basebean.length + 1];
				/* 声明缓存对象 */
				StringBuffer textBf = new StringBuffer("");

				// 第一行输出表头
				for (int j = 0; j < colsIndex.length; j++) {
					String content = colsHeader[j]; // 单元格内容
					if (cells[0][j] == null) {
						/* 创建单元对象 */
						Cell cell = new Cell(content);
						/* 设置单元对象属性 */
						// 居中
						cell.setHAlign(0);
						// 计算和处理行高
						OrgWH.dealHeight(textBf, content, rowsHeight, 0, cell, colsWidth_ints[j]);

						cells[0][j] = cell;
					}
				}
				// Result row i goes to cells row i+1 because row 0 holds the header.
				for (int i = 0; i < basebean.length; i++) {

					HashMap rowMap = basebean[i].getHashMap(); // 取出一行的数据
															// key:列索引名 value:值

					for (int j = 0; j < colsIndex.length; j++) {
						String content = "";

						// A null column value prints as an empty cell. The "usmoney" renderer
						// passes the value through SystemFunction.formatComma.
						if (rowMap.get(colsIndex[j]) != null) {
							content = rowMap.get(colsIndex[j]).toString(); // 单元格内容
							if(colsRenderers[j] != null && colsRenderers[j].equals("usmoney")){
								content = SystemFunction.formatComma(content);
							}
						}
						
						if (cells[i + 1][j] == null) {
							/* 创建单元对象 */
							Cell cell = new Cell(content);
							/* 设置单元对象属性 */
							cell.setHAlign(transAlign(colsAlign[j]));
							// 计算和处理行高
							OrgWH.dealHeight(textBf, content, rowsHeight, i + 1, cell, colsWidth_ints[j]);

							cells[i + 1][j] = cell;
						}
					}

				}
				
				// The arrays are added in the fixed order cells, row heights, column widths. The
				// same list object is then stored in dataMap, so both views share it.
				webPrintData.getDataList().add(cells);
				webPrintData.getDataList().add(rowsHeight);
				webPrintData.getDataList().add(colsWidth_ints);
				webPrintData.getDataMap()
						.put("#printAll#", webPrintData.getDataList());

				printData(webPrintData, response);

			}
		} catch (Exception e) {

			// Any failure while querying or building cells ends here with status 500.
			System.out.println("printData---error,exception is--"
					+ e.getMessage());
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	
		
		
	
		
	}
	
	/**
	 * Splits on "</>" and returns the text after the first ">" of the first part containing
	 * _BUSINESS_INFO that has one, so "A>1</>X_BUSINESS_INFO>abc" gives "abc". It returns "" when
	 * the input is null or nothing matches.
	 */
	public String getBusinessInfo(String keyInfo) {
		if (keyInfo == null)
			return "";
		String[] ks = keyInfo.split("</>");
		String[] businessInfo;
		if (ks.length > 0) {
			for (int i = 0; i < ks.length; i++) {
				if (ks[i].indexOf("_BUSINESS_INFO") > -1) {
					businessInfo = ks[i].split(">");
					if (businessInfo.length > 1)
						return businessInfo[1];
				}
			}
			return "";
		} else
			return "";
	}
	
	
/**
 * Each entry is parsed as is, so " 100" or an empty entry throws NumberFormatException.
 */
public int[] convertStringToInt(String[] width){
	
	int[] width_ints = new int[width.length];
	for(int i=0; i<width.length; ++i){
		width_ints[i]=Integer.parseInt(width[i]);
	}
	return width_ints;
	
}

 //转换列的对齐方式
	private int transAlign(String align)
	{
		// left maps to 2 and right to 4; any other value, center included, gets 0, the same value
		// header cells use.
		int align_num = 0;
		if(align.equals("left"))
			align_num=2;
		if(align.equals("right"))
			align_num=4;
		return align_num;
	}
	
	
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// The query options arrive as a JSON array in lastOptions, and each column attribute
		// arrives as its own comma-separated parameter.
		UserContext user = (UserContext) request.getSession().getAttribute(
				Paras.get("session"));
		
		
		String lastOptions = request.getParameter("lastOptions"); //查询条件
		String col_headers = request.getParameter("col_headers");
		String col_widths = request.getParameter("col_widths");
		String col_dataindex = request.getParameter("col_dataindex");
		String col_aligns = request.getParameter("col_aligns");
		String col_renderers = request.getParameter("col_renderers");
		search(lastOptions,col_headers,col_widths,col_dataindex,col_aligns,col_renderers,response);

	
		
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}
	
	
	
/**
 * The object is written with Java serialization, so the client must read it with an
 * ObjectInputStream that has the same classes. Write errors are only logged and leave the status
 * unchanged.
 */
public static void printData(WebPrintData webPrintData,
		HttpServletResponse response) {
	ObjectOutputStream out = null;
	try {
		out = new ObjectOutputStream(response.getOutputStream());
		out.writeObject(webPrintData);
		out.flush();
		out.close();
	} catch (IOException e) {
		System.out.println("发送打印数据出错：,exception is--" + e.getMessage());
		e.printStackTrace();
	} finally {
		if (out != null) {
			try {
				out.close();
				out = null;
			} catch (IOException e) {
				System.out.println("关闭打印数据流出错：,exception is--"
						+ e.getMessage());
				e.printStackTrace();
			}
		}
	}
}

	
}
