/*
 * Moves table data between spreadsheet files and database tables, driven by configuration rows in
 * EXCEL_MAIN, EXCEL_INFO and EXCEL_SQL that are picked by the numeric "et" request parameter.
 * doPost sends export=1 to doExport, which streams the configured columns of the configured table
 * as an .xls download, and sends every other request to doImport. doImport parses a multipart
 * upload, copies user and form fields into the session DataPool, builds a fresh ExcelToDB with
 * ExcelToDBImpl, then runs the phase 1 statements, doInsert and the phase 2 statements. doInsert
 * depends on that order: getTargetColumn fills excelid, dbname, tablename and maxcolumnnum, and
 * getInsertSqls, buildSql, persistent and logError then read them. Rows that fail checks are
 * written to EXCEL_LOG, and then no rows of the file are inserted.
 */
package com.privenex.portal.exceltodb;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.TimeoutException;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.PortalPO;
import com.privenex.common.po.SearchPO;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.Paras;
import com.privenex.common.util.StringUtil;
import com.privenex.engine.exception.ExcelToDBException;
import com.privenex.engine.exception.ExcelToDBRuntimeException;
import com.privenex.engine.exception.ExcelToDBSystemException;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;

/**
 * doImport builds a new instance for each upload and keeps the per-import fields below on it, not
 * on the instance the container dispatches to.
 */
public class ExcelToDB extends HttpServlet{

	public static final Log logger = LogFactory.getLog(ExcelToDB.class);

	/**
	 * Excel type number set by ExcelToDBImpl and used as the EXCEL_MAIN key in getTargetColumn.
	 */
	private int et;

	/**
	 * Holds the uploaded spreadsheet stream, not a name; getInsertSqls reads it and closes it.
	 */
	public InputStream filename;

	private String operid;

	/**
	 * Number of EXCEL_INFO rows whose EXCELCOLNUM is not -1; the first sheet must have exactly
	 * this many columns.
	 */
	public int maxcolumnnum;

	/**
	 * Set by getTargetColumn and written into every EXCEL_LOG row by logError.
	 */
	private int excelid;

	/**
	 * Configuration name that persistent passes to PersistentTool.getInstance.
	 */
	public String dbname;

