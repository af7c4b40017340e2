/*
 * Servlet that receives a multipart upload of an Excel workbook, read with JXL, and acts on its
 * first sheet according to the type value. With type "1" it stores a template: every cell whose
 * text is wrapped in "<%" and "%>" is saved under the numeric excelID as a column, a row and a
 * variable name, and the file name goes to excelForm_main. With type "2" it loads that mapping and
 * answers with a script that copies the matching cells of the uploaded workbook into same-named
 * fields of the opener window. The mapping is kept in a static cache keyed by excelID, and each
 * template upload clears it.
 */
package com.privenex.portal.exceltoform;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.PortalPO;
import com.privenex.hibernate.PersistentTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ExcelToForm extends HttpServlet {
	
	/**
	 * Replaces the whole template for excelID: the old main and config rows are deleted, then one
	 * config row is written per marked cell, so a cell at column 2, row 5 holding "<%name%>"
	 * becomes (id, 2, 5, 'name'); single quotes in the file name and variable name are doubled to
	 * stay inside the SQL literals.
	 */
	private String insertExcelConfig(Workbook workbook,String excelID,String fn) throws Exception{

		Sheet[] sheets=workbook.getSheets();
		int rows=sheets[0].getRows();
		int cols=sheets[0].getColumns();
		String value="";
		PortalPO po=new PortalPO();
		// A non-numeric excelID throws here, before any row is deleted.
		String id=numericLiteral(excelID);
		po.executeUpdate("delete from excelForm_main where excelID="+id);
		po.executeUpdate("delete from excelForm_config where excelID="+id);
		po.executeUpdate("insert into excelForm_main values("+id+",'"+fn.replace("'","''")+"')");
		// The cache is cleared before the rewrite and again after commit, so any mapping a
		// concurrent type "2" request loaded from partly written rows is dropped.
		synchronized(ExcelToForm.class){
			excelConfig=null;
		}
		
		// Only the config inserts are inside this try; a failure in the deletes or the main-row
		// insert above propagates to doPost, which prints the exception message instead.
		try {
			for(int i=0;i<rows;i++)
				for(int j=0;j<cols;j++){
					// getCell takes the column first, so x stores the column index j and y stores
					// the row index i.
					value=sheets[0].getCell(j,i).getContents();
					if(value.startsWith("<%") && value.endsWith("%>")){
						po.executeUpdate("insert into excelForm_config values("
								+id+","+j+","+i+",'"
								+value.substring(2,value.length()-2).replace("'","''")
								+"')");
					}
				}
			ESSPO.commonPersistent.confirm();
			ESSPO.commonPersistent.commit();
			synchronized(ExcelToForm.class){
				excelConfig=null;
			}
		} catch (Exception e) {
			ESSPO.commonPersistent.rollback();
			e.printStackTrace();
			return "上传模版错误！"+e.getMessage();
		}
		
		// The success reply calls parent.excelUpEnd when the parent page defines it, then closes
		// the window.
		return "上传文件成功!<script>if(parent.excelUpEnd) parent.excelUpEnd();\nwindow.close()</script>";
	}
	/**
	 * Static cache shared by all requests, mapping excelID to a map from "column-row" to variable
	 * name; null means nothing is cached yet, and every read or reset happens under the class
	 * lock.
	 */
	private static HashMap excelConfig=null;

	/**
	 * Turns an id into a SQL numeric literal: null gives the literal null; otherwise the trimmed
	 * text is parsed with BigDecimal, so " 1E2 " becomes "100" and a non-number throws
	 * NumberFormatException.
	 */
	private static String numericLiteral(String value){
		if(value==null) return "null";
		return new BigDecimal(value.trim()).toPlainString();
	}

	private static String jsString(String s){
		StringBuffer out=new StringBuffer();
		for(int k=0;k<s.length();k++){
			char c=s.charAt(k);
			if(c=='\\'||c=='\''||c=='"'||c=='<'||c=='>'||c=='&'||c<0x20||c==0x2028||c==0x2029){
				String h=Integer.toHexString(c);
				out.append("\\u");
				for(int p=h.length();p<4;p++) out.append('0');
				out.append(h);
			} else out.append(c);
		}
		return out.toString();
	}

	/**
	 * Returns the cached mapping for excelID or builds it from excelForm_config, running the query
	 * outside the lock. The result is put into the map instance read at the start, so if an upload
	 * resets the cache meanwhile, it lands in the dropped map and the next call queries again.
	 * Keys are x + "-" + y, the same form getExcelValue builds from column and row.
	 */
	private HashMap getExcelIDConfig(String excelID) throws Exception{
		HashMap cache;
		synchronized(ExcelToForm.class){
			if(excelConfig==null)
				excelConfig=new HashMap();
			cache=excelConfig;
			Object cached=cache.get(excelID);
			if(cached!=null)
				return (HashMap)cached;
		}
		
		PortalPO po=new PortalPO();
		BaseBean[] beans=po.query("select excelid,x,y,varname from excelForm_config where excelID="+numericLiteral(excelID));
		HashMap hm=new HashMap();
		for(int i=0;i<beans.length;i++)
			hm.put(beans[i].get("x")+"-"+beans[i].get("y"),beans[i].get("varname"));
		synchronized(ExcelToForm.class){
			cache.put(excelID,hm);
		}
		return hm;
	}
	/**
	 * Emits a script whose setFormValue helper sets the opener field of that name or alerts that
	 * it is undefined, followed by one call per mapped cell in row-major order; names are trimmed,
	 * and both arguments go through jsString.
	 */
	private String getExcelValue(Workbook workbook,String excelID) throws Exception{
		StringBuffer sb=new StringBuffer("<script>\nfunction setFormValue(name,value){\n");
		sb.append("if(window.opener.document.all(name))\n");
		sb.append("window.opener.document.all(name).value=value\n");
		sb.append("else\n");			
		sb.append("alert(name+'没有定义')\n");		
		sb.append("}\n");			
		String value="";
		HashMap hm=getExcelIDConfig(excelID);
		Sheet[] sheets=workbook.getSheets();
		int rows=sheets[0].getRows();
		int cols=sheets[0].getColumns();
		// The bounds come from the uploaded sheet, so mapped cells outside its range produce no
		// call.
		for(int i=0;i<rows;i++)
			for(int j=0;j<cols;j++){
				if(hm.get(j+"-"+i)==null) continue;
				value=sheets[0].getCell(j,i).getContents();
				sb.append("setFormValue('"+jsString(hm.get(j+"-"+i).toString().trim())+"','"+jsString(value)+"');\n");
			}
		sb.append("window.close()\n");
		sb.append("</script>");
		return sb.toString();
	}
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		response.setContentType("text/html; charset=GBK");
		PrintWriter out=response.getWriter();
		
		try{
			DiskFileItemFactory factory=new DiskFileItemFactory();
			ServletFileUpload upload=new ServletFileUpload(factory);
			List fileItems=upload.parseRequest(request);
			// For a multipart request, getParameter sees only the query string; the form fields
			// read below fill excelID and type only when the query string lacks them.
			String excelID    =request.getParameter("EXCELID");
			String type    =request.getParameter("type");
			String fn=null;

			InputStream is=null;
			for(Iterator iterator=fileItems.iterator();iterator.hasNext();){
				FileItem fi=(FileItem)iterator.next();
				// If several files are sent, the last one's stream and name are used.
				if(!fi.isFormField()){
					is=fi.getInputStream();
					fn=fi.getName();
					// Keeps the text after the last backslash, so a full client path such as
					// C:\docs\a.xls is stored as a.xls.
					String[] fns=fn.split("\\\\");//得到上传文件的名字
					fn=fns[fns.length-1];
				} else {
					if(fi.getFieldName().equals("EXCELID")){
						if(excelID==null)
							excelID=fi.getString();
						continue;
					}
					if(fi.getFieldName().equals("type")){
						if(type==null)
							type=fi.getString();
						continue;
					}
				}
			}
			// A type other than "1" or "2" writes nothing, but the stream and the writer are still
			// closed.
			try{
				if(type.equals("1")){
					Workbook workbook = Workbook.getWorkbook(is);
					try{
						out.println(insertExcelConfig(workbook,excelID,fn));
					} finally {
						workbook.close();
					}
				} else if(type.equals("2")){
					Workbook workbook = Workbook.getWorkbook(is);
					try{
						out.println(getExcelValue(workbook,excelID));
					} finally {
						workbook.close();
					}
				}
			} finally {
				if(is!=null) is.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			out.println(e.getMessage());
		}
		out.close();
	}
	
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// GET requests are handled exactly like POST.
		this.doPost(request,response);
	}
	
	protected void doImportModel(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException,
			FileUploadException {
						
	}
}
