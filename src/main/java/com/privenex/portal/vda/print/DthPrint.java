package com.privenex.portal.vda.print;

import com.privenex.common.bean.BaseBean;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DthPrint extends HttpServlet {

	private static final long serialVersionUID = 6686889395876781654L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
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
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		String task=request.getParameter("task");
		
		if("load".equalsIgnoreCase(task)){
			Map<String, String> para=new HashMap<String, String>();
			para.put("vdaUri", request.getParameter("vdaUri"));
			para.put("lastOptions", URLDecoder.decode(request.getParameter("lastOptions"), "utf-8"));
			para.put("col_headers", URLDecoder.decode(request.getParameter("col_headers"), "utf-8"));
			para.put("col_widths", request.getParameter("col_widths"));
			para.put("col_dataindex", request.getParameter("col_dataindex"));
			para.put("col_aligns", request.getParameter("col_aligns"));
			para.put("col_renderers", request.getParameter("col_renderers"));
			System.out.println("__vdaPrintPara ====================================\n" + para);
			request.getSession(true).setAttribute("__vdaPrintPara",para);
		}else if("print".equalsIgnoreCase(task)){
			
			Map<String, String> para=(Map<String, String>)request.getSession(true).getAttribute("__vdaPrintPara");
			if(para==null){
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
	
			//设置响应类型为pdf   
			response.setContentType("application/pdf");   
			 
			//此时pdf文件名显示response页面中：如test.pdf   
			String fileName="account";
			
			byte[] bytes=fileName.getBytes("GBK");
			fileName=new String(bytes,"8859_1"); 
			
			
			response.setHeader("Content-Disposition", " attachment; filename=\""   
					+ fileName+".pdf\"");    
			
			ServletOutputStream ops = response.getOutputStream();   
			
			ExportPdf epdf = new ExportPdf();   
			PrintConfig pcfg=bo.getPrintConfig(para.get("vdaUri"), null);
			System.out.println("PrintConfig ====================================\n" + pcfg);
			epdf.export(ops, getDatas(para), pcfg);
		}
		
	}
	
	private DthPrintBO bo=new DthPrintBO();
	
	private BaseBean[] getDatas(Map<String, String> para){
		return bo.search(para.get("lastOptions"),para.get("col_headers"),para.get("col_widths"),para.get("col_dataindex"),para.get("col_aligns"),para.get("col_renderers"));
	}

}