	/**
	 * Target table named in every INSERT that buildSql produces.
	 */
	public String tablename;
	/**
	 * 导入excel数据时执行配置的sql语句。
	 * type=1：导入数据到数据库前执行sql语句；type=2：导入数据后而且事务结束之前执行；
	 * @param request
	 * @param response
	 * @param type
	 * @throws Exception
	 */
	protected void doImportSql(HttpServletRequest request,HttpServletResponse response,String type)
			throws Exception {
		// Any failure here, including a bad et value, rolls back ESSPO.commonPersistent and is
		// rethrown to doImport.
		try {
			// excel类型只允许为数字，拼接sql前先按整数解析
			String exceltype = String.valueOf(Integer.parseInt(request.getParameter("et")));
			UserContext user = (UserContext)request.getSession().getAttribute(Paras.get("session"));
			DataPool pool = (DataPool) user.getAttribute("datapool");
			LoadPool loadpool = new LoadPool();
	        // Request parameters are loaded into the DataPool first so that "=" expressions
	        // evaluated below can refer to them.
	        loadpool.loadDataFromRequest(pool, request, false);
			PortalPO po = new PortalPO();
			BaseBean[] beans;
			beans = po.query("select DBNAME,TABLENAME from EXCEL_MAIN where EXCELTYPE="+exceltype);
			if(beans.length==0) throw new Exception("没有找到相应配置");
			String ds = beans[0].get("DBNAME").toString();
			SearchPO spo = new SearchPO();
			// The text after the first "/" in DBNAME names the data source, e.g. "cfg/ds1" gives
			// "ds1"; with no slash, indexOf is -1 and the whole value is used.
			spo.setDataSoure(ds.substring(ds.indexOf("/")+1));
			// Only statements of the requested phase run, in SQLID order.
			beans = po.query("SELECT EXCELID,SQLID,SQL FROM EXCEL_SQL WHERE type='"+type+"' "+"AND EXCELID in(select EXCELID from EXCEL_MAIN where  EXCELTYPE="+exceltype+") ORDER BY  SQLID   ");
			for(int i=0;i<beans.length;i++){
				String sql = beans[i].get("SQL").toString();
				// A leading "=" marks the stored text as an expression; the rest is evaluated
				// against the DataPool and the result is executed.
				if(sql.startsWith("=")){
					System.out.println(sql.substring(1));
					sql=ParseExpression.mathExp(pool, sql.substring(1));
				}
				spo.executeUpdate(sql);
			}
			// The phase ends with confirm and commit on ESSPO.commonPersistent, the same object
			// the catch rolls back.
			ESSPO.commonPersistent.confirm();
			ESSPO.commonPersistent.commit();
		} catch (Exception e) {
			ESSPO.commonPersistent.rollback();
			throw e;
		}
	}
	/**
	 * 把数据从数据库中导出到excel里面。
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	protected void doExport(HttpServletRequest request,HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		UserContext user = (UserContext)session.getAttribute(Paras.get("session"));
		// Without a session user the client is redirected to the timeout page and nothing else is
		// written.
		if(user==null){
			response.sendRedirect("/includes/jsp/timeout.jsp");
			return;
		}
		user.writeLog("[+]ExcelToDB:doExport");
		String exceltype = request.getParameter("et");
		// excel类型只允许为数字，防止拼接sql时被注入
		if(exceltype==null || !exceltype.matches("-?\\d+")) throw new Exception("没有找到相应配置");
        
		PortalPO po = new PortalPO();
		BaseBean[] beans;
		beans = po.query("select DBNAME,TABLENAME from EXCEL_MAIN where EXCELTYPE="+exceltype);
		if(beans.length==0) throw new Exception("没有找到相应配置");
		String ds = beans[0].get("DBNAME").toString();
		SearchPO spo = new SearchPO();
		// Same data source derivation as in doImportSql.
		spo.setDataSoure(ds.substring(ds.indexOf("/")+1));
		String tn = beans[0].get("TABLENAME").toString();
		// Only columns with EXCELCOLNUM above -1 are exported, ordered by EXCELCOLNUM so that
		// header cells and data cells line up.
		beans = po.query("SELECT TABLECOLNAME,KEYDESC FROM EXCEL_INFO WHERE EXCELCOLNUM>-1 AND EXCELID in(select EXCELID from EXCEL_MAIN where  EXCELTYPE="+exceltype+") ORDER BY  EXCELCOLNUM   ");
		String fds = "";
		// hs maps the upper-cased column name to its KEYDESC header text, and fds is the
		// comma-joined column list, e.g. NAME and AGE give "NAME,AGE".
		HashMap hs = new HashMap();
		for(int i=0;i<beans.length;i++){
			hs.put(beans[i].get(0).toString().toUpperCase(),beans[i].get(1));
			if(!fds.equals("")) fds+=",";
			fds+=beans[i].get(0);
		}
		BaseBean[] cols = beans;
		String sql = "select "+fds+" from "+tn;
		user.writeLog(sql);
		beans = spo.query(sql);
		
		// These headers make the browser save the body as export.xls; they are set before the
		// output stream is opened.
		response.setContentType("application/x-msdownload");
		response.setHeader("Content-Disposition", "attachment; filename=export.xls");
		ServletOutputStream sos = null; 
        sos = response.getOutputStream(); 
        WritableWorkbook wwb = Workbook.createWorkbook(sos);
        // 创建一个页面，起名为“Sheet 1”。  
        WritableSheet ws = wwb.createSheet("Sheet 1", 0);
        // 设置表头的字体格式  
        WritableFont wfc = new WritableFont(WritableFont.ARIAL,10,WritableFont.NO_BOLD,false,  
                        UnderlineStyle.NO_UNDERLINE,Colour.RED);  
        WritableCellFormat wcfFC = new WritableCellFormat(wfc); 
        for(int i=0;i<cols.length;i++){
        	// Row 0 holds the KEYDESC header of each configured column in red Arial 10.
        	Label label = new Label(i, 0, hs.get(cols[i].get(0).toString().toUpperCase()).toString(), wcfFC);  
            ws.addCell(label);  
        }
        // extFd names extra header cells placed after the configured ones, e.g. three columns and
        // "A,B" put A in column 3 and B in column 4; only header cells are written for them.
        if(request.getParameter("extFd")!=null){
        	String extFds[] = request.getParameter("extFd").split(",");
        	for(int i=0;i<extFds.length;i++){
	        	Label label = new Label(cols.length+i, 0, extFds[i], wcfFC);  
	            ws.addCell(label);  
	        }
        }
        // Data starts at row 1 below the header; the column count comes from the first result row,
        // and null values become empty cells.
        for(int i=0;i<beans.length;i++){
        	for(int j=0;j<beans[0].getColTypeNames().length;j++){
                Label label = new Label(j, i+1, beans[i].get(j)==null ? "" : beans[i].get(j).toString());
                ws.addCell(label);
        	}
        }
        // write must come before close, and the workbook must close before the servlet stream, or
        // the download is incomplete.
        wwb.write();  
        wwb.close();
        sos.close();
        user.writeLog("[-]ExcelToDB:doExport");
	}

	protected void doImport(HttpServletRequest request,HttpServletResponse response)
			throws ServletException, IOException {
		// The reply is GBK HTML; a message and a close button are written whether the import
		// succeeds or fails.
		response.setContentType("text/html; charset=GBK");
		PrintWriter out = response.getWriter();
		UserContext user = (UserContext)request.getSession().getAttribute(Paras.get("session"));
		String m = null;
		try {
			// A missing user is thrown and caught below like any other failure, so the client
			// still gets a message.
			if(user==null){
				throw new TimeoutException("没有当前用户信息,可能是网页已经过期.");
			}
			String exceltype = request.getParameter("et");
			String fileName = exceltype + "_" + user.getOperID() + "_" + DateUtility.getDate() + ".xls";


			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			// parseRequest consumes the multipart body, so form fields are only available from
			// these items; that is why they are copied into the pool below.
			List fileItems = upload.parseRequest(request);
			
			DataPool pool = (DataPool) user.getAttribute("datapool");
			
			// The user's identity goes into the DataPool under underscore keys, where "="
			// statements and type 6 columns can reach it.
			pool.put("_OPERID",user.getOperID());
	        pool.put("_ROLEID", user.getRoleID());
	        pool.put("_BRANCHID",user.getOrgID());
	        pool.put("_OPERNAME",user.getOperName());
	        pool.put("_BRANCHNAME",user.getOrgName());
	        pool.put("_ROLENAME",user.getRoleName());
	        pool.put("_LOGINID",user.getLoginID());
			
			InputStream file_input = null;
			Iterator iterator = fileItems.iterator();
			// Form fields go into the pool by field name; for file items only the stream is kept,
			// so with several files the last one wins and with none file_input stays null.
			while (iterator.hasNext()) {
				FileItem fi = (FileItem) iterator.next();
				
				if (!fi.isFormField()) {
					System.out.println(fi.getName());
					file_input = fi.getInputStream();
					continue;
				} 
				pool.put(fi.getFieldName(), fi.getString());
			}
			
			ExcelToDB imp = new ExcelToDB();
			imp.ExcelToDBImpl(Integer.parseInt(exceltype), file_input,
		               user.getOperID(),request);
			
			//导入前执行
			String ignore_excel_to_db_sql = request.getParameter("ignore_excel_to_db_sql");
			// Boolean.valueOf is true only for "true" in any case; when the parameter is absent or
			// holds any other value, both phases run.
			if(ignore_excel_to_db_sql==null ||!Boolean.valueOf(ignore_excel_to_db_sql)){
				 this.doImportSql(request, response,"1");		
			}
			//导入数据到数据库
			imp.doInsert();
			//导入后执行
			if(ignore_excel_to_db_sql==null ||!Boolean.valueOf(ignore_excel_to_db_sql)){
				   this.doImportSql(request, response,"2");
			}
			m = "成功导入到数据库。";
		} catch (Exception e) {
			// The message is filtered because it is written into HTML, so characters like < in it
			// do not become markup.
			WorkflowLog.write(user==null ? null : user.getOperID(),e);
            m = "导入数据库错误请查看日志。--"+ResponseUtils.filter(e.getMessage());
            logger.error(m,e);
		}
		out.println(m);
		out.println("<INPUT TYPE=\"button\" value=\"关闭\" onclick=\"parent.backSpring()\">");
	}
	
	/**
	 * The doPost method of the servlet. <br>
	 *
	 * This method is called when a form has its tag value method equals to post.
	 * 
	 * @param request the request send by the client to the server
	 * @param response the response send by the server to the client
	 * @throws ServletException if an error occurred
	 * @throws IOException if an error occurred
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		UserContext user = (UserContext)request.getSession().getAttribute(Paras.get("session"));
		// Only export=1 exports; any other value, or no value, imports.
		if(request.getParameter("export")!=null && request.getParameter("export").equals("1")){
			try {
				doExport(request,response);
			} catch (Exception e) {
				e.printStackTrace();
				user.writeLog(e);
				// sendError is tried only while the response is uncommitted; once workbook bytes
				// have been flushed, the status can no longer change.
				if(!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} else {
			doImport(request,response);
		}
	}

	/**
	 * The doGet method of the servlet. <br>
	 *
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request the request send by the client to the server
	 * @param response the response send by the server to the client
	 * @throws ServletException if an error occurred
	 * @throws IOException if an error occurred
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET requests take the same export/import routing as POST.
		doPost(request, response);
	}

	/**
	 * Kept so that validation and SQL building can read parameters, the session and its DataPool.
	 */
	public HttpServletRequest request;

