/*
 * Builds an .xls download from an XML string passed in the "data" request parameter. The cells
 * under content's head become sheet row 0, and each dataset row becomes the next sheet row, with
 * its child elements written in order as string cells. Spring's AbstractExcelView supplies the
 * workbook, and the model argument is not read.
 */
package test.json;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.servlet.view.document.AbstractExcelView;

public class ExportExcelView extends AbstractExcelView{
	protected void buildExcelDocument(Map model, HSSFWorkbook workbook,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String data = request.getParameter("data");
		SAXReader  reader = new SAXReader ();
		// 禁止 DOCTYPE，防止外部实体注入
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		StringReader  sr = new StringReader (data); 
		Document  document = reader.read(sr); 
		// The // steps match at any depth, so cells nested deeper under head are also taken as
		// headers.
		List listHead = document.selectNodes("//content//head//cell");
		List listRow = document.selectNodes("//content//dataset//row");
		
		
		HSSFSheet sheet=workbook.createSheet();     
		HSSFRow row=sheet.createRow(0);  
		for(int i=0;i<listHead.size();i++){
			Element elementCell = (Element)listHead.get(i);
			HSSFCell cell=row.createCell((short)(i)); 
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);  
			cell.setCellValue(elementCell.getText()); 
		}
		for(int j=0;j<listRow.size();j++){
			Element elementRow = (Element)listRow.get(j);
			// Every child element counts as a cell whatever its name, and an empty row still
			// creates a sheet row.
			List listCells = elementRow.elements();
			// Data rows start at index 1 so they never overwrite the header row.
			HSSFRow rowData=sheet.createRow((short)(j)+1);  				
			for(int k=0;k<listCells.size();k++){
				Element elementCell = (Element)listCells.get(k);
				HSSFCell cell=rowData.createCell((short)(k)); 
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);  
				cell.setCellValue(elementCell.getText());
			}			
		}
		OutputStream os = response.getOutputStream(); 
		// The content type and attachment name are set before the workbook is written to the
		// stream.
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Disposition", "attachment; filename=\"export.xls\"");
		workbook.write(os);     
		os.flush();     
		os.close(); 		

		
	}
}
