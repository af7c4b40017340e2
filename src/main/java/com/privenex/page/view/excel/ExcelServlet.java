/*
 * Streams an Excel workbook download in one of two ways, chosen by whether the request carries an
 * sql parameter. Without it, perform resolves the filename parameter to a canonical path under the
 * web application. It then hands that path, the session's UserContext and the response stream to
 * CreateMSExcel, which builds the sheet from that file. With it, performSql runs the query itself
 * through jxl, writing a header row of column names and then one sheet row per result row. Both
 * paths need a UserContext in the session under the key from Paras.get("session"), and both send
 * an error page when an exception reaches their catch.
 */
package com.privenex.page.view.excel;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSTrace;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Paras;
import com.privenex.common.util.StringUtil;
import com.privenex.hibernate.PersistentTool;
import com.privenex.page.view.Servlet;
import com.privenex.pool.DataPool;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * <p>Description:用来对表格进行输出的 </p>
 */
public class ExcelServlet extends Servlet {
	/**
	 * @方法功能：根据请求的不同生成EXCEL文件流
	 */
	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) {
		// 如果是SQL型的，按照SQL处理
		if (request.getParameter("sql") != null) {
			// The sql branch returns before any tracing or filename check, so an sql parameter
			// takes precedence over filename.
			performSql(request, response);
			return;
		}
		SSTrace.in("ExcelServlet", "perform", "Start Time:="
				+ Datelet.getCurrentDateTime());
		String file = request.getParameter("filename");
		// 检验文件名称是否为空
		if (file == null || file.trim().length() == 0) {
			// A missing or blank filename stops here, before the response headers are set or the
			// session is read.
			forwardErrorPage(request, response, "请选择文件!");
			return;
		}
		SSTrace.print("the filename is ", file);
		HttpSession session = request.getSession();
		UserContext user = null;
		// 设置输出为Excel编码的文件
		response.setContentType("application/x-msdownload");
		// Every export is offered under the fixed name export.xls, whatever file was requested.
		response.setHeader("Content-Disposition", "attachment; filename="
				+ "export.xls");
		// 从会话中取出用户的对象和数据池
		user = (UserContext) session.getAttribute(Paras.get("session"));
		if (user == null) {
			// 如果对象不存在，说明超时了
			forward(request, response, "/includes/jsp/timeout.jsp");
			return;
		}
		// The user must hold a datapool attribute; without one this line throws
		// NullPointerException outside the try below.
		DataPool pool = (DataPool) ((DataPool) user.getAttribute("datapool"))
				.clone();
		System.out.println(pool.hashCode());
		try {
			request.setCharacterEncoding("GBK");
			ServletContext application = session.getServletContext();
			String path = application.getRealPath(file);
			File fil = new File(path);
			// Canonicalizing resolves . and .. segments, so CreateMSExcel gets an absolute path; a
			// null from getRealPath makes the File constructor throw, and the generic catch
			// reports it.
			path = fil.getCanonicalPath();
			//打开流，准备输出生成的Excel文件
			ServletOutputStream sos = null;
			// CreateMSExcel writes straight into this stream. A beginRow value that is not an
			// integer throws NumberFormatException in parseInt, which the generic catch turns into
			// the error page.
			sos = response.getOutputStream();
			// 生成文件对象
			CreateMSExcel excel = new CreateMSExcel(request, user, sos);
			// 告诉对象文件的绝对路径
			excel.setXMLFile(path);
			// 设置起始行
			if (request.getParameter("beginRow") != null)
				excel.setBeginRow(Integer.parseInt(request
						.getParameter("beginRow")));
			// 处理内容
			excel.parseFromXML();
			// Reached only when parseFromXML returns normally.
			sos.close();
		} catch (SSException e) {
			// None of the catch blocks return, so the datapool restore below runs after failures
			// as well as success.
			e.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e.getMessage());
		} catch (IOException e1) {
			e1.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e1.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e.getMessage());
		}
		// The clone taken before the export is stored back as the user's datapool attribute,
		// replacing whatever object that attribute holds at this point.
		user.setAttribute("datapool", pool);
		SSTrace.out("ExcelServlet", "perform", "Finish Time:="
				+ Datelet.getCurrentDateTime());
	}

	/**
	 * @方法功能：通过SQL语句生成Excel表格
	 */
	private void performSql(HttpServletRequest request,
			HttpServletResponse response) {
		// The session user is needed only for the timeout check here; the query itself does not
		// use it.
		String sql = null;
		HttpSession session = request.getSession();
		UserContext user = (UserContext) session.getAttribute(Paras.get("session"));
		if (user == null) {
			// 如果对象不存在，说明超时了
			forward(request, response, "/includes/jsp/timeout.jsp");
			return;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// 得到SQL语句
			request.setCharacterEncoding("GBK");
			// The query text comes from the request parameter and is run after
			// StringUtil.convertCodeSetISO converts it.
			sql = StringUtil.convertCodeSetISO(request.getParameter("sql"));
			System.out.println(sql);
			// 设置文件类型和Content-Disposition头文件
			response.setContentType("application/x-msdownload");
			response.setHeader("Content-Disposition", "attachment; filename="
					+ "export.xls");
			// 打开数据库，得到结果集和结果集的结构对象
			PersistentTool commonPersistent = null;			
			Connection conn = null;
			try {
				// The database is chosen by trial: the chdc configuration comes first, and any
				// exception while getting its connection or running the probe switches to the
				// workflow configuration.
				commonPersistent = PersistentTool.getInstance("resources/chdc.cfg.xml",false,"COMMONPERSISTENT");
				conn = commonPersistent.getConnection();
				Statement probeStmt = conn.createStatement();
				try {
					// The probe wraps the query as a derived table whose where 1=2 yields no rows,
					// so it only tests that this database accepts it; for select id from t it runs
					// select * from (select id from t) aaa where 1=2.
					probeStmt.executeQuery("select * from (" + sql + ") aaa where 1=2");
				} finally {
					// Closed in finally so a failing probe does not leave its statement open
					// before the fallback.
					probeStmt.close();
				}
			}catch(Exception e){
				e.printStackTrace();
				commonPersistent = PersistentTool.getInstance("resources/workflow.cfg.xml",false,"COMMONPERSISTENT");
				// A failure in the fallback is not caught here and reaches the outer catch, which
				// shows the error page.
				conn = commonPersistent.getConnection();
			}				
			stmt = conn.createStatement();
			// The full query runs on whichever connection the probe step left in conn.
			rs = stmt.executeQuery(sql);
			// 打开流文件，准备生成Excel文件流
			ServletOutputStream sos = null;
			sos = response.getOutputStream();
			// 创建工作类
			WritableWorkbook wwb = Workbook.createWorkbook(sos);
			// 创建EXCEL工作表
			WritableSheet ws = wwb.createSheet("Sheet 1", 0);
			// 获得数据类型对象
			ResultSetMetaData rmsd = rs.getMetaData();
			// Header cells use red 10-point Arial without bold or underline; data cells get the
			// default format.
			WritableFont wfc = new WritableFont(WritableFont.ARIAL, 10,
					WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
					Colour.RED);
			WritableCellFormat wcfFC = new WritableCellFormat(wfc);
			// 生成首行
			for (int i = 1; i <= rmsd.getColumnCount(); i++) {
				// JDBC columns are numbered from 1 and jxl columns from 0, hence i - 1; column
				// names go on row 0 after StringUtil.convertCodeSet.
				Label label = new Label(i - 1, 0, StringUtil
						.convertCodeSet(rmsd.getColumnName(i)),wcfFC);
				ws.addCell(label);
			}
			// j counts result rows and doubles as the sheet row index, so the first data row lands
			// on row 1, just below the header.
			int j = 0;
			while (rs.next()) {
				j++;
				// 生成每一行
				for (int i = 1; i <= rmsd.getColumnCount(); i++) {
					// A SQL NULL leaves the cell as an empty string. A column named accstate, in
					// any letter case, is only trimmed; every other column is trimmed and then
					// passed through StringUtil.convertCodeSet.
					String tmp="";
					//处理状态字段
					if (rmsd.getColumnName(i).equalsIgnoreCase("accstate")) {
						if (rs.getString(i)!=null) {
							tmp=rs.getString(i).trim();
						}
					}else if (rs.getString(i)!=null){
						tmp = StringUtil.convertCodeSet(rs.getString(i).trim());
					}
					// Every value becomes a text Label, so numbers and dates appear in the sheet
					// as strings.
					Label label = new Label(i - 1, j, tmp);					
					ws.addCell(label);
				}
			}
			// 写入文件结束
			wwb.write();
			// The rows reach the response stream through write, which has to come before close.
			wwb.close();
			sos.close();
		} catch (Exception e) {
			e.printStackTrace();
			forwardErrorPage(request, response, "Exception:=" + e.getMessage());
		} finally {
			// Each close sits in its own try so a failure on one does not skip the rest; the
			// ResultSet is closed before its Statement.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs whether or not the export succeeded.
				PersistentTool.closeAllSession();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