	/**
	 * PersistentTool on the workflow configuration, used to read the EXCEL_ tables and to write
	 * EXCEL_LOG.
	 */
	public PersistentTool wfpt;
	
	/**
	 * 初始化导入所需的参数
	 * @param et
	 * @param filename
	 * @param operid
	 * @param request
	 */
	public void ExcelToDBImpl(int et, InputStream filename,
			             String operid,HttpServletRequest request) {
		// Must be called before doInsert, since getTargetColumn and logError use wfpt and et.
		wfpt = PersistentTool.getInstance("resources/workflow.cfg.xml");
		
		this.et = et;
		this.filename = filename;
		this.operid = operid;
		this.request = request;
	}

	/**
	 * 步骤1：根据配置取出模板表对应的字段信息 步骤2：读取Excel生成插入sql 步骤3：执行sql
	 */
	public void doInsert() throws Exception {
		// Configuration is read first because getInsertSqls checks the sheet against maxcolumnnum
		// and buildSql needs tablename.
		List columns = getTargetColumn();
		String[] sqls = getInsertSqls(columns);
		persistent(sqls);
	}

	/**
	 * 从excel_main表和excel_info表中取出需要的字段和需要drop掉的字段
	 * 
	 * @return
	 */
	private List getTargetColumn() throws Exception {
		// 需要复用的变量
		maxcolumnnum = 0;

		String sql = "SELECT EXCELID,DBNAME,TABLENAME FROM EXCEL_MAIN WHERE EXCELTYPE="
				+ et;
		PageRoll pr = new PageRoll();
		pr.setSql(sql);
		BaseBean[] em = wfpt.query(pr);
		// Only the first EXCEL_MAIN row is used; no row raises ExcelToDBSystemException.
		if (em != null && em.length > 0) {
			excelid = Integer.parseInt(em[0].get("EXCELID").toString());
			dbname = em[0].get("DBNAME").toString();
			tablename = em[0].get("TABLENAME").toString();
		} else {
			throw new ExcelToDBSystemException("没有当前指定的Excel类型，未知类型为" + et);
		}
		String sql2 = "SELECT EXCELCOLNUM,TABLECOLNAME,TABLECOLTYPE,NULLALLOW,EXTERNALTYPE,EXTERNALKEY FROM EXCEL_INFO WHERE EXCELID="
				+ excelid + " ORDER BY EXCELCOLNUM";
		pr = new PageRoll();
		pr.setSql(sql2);
		BaseBean[] ei = wfpt.query(pr);
		if (ei != null && ei.length > 0) {
			List list = new ArrayList();
			for (int i = 0; i < ei.length; i++) {
				TableColBean bean = new TableColBean();
				int excelColNum = Integer.parseInt(ei[i].get("EXCELCOLNUM").toString());
				// Only sheet-backed columns are counted; -1 columns get values from the request,
				// session, user or clock. E.g. EXCELCOLNUM values -1, 0, 1 and 2 give 3.
				if(-1!=excelColNum) maxcolumnnum++;
				bean.setExcelColNum(Integer.parseInt(ei[i].get("EXCELCOLNUM").toString()));
				bean.setNullAllow(Integer.parseInt(ei[i].get("NULLALLOW").toString()));
				bean.setTableColName(ei[i].get("TABLECOLNAME").toString());
				bean.setTableColType(Integer.parseInt(ei[i].get("TABLECOLTYPE").toString().trim()));
				bean.setDbName(em[0].get("DBNAME").toString());
				bean.setTableName(em[0].get("TABLENAME").toString());
				// 设置外部类型
				bean.setExternalkey(ei[i].get("EXTERNALKEY").toString());
				// A null EXTERNALTYPE becomes -1, which passValidate rejects through its default
				// branch when the column is a -1 column.
				bean.setExternaltype(ei[i].get("EXTERNALTYPE") == null ? -1: Integer.parseInt(ei[i].get("EXTERNALTYPE").toString()));
				list.add(bean);
			}
			return list;
		}
		// A type with no EXCEL_INFO rows is an error.
		throw new ExcelToDBSystemException("当前类型没有对应任何字段。");
	}

	/**
	 * 读取Excel第一个工作表，为每一行数据生成一个插入sql
	 * 
	 * @param columns
	 * @return
	 * @throws Exception  
	 */
	public String[] getInsertSqls(List columns) throws Exception {
		WorkbookSettings workbookSettings = new WorkbookSettings();
		workbookSettings.setEncoding("ISO-8859-1"); 
		Workbook workbook = null;
		try {
		workbook = Workbook.getWorkbook(this.filename);
		Sheet[] sheets = workbook.getSheets();
		// Only the first sheet is read; the row count includes the header row.
		int row_number = sheets[0].getRows();// 获得当前工作表的行数
		int column_number = sheets[0].getColumns();// 获得当前工作表的列数
		if(row_number==0 || row_number<1){
			throw new ExcelToDBSystemException("上传的excel表格没有任何记录。上传文件为"+this.filename);
		}
		// The column count must match exactly; extra or missing columns reject the whole file.
		if(column_number!=this.maxcolumnnum){
			throw new ExcelToDBSystemException("上传的excel表格列数和数据库已知列数不相符,Excel为"+column_number+"列,数据库已知列数为"+this.maxcolumnnum+"。上传文件为"+this.filename);
		}
		String sel = this.request.getParameter("starting_excel_line");
		
		// starting_excel_line is the zero-based index of the first data row, 1 by default so that
		// header row 0 is skipped; row advances while startRow stays fixed as the offset into
		// sqls. E.g. 10 rows from row 1 give 9 slots, and row 1 fills sqls[0].
		int row = (sel==null)? 1:Integer.parseInt(sel);
		int startRow = (sel==null)? 1:Integer.parseInt(sel);
		
		String[] sqls = new String[row_number-row];
		boolean haserror = false;
		// After the first failing row, sqls is null and haserror is set; later rows are still
		// validated so that each failing row is logged, but no SQL is built, and persistent then
		// rejects the null result.
		for (; row<row_number; row++) {
			Cell[] cells = sheets[0].getRow(row);
			if (!passValidate(columns,cells,row)) {
				haserror = true;
				sqls=null;
				continue;
			}
			if(haserror){
				continue;
			}
			String temp_sql = buildSql(columns, cells);
			if(temp_sql.equals("false")){
				String[] real_sql=new String[row-startRow];
				for(int i=0;i<(row-startRow);i++){
					real_sql[i]=sqls[i];
				}
				return real_sql;
			}
			sqls[row-startRow] = temp_sql;
		}
		return sqls;
		} finally {
			if (workbook != null) workbook.close();
			if (this.filename != null) this.filename.close();
		}
	}

	/**
	 * 将构造好的sql数组执行
	 * 
	 * @param sqls
	 * @throws Exception 
	 */
	public void persistent(String[] sqls) throws Exception {
		// A null array (failed validation) or an empty one is rejected before any connection is
		// opened.
		if (sqls == null || sqls.length == 0) {
			throw new ExcelToDBException("上传的Excel文件没有通过验证或者没有任何数据需要上传，请检查上传的Excel表格和日志。");
		}
		PersistentTool pt = PersistentTool.getInstance(dbname,true);
		try {
			// All rows share one commit, so a failing statement rolls back every row of the file;
			// a failing rollback is ignored so that the insert error is what is reported.
			for(int i=0;i<sqls.length;i++){
				pt.execute(sqls[i]);
			}
			pt.commit();
		} catch (Exception e) {
			try{
			   pt.rollback();
			} catch(Exception e1){
				
			}
			throw new ExcelToDBRuntimeException("插入数据库错误,表名"+tablename+"，配置文件是"+dbname,e);
		}
	}

	/**
	 * 验证是否其中有空字段
	 * 
	 * @param cells
	 * @return
	 * @throws Exception 
	 */
	public boolean passValidate(List columns, Cell[] cells, int row) throws Exception {
		// Every column is checked without stopping at the first problem, so each problem in a row
		// is logged on its own; the result is false if any check failed.
		boolean ispass = true;
		for (int i = 0; i < columns.size(); i++) {
			TableColBean tcb = (TableColBean) columns.get(i);
			int ec = tcb.getExcelColNum();
			if (-1 != ec) {
				String content;
				// A row with fewer than ec+1 cells counts as empty in that column.
				if (cells.length > ec) {
					Cell c = cells[ec];
					content = c.getContents();
				} else {
					content = "";
				}
				
				if ((content==null ||content.length()==0) && tcb.getNullAllow() == 0) {
					// The column is reported one-based (ec+1); logError also turns row into a
					// one-based number.
					logError(row, "不能为空的字段引用的单元格为空。列数是" + (ec + 1));
					ispass = false;
				}
			} else {
				// 默认从外部接口取东西
				int type = tcb.getExternaltype();
				// Problems with -1 columns are thrown inside this try and caught below, so they
				// become a log entry and a false result, not an aborted import.
				try {
					switch(type){
						case 0:{
							throw new ExcelToDBException("选择从外部接口获取数据，但没有指定外部接口类型。");
						}
						// 1 从request里面得到
						case 1:{
							if ((request.getParameter(tcb.getExternalkey())==null|| request.getParameter(tcb.getExternalkey()).toString().length() == 0 )&& tcb.getNullAllow() == 0) {
								throw new ExcelToDBException("不能为空的字段"+tcb.getTableColName()+",从REQUEST里面获取数据为空.");
							}
							break;
						}
						// 2 从session里面得到
						case 2:{
							if ((request.getSession().getAttribute(tcb.getExternalkey())==null || request.getSession().getAttribute(tcb.getExternalkey()).toString().length() == 0) && tcb.getNullAllow() == 0) {
								throw new ExcelToDBException("不能为空的字段"+tcb.getTableColName()+",从SESSION里面获取数据为空.");
							}
							break;
						}
						// 3 操作员号码
						case 3:{
							// Types 3, 4, 5, 7, 8 and 9 need no check, since buildSql takes them
							// from the session user or the clock.
							break;
						}
						//角色号码
						case 4:{
							break;
						}
						//机构号码
						case 5:{
							break;
						}
						//由datapool赋值
						case 6:{
							// The expression is evaluated here only to test for an empty result;
							// buildSql evaluates it again for the value.
							UserContext user = (UserContext)request.getSession().getAttribute(Paras.get("session"));
							DataPool dp = (DataPool) user.getAttribute("datapool");
							String key=ParseExpression.mathExp(dp,tcb.getExternalkey());
							if((key==null||key.length()==0) && tcb.getNullAllow() == 0){
								throw new ExcelToDBException("不能为空的字段"+tcb.getTableColName()+",从DATAPOOL里面获取数据为空或者表达式语法不正确.");
							}
							break;
						}
						//插入当前日期，格式为yyyyMMdd
						case 7:{
							break;
						}
						//插入当前时间点，格式为HHmmss
						case 8:{
							break;
						}
						//插入当前日期时间点，格式为yyyyMMddHHmmss
						case 9:{
							break;
						}
						// This branch also catches -1, the value given to a null EXTERNALTYPE.
						default:{
							ispass = false;
							throw new ExcelToDBException("指定的外部接口类型不存在,指定接口类型为"+type);
						}
					}
				} catch (Exception e) {
					logger.error("Excel插入db--引用外部类型获取数据错误。",e);
					ispass = false;
					logError(row, e.getMessage());
				}
			}
		}

		return ispass;
	}

	public String buildSql(List columns, Cell[] cells) {
		// The column list and the value list are built in step, in the order of columns.
		String sql = "INSERT INTO " + tablename + " (";
		String values = "";
		for (int i = 0; i < columns.size(); i++) {
			String content = "";
			
			TableColBean tcb = (TableColBean) columns.get(i);
			int ec = tcb.getExcelColNum();
			if (-1 == ec) {
				// 默认从外部接口取东西
				int type = tcb.getExternaltype();
				switch(type){
					case(1):{
						// String.valueOf turns a missing parameter into "null", which the typing
						// step below leaves unquoted, so SQL NULL is inserted; the same holds for
						// a missing session attribute.
						content = String.valueOf(request.getParameter(tcb.getExternalkey()));
						break;
					}
					// 2 从session里面得到
					case(2):{
						content = String.valueOf(request.getSession().getAttribute(tcb.getExternalkey()));
						break;
					}
					// 3 操作员号码
					case(3):{
						content = ((UserContext)request.getSession().getAttribute(Paras.get("session"))).getOperID();
						break;
					}
					//角色号码
					case(4):{
						content = ((UserContext)request.getSession().getAttribute(Paras.get("session"))).getRoleID();
						break;
					}
					//机构号码
					case(5):{
						content = ((UserContext)request.getSession().getAttribute(Paras.get("session"))).getOrgID();
						break;
					}
					//由datapool赋值
					case(6):{
						UserContext user = (UserContext)request.getSession().getAttribute(Paras.get("session"));
						DataPool dp = (DataPool) user.getAttribute("datapool");
						try {
							// If evaluation throws, content stays "", which becomes '' in a text
							// column and NULL in a numeric one.
							content=ParseExpression.mathExp(dp,tcb.getExternalkey());
						} catch (Exception e) {
							//ESS发生的异常错误不处理
						}
						break;
					}
					//插入当前日期，格式为yyyyMMdd
					case(7):{
						content=DateUtility.getDate();
						break;
					}
					//插入当前时间点，格式为HHmmss
					case(8):{
						content=DateUtility.getTime();
						break;
					}
					//插入当前日期时间点，格式为yyyyMMddHHmmss
					case(9):{
						content=DateUtility.getDateTime();
						break;
					}
				}
			}else {
				if(cells.length>ec){
					Cell c = cells[ec];
	                // Date cells are written through DateUtility.dateToString, not as their
	                // displayed text.
	                if(c.getType()==CellType.DATE){
	                	content = DateUtility.dateToString(((DateCell)c).getDate());
	                }else{
			            content = c.getContents();
	                	// 外部键值指定数字的小数位数，四舍五入
	                	if(tcb.getExternalkey()!=null && !tcb.getExternalkey().equals("") && content.length()>0){
	                		BigDecimal t = new BigDecimal(content);
	                	    t=t.setScale(Integer.parseInt(tcb.getExternalkey()),BigDecimal.ROUND_HALF_UP);
	                		content  = t.toString(); 
	                	}
	                }
				} else {
					// A missing cell becomes SQL NULL for every column type.
					content = "null";
				}
			}
			// Types 1 and 4 are quoted with inner quotes doubled, e.g. O'Brien becomes 'O''Brien';
			// other types are numeric, where empty means NULL and "1,234.50" becomes 1234.50 once
			// the commas are removed. Content that is exactly "null" stays unquoted in either
			// case.
			switch(tcb.getTableColType()) {
				case (1):
				case (4):
					if (!content.equals("null"))
						content = "'" + content.replace("'", "''") + "'";
					break;
				default:
					if (content == null || content.length() == 0)
						content = "null";
					else if (!content.equals("null"))
						content = new BigDecimal(content.replaceAll(",", "").trim()).toString();
					break;
			}
			// The last column closes the column list.
			if (i == columns.size() - 1) {
				sql += (tcb.getTableColName() + ")");
				values += content;
			} else {
				sql += (tcb.getTableColName() + ",");
				values += (content + ",");
			}
		}
		// E.g. a text NAME column and a numeric AGE column give INSERT INTO T (NAME,AGE) VALUES
		// ('A',3).
		sql += (" VALUES (" + values + ")");

		return sql;
	}

	/**
	 * 实现错误日志的打印
	 * 
	 * @param row
	 * @param error
	 */
	public synchronized void logError(int row, String error) {
		// The message is converted with StringUtil.convertCodeSetISO, conversion failures are
		// ignored, and single quotes are doubled for the literal; a null message is stored as the
		// text null.
		if(error!=null && error.length()!=0){
			try {
				error = StringUtil.convertCodeSetISO(error);
			} catch (Exception e) {
				
			}
			error = error.replace("'", "''");
		}
		String sql = "INSERT INTO EXCEL_LOG (EXCELID,OPERID,LOGDATE,EXCELROW,ERRORINFO) VALUES ("
				+ excelid
				+ ",'"
				+ operid
				+ "','"
				+ DateUtility.getDate() + "'," + (row + 1) + ",'" + error + "')";
		try {
			// Each entry is committed at once on wfpt, apart from the data insert, so log rows
			// remain even when the import itself fails; a failed write is only logged.
			this.wfpt.execute(sql);
			wfpt.commit();
		} catch (Exception e) {
			try{
			   wfpt.rollback();
			} catch(Exception e1){
				
			}
			logger.error("插入错误日志表错误。",e);
		}
	}

}
