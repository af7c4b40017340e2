/*
 * Builds an Excel workbook from a parsed page-definition XML and writes it to an output stream.
 * The base XMLReader walks the document and calls expandElementNode for each element. A "paras"
 * node and the constructor load request and user values into a DataPool. A "data_source" node sets
 * maxRowNum. A "form" node builds one sheet from form/table: th children give column widths, and
 * each tr becomes either one sheet row or maxRowNum repeated rows. Each row's cells get a style
 * and a value evaluated against the pool. The data_source must appear before the form, and
 * setBeginRow must be called before parsing.
 */
package com.privenex.page.view.excel;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.StringUtil;
import com.privenex.common.util.XMLUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.page.util.XMLReader;
import com.privenex.page.view.CreateFileUtil;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * <p>Title: Excel</p>
 *
 * <p>Description: 通过读取vda文件，生成一个excel文件，并利用servlet方式通过流的方式在前端显示</p>
 */
public class CreateMSExcel extends XMLReader {
	/**
	 * Shared value store read by every hiddenExp and "=" formula; it is reused from the user's
	 * "datapool" attribute when one exists and is saved back there after the sheet is built.
	 */
	private DataPool pool = null;
	/**
	 * Passed as the view key to execDataSource and deletePool; no method of this class assigns it.
	 */
	private String viewName = "";
	private ServletRequest req;
	/**
	 * Row count returned by the most recent data_source node; every loop tr is repeated this many
	 * times, so a value of 0 makes loop rows produce nothing.
	 */
	private int maxRowNum = 0;
	LoadPool loadpool = new LoadPool();
	/**
	 * 定义HSSFWorkbook
	 */
	HSSFWorkbook wb = new HSSFWorkbook();
	/**
	 * 定义行
	 */
	HSSFRow excelRow = null;
	/**
	 * 定义单元格
	 */
	HSSFCell cell = null;
	/**
	 * 定义单元格的样式
	 */
	HSSFCellStyle cellstyle = null;
	/**
	 * 定义字体
	 */
	HSSFFont font = null;
	/**
	 * 定义sheet excel表格
	 */
	HSSFSheet sheet = null;
	/**
	 * Fonts already added to wb, searched by setCellFont so that cells with identical font
	 * attributes share one workbook font instead of each adding a new one.
	 */
	private ArrayList fontlist = new ArrayList();
	/**
	 * 创建导出文件的工具类CreateFileUtil
	 */
	CreateFileUtil createutil = null;
	/**
	 * 响应输出流
	 */
	OutputStream sos = null;

	UserContext user = null;
	/**
	 * Index into the tr list of the first tr to render; earlier tr elements are skipped, but
	 * output still starts at sheet row 0.
	 */
	private int beginRow = 0;

	/**
	 * Only has an effect if called before the form node is expanded, because createSheet reads it
	 * then.
	 */
	public void setBeginRow(int beginRow){
		this.beginRow = beginRow;
	}

	public int getBeginRow(){
		return beginRow;
	}

	/**
	 * 初始化变量
	 * @param req
	 */
	public CreateMSExcel(HttpServletRequest req, UserContext user, OutputStream sos) throws Exception {
		this.req = req;
		this.sos = sos; //servlet中获得
		this.user = user;
		// Reusing the session pool lets values from earlier requests stay visible to expressions;
		// a missing user or attribute falls back to an empty pool.
		pool = this.user != null ? (DataPool) this.user.getAttribute("datapool") : null;
		if (pool == null) {
			pool = new DataPool();
		}
		createutil = new CreateFileUtil();
		//从HTTPRequest中加载参数到pool
		loadpool.loadDataFromRequest(pool, req);

		// These keys are put after the request parameters are loaded, so formulas and hidden
		// expressions can refer to the operator, role and branch; nothing is added when there is
		// no user.
		if (user != null) {
			pool.put("_OPERID", user.getOperID());
			pool.put("_ROLEID", user.getRoleID());
			pool.put("_BRANCHID", user.getOrgID());
			pool.put("_OPERNAME", user.getOperName());
			pool.put("_BRANCHNAME", user.getOrgName());
			pool.put("_ROLENAME", user.getRoleName());
		}
	}

	/**
	 * Leaves req, user and sos null, so "paras" nodes are skipped and no identity keys or session
	 * save happen.
	 */
	public CreateMSExcel() {
		pool = new DataPool();
		createutil = new CreateFileUtil();
	}

	@Override
	public void expandElementNode(Element node, Object parent) throws SSException,
			Exception {
		// Tags other than the four below are ignored; "page" recurses so its children reach this
		// same dispatch in document order.
		String tag = node.getName();
		if (tag.equals("page")) {
			parseChildNodes(node, null);
		} else if (tag.equals("paras")) {
			if (req == null) {
				return;
			}
			createutil.setParaToPool(node, req, pool);
		} else if (tag.equals("data_source")) {
			// Each data_source overwrites the count, so with several sources the last one before
			// the form decides how many times loop rows repeat.
			maxRowNum = createutil.execDataSource(pool, node, viewName);
		} else if (tag.equals("form")) {
			execForm(node, tag);
		}
	}

	private void execForm(Element node, String tag) throws SSException {
		boolean isShowSubmitBtn = false;
		String tempAttr = "";
		try {
			//定义一个sheet
			sheet = wb.createSheet("new sheet");
			font = wb.createFont();
			//字体名称
			font.setFontName("宋体");
			// Each th text is a width that is multiplied by 30 in POI's 1/256-character units,
			// e.g. "100" gives 3000; non-numeric text throws NumberFormatException, which is not
			// wrapped in SSException.
			List thChild = XMLUtil.getNode(this.getDom(),
										   "//page/form/table/th").
					getChildren();
			short width = 10;
			short num = 0;
			//设置列宽
			for (num = 0; num < thChild.size(); num++) {
				Element th = (Element) thChild.get(num);
				width = Short.parseShort(th.getText());
				sheet.setColumnWidth(num, (short) (width * 30));
			}
			//创建表格的样式
			createSheet();
		} catch (JDOMException e) {
			SSException ss = new SSException();
			ss.addDetail(e.getMessage());
			throw ss;
		}
		// The pool is trimmed and stored in the session before the workbook is written, so a
		// failing write still leaves the session updated.
		pool = loadpool.deletePool(pool, this.viewName);
		if (user != null){
			user.setAttribute("datapool",pool);
		}
		try {
			// 存储生成的excel文件
			wb.write(sos);
		} catch (IOException e) {
			SSException ss = new SSException();
			ss.addDetail(e.getMessage());
			throw ss;
		}
	}

	private void createSheet() throws SSException, JDOMException {
		// totalnum is the next free sheet row. A single tr takes one row and a loop tr takes
		// maxRowNum rows, e.g. trs [single, loop, single] with maxRowNum 3 fill rows 0, 1–3 and 4.
		List trlist = XMLUtil.getNode(this.dom, "//page/form/table").getChildren(
				"tr");
		boolean isloop;
		int loopnum = 0;
		int totalnum = 0;
		for (int i = beginRow; i < trlist.size(); i++) {
			Element tr = (Element) trlist.get(i);
			isloop = true;
			isloop = createutil.getIsLoop(tr.getChildren("td"));
			if (isloop) {
				loopnum = 0;
				loopnum = createLoopExcel(tr, totalnum);
				totalnum += loopnum;
			} else {
				createSingleExcel(tr, totalnum);
				totalnum++;
			}
		}
	}

	private void createSingleExcel(Element tr, int rowIndex) throws SSException {
		String tag = "";
		short rowHeight = 0;
		// The row may already exist because a spanning child of an earlier tr created it; only a
		// new row gets its height. The height attribute is multiplied by 15 twips, so height 20
		// becomes 300 twips, which is 15 points.
		HSSFRow tempRow = sheet.getRow(rowIndex);
		if (tempRow == null) {
			excelRow = sheet.createRow((short) rowIndex);
			rowHeight = Short.parseShort(tr.getAttributeValue("height"));
			rowHeight *= 15;
			excelRow.setHeight(rowHeight);
		}
		else {
			excelRow = tempRow;
		}
		// rowCout shifts design positions to output positions: with row="5" placed at rowIndex 3
		// it is -2, so a td-child designed at row 6 lands on sheet row 4.
		int row = Short.parseShort(tr.getAttributeValue("row"));
		int rowCout = rowIndex - row;
		//设置tr
		List tdlist = tr.getChildren("td");
		for (int j = 0; j < tdlist.size(); j++) {
			Element td = (Element) tdlist.get(j);
			String span = td.getAttributeValue("span");
			// A true result means the cell should be blanked; it is passed down so createExcelCell
			// can overwrite a value element's content with a space.
			boolean isdisplay = ParseExpression.logicExp(pool, td.getAttributeValue("hiddenExp"));
			int rowspan = Integer.parseInt(td.getAttributeValue("rowspan"));
			int colspan = Integer.parseInt(td.getAttributeValue("colspan"));
			int col = Short.parseShort(td.getAttributeValue("col"));
			// For a spanning td, each td-child is written at its own row and column, shifted by
			// rowCout. Then the td's block is merged, e.g. row 5, rowCout -2, col 1, rowspan 2,
			// colspan 3 merges rows 3–4 and columns 1–3.
			if (span != null && span.equals("true")) {
				List childList = td.getChildren("td-child");
				if (childList != null) {
					Iterator iterator = childList.iterator();
					while (iterator.hasNext()) {
						Element tdChild = (Element) iterator.next();
						int child_row = Integer.parseInt(tdChild.getAttributeValue(
								"row"))
								+ rowCout;
						// 将定义的每行数据列的样式先填入列
						// 把Excel的每一行都生成
						HSSFRow tempChildRow = sheet.getRow(child_row);
						if (tempChildRow == null) {
							excelRow = sheet.createRow((short) child_row);
							rowHeight = Short.parseShort(tr.getAttributeValue(
									"height"));
							rowHeight *= 15;
							// 行高
							excelRow.setHeight(rowHeight);
						}
						else {
							excelRow = tempChildRow;
						}
						int child_col = Integer.parseInt(tdChild.getAttributeValue(
								"col"));
						createExcelCell(tdChild, child_col, 1, isdisplay);
					}
				}
				sheet.addMergedRegion(new Region(row + rowCout,
												 (short) col,
												 row + rowCout + rowspan - 1,
												 (short) (col + colspan - 1)));
			} else { // create cell
				// excelRow is rebound because td-child handling for an earlier td may have pointed
				// it at a different row.
				excelRow = sheet.getRow(rowIndex);
				createExcelCell(td, col, 1, isdisplay);
			}
		}
	}

	private void createExcelCell(Element td, int col, int num, boolean isdisplay) throws SSException {
		// Writes into whichever row excelRow currently holds, so callers must set it first. Every
		// cell gets its own new cell style, and the td is expected to have a "style" child.
		cell = excelRow.createCell((short) col);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cellstyle = wb.createCellStyle();
		Element styleE = td.getChild("style");
		String tag = styleE.getName();
		if (tag != null && tag.equals("style")) {
			getStyle(styleE, cellstyle);
			cell.setCellStyle(cellstyle);
		}
		// An input child takes precedence over a value child. The input's own hiddenExp blanks the
		// cell, and a date input with no initVal shows the current date.
		Element inputE = td.getChild("input");
		if (inputE != null) {
			String hiddenexp = inputE.getAttributeValue("hiddenExp");
			boolean hidden = ParseExpression.logicExp(pool, hiddenexp);
			if (hidden){
				setTDContent(num,"");
				return;
			}
			String type = inputE.getAttributeValue("type");
			if (type == null) {
				setTDContent(num,"");
			}
			else if (type.equals("text")) {
				setTDContent(num,inputE.getAttributeValue("value"));
			} else if (type.equals("date")) {
				String initVal = inputE.getAttributeValue("initVal");
				if (initVal == null || initVal.trim().length() == 0) {
					initVal = DateUtility.getStringOfCurrentDate();
				}
				setTDContent(num,initVal);
			} else if (type.equals("textarea")){
				setTDContent(num,inputE.getAttributeValue("value"));
			}
		} else {
			Element valueE = td.getChild("value");
			if (valueE != null) {
				tag = valueE.getName();
				if (tag != null && tag.equals("value")) {
					// The value is set first and then replaced by a single space when the td's
					// hiddenExp was true, so the formula is still evaluated for hidden cells.
					setTDContent(num, valueE);
					if (isdisplay) {
						cell.setCellValue(" ");
					}
				}
			}
		}
	}

	/**
	 * Writes tr once for each num from 1 to maxRowNum on rows i, i+1, and so on. It always returns
	 * maxRowNum, which createSheet adds to its row counter.
	 */
	private int createLoopExcel(Element tr, int i) throws SSException {
		String showtype = "";
		String showstyle = "";
		String tag = "";
		short rowHeight = 0;
		int rownum = i;
		for (int num = 1; num <= maxRowNum; num++) {
			HSSFRow tempRow = sheet.getRow(rownum);
			if (tempRow == null) {
				excelRow = sheet.createRow((short) rownum);
				rowHeight = Short.parseShort(tr.getAttributeValue("height"));
				rowHeight *= 15;
				excelRow.setHeight(rowHeight);
			}
			else {
				excelRow = tempRow;
			}
			int row = Short.parseShort(tr.getAttributeValue("row"));
			int rowCout = i - row;
			List tdlist = tr.getChildren("td");
			for (int j = 0; j < tdlist.size(); j++) {
				Element td = (Element) tdlist.get(j);
				String span = td.getAttributeValue("span");
				String exp = td.getAttributeValue("hiddenExp");
				// An expression containing "#" goes through StringUtil.replaceString with the
				// iteration number, so each repetition can evaluate its own hide condition.
				if (exp != null && exp.indexOf("#") >= 0) {
					exp = StringUtil.replaceString(exp, num);
				}
				boolean isdisplay = ParseExpression.logicExp(pool, exp);
				int rowspan = Integer.parseInt(td.getAttributeValue("rowspan"));
				int colspan = Integer.parseInt(td.getAttributeValue("colspan"));
				int col = Short.parseShort(td.getAttributeValue("col"));

				if (span != null && span.equals("true")) {
					List childList = td.getChildren("td-child");
					if (childList != null) {
						Iterator iterator = childList.iterator();
						while (iterator.hasNext()) {
							Element tdChild = (Element) iterator.next();
							// Children move down one row per iteration. With i=4, row="2" and a
							// child at row 3, rowCout is 2, so num 1 gives row 5 and num 2 gives
							// row 6; the merged region below shifts the same way.
							int child_row = Integer.parseInt(tdChild.getAttributeValue(
									"row"))
									+ rowCout + num - 1;
							// 将定义的每行数据列的样式先填入列
							// 把Excel的每一行都生成
							HSSFRow tempChildRow = sheet.getRow(child_row);
							if (tempChildRow == null) {
								excelRow = sheet.createRow( (short) child_row);
								rowHeight = Short.parseShort(tr.getAttributeValue(
										"height"));
								rowHeight *= 15;
								// 行高
								excelRow.setHeight(rowHeight);
							}
							else {
								excelRow = tempChildRow;
							}
							int child_col = Integer.parseInt(tdChild.getAttributeValue(
									"col"));
							createExcelCell(tdChild, child_col, num, isdisplay);
						}
					}
					sheet.addMergedRegion(new Region(row + rowCout + num - 1,
													 (short) col,
													 row + rowCout + num - 1 +
													 rowspan - 1,
													 (short) (col + colspan - 1)));
				}
				// create cell
				else {
					excelRow = sheet.getRow(rownum);
					createExcelCell(td, col, num, isdisplay);
				}
			}
			rownum++;
		}
		return maxRowNum;
	}

	private void setTDContent(int num,String tdvalue) throws SSException {
		// Empty or null input writes a single space. A leading "=" is resolved through
		// createutil.getCellString with the pool and the repetition number, and any other text is
		// written as given.
		if (tdvalue == null || tdvalue.length() == 0) {
			cell.setCellValue(" ");
		} else {
			if (tdvalue.startsWith("=")) {
				tdvalue = createutil.getCellString(pool, tdvalue.trim(), num);
			}
			cell.setCellValue(tdvalue);
		}
		return;
	}

	private void setTDContent(int num, Element td) throws SSException {
		// Like the string variant, except that a formula with a non-empty showstyle also passes
		// showtype and showstyle on for formatting.
		String showstyle = td.getAttributeValue("showstyle");
		String showtype = td.getAttributeValue("showtype");
		String tdvalue = td.getText();
		if (tdvalue == null || tdvalue.length() == 0) {
			cell.setCellValue(" ");
		} else {
			if (tdvalue.startsWith("=")) {
				if (showstyle != null && showstyle.length() != 0) {
					tdvalue = createutil.getCellString(pool, tdvalue.trim(), num, showtype,
							showstyle);
				} else {
					tdvalue = createutil.getCellString(pool, tdvalue.trim(), num);
				}
			}
			cell.setCellValue(tdvalue);
		}
		return;
	}

	private void getStyle(Element td, HSSFCellStyle cellstyle) {
		short borderstyle = 0;
		// borderwidth is shared across the sides, which are handled in the order bottom, left,
		// right, top. A width given for one side therefore carries over to any later side that
		// sets a style without a width.
		String borderwidth = "1.0";
		if (td.getAttributeValue("text-align") != null &&
			td.getAttributeValue("text-align").length() > 0) {
			//设置列的对齐样式
			cellstyle.setAlignment(getAlign(td.getAttributeValue("text-align")));
		}
		// 如果设置了背景颜色，填充样式为solid
		if (td.getAttributeValue("background-color") != null &&
			td.getAttributeValue("background-color").length() > 0) {
			// A solid pattern is required for the foreground colour to show as the cell
			// background. The colour attributes are parsed as decimal integers and mapped through
			// ExcelColor.transColor.
			cellstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			cellstyle.setFillForegroundColor(
					ExcelColor.transColor(Integer.parseInt(td.getAttributeValue(
					"background-color"))));
		}
		// 如果设置下边框样式
		if (td.getAttributeValue("border-bottom-style") != null &&
			td.getAttributeValue("border-bottom-style").length() > 0) {
			if (td.getAttributeValue("border-bottom-width") != null &&
				td.getAttributeValue("border-bottom-width").length() > 0) {
				borderwidth = td.getAttributeValue("border-bottom-width");
			}
			borderstyle = getBorderStyle(td.getAttributeValue(
					"border-bottom-style"));
			cellstyle.setBorderBottom(getExcelBorderStyle(borderstyle,
					borderwidth));
			if (td.getAttributeValue("border-bottom-color") != null &&
				td.getAttributeValue("border-bottom-color").length() > 0) {
				cellstyle.setBottomBorderColor(
						ExcelColor.transColor(Integer.parseInt(td.getAttributeValue(
						"border-bottom-color"))));
			}
		}
		// 如果设置左边框样式
		if (td.getAttributeValue("border-left-style") != null &&
			td.getAttributeValue("border-left-style").length() > 0) {
			if (td.getAttributeValue("border-left-width") != null &&
				td.getAttributeValue("border-left-width").length() > 0) {
				borderwidth = td.getAttributeValue("border-left-width");
			}
			borderstyle = getBorderStyle(td.getAttributeValue(
					"border-left-style"));
			cellstyle.setBorderLeft(getExcelBorderStyle(borderstyle, borderwidth));
			if (td.getAttributeValue("border-left-color") != null &&
				td.getAttributeValue("border-left-color").length() > 0) {
				cellstyle.setLeftBorderColor(
						ExcelColor.transColor(Integer.parseInt(td.getAttributeValue(
						"border-left-color"))));
			}
		}
		// 如果设置右边框样式
		if (td.getAttributeValue("border-right-style") != null &&
			td.getAttributeValue("border-right-style").length() > 0) {
			if (td.getAttributeValue("border-right-width") != null &&
				td.getAttributeValue("border-right-width").length() > 0) {
				borderwidth = td.getAttributeValue("border-right-width");
			}
			borderstyle = getBorderStyle(td.getAttributeValue(
					"border-right-style"));
			cellstyle.setBorderRight(getExcelBorderStyle(borderstyle, borderwidth));
			if (td.getAttributeValue("border-right-color") != null &&
				td.getAttributeValue("border-right-color").length() > 0) {
				cellstyle.setRightBorderColor(
						ExcelColor.transColor(Integer.parseInt(td.getAttributeValue(
						"border-right-color"))));
			}
		}
		// 如果设置上边框样式
		if (td.getAttributeValue("border-top-style") != null &&
			td.getAttributeValue("border-top-style").length() > 0) {
			if (td.getAttributeValue("border-top-width") != null &&
				td.getAttributeValue("border-top-width").length() > 0) {
				borderwidth = td.getAttributeValue("border-top-width");
			}
			borderstyle = getBorderStyle(td.getAttributeValue(
					"border-top-style"));
			cellstyle.setBorderTop(getExcelBorderStyle(borderstyle, borderwidth));
			if (td.getAttributeValue("border-top-color") != null &&
				td.getAttributeValue("border-top-color").length() > 0) {
				cellstyle.setTopBorderColor(
						ExcelColor.transColor(Integer.parseInt(td.getAttributeValue(
						"border-top-color"))));
			}
		}
		// 设置字体
		cellstyle.setFont(setCellFont(td));
	}

	private HSSFFont setCellFont(Element td) {
		Object tmpObj = td.getAttributeValue("font-family");
		// Attributes that are absent keep the defaults set here: this font name, size 9, colour
		// index 8, normal weight, not italic and not underlined.
		String fontName = "宋体";
		if (tmpObj != null) {
			fontName = tmpObj.toString();
		}
		tmpObj = td.getAttributeValue("font-size");
		short fontSize = 9;
		if (tmpObj != null) {
			// The size is scaled by 9/12 and truncated, so 12 becomes 9, 16 becomes 12 and 14
			// becomes 10.
			fontSize = Short.parseShort(tmpObj.toString());
			// 按 9/12 换算为Excel字号
			fontSize = (short) (fontSize * 9 / 12.0);
		}
		tmpObj = td.getAttributeValue("color");
		short fontColor = 8;
		if (tmpObj != null) {
			fontColor = ExcelColor.transColor(Integer.parseInt(td.getAttributeValue("color")));
		}
		tmpObj = td.getAttributeValue("font-weight");
		short fontBold = HSSFFont.BOLDWEIGHT_NORMAL;
		if (tmpObj != null && tmpObj.toString().equals("bold")) {
			fontBold = HSSFFont.BOLDWEIGHT_BOLD;
		}

		tmpObj = td.getAttributeValue("font-style");
		boolean fontItalic = false;
		if (tmpObj != null && tmpObj.toString().equals("italic")) {
			fontItalic = true;
		}
		tmpObj = td.getAttributeValue("text-decoration");
		byte fontUnderline = 0;
		if (tmpObj != null && tmpObj.toString().equals("underline")) {
			fontUnderline = HSSFFont.U_SINGLE;
		}

		// 简单防止重复字体
		for (int i = 0; i < this.fontlist.size(); i++) {
			HSSFFont font = (HSSFFont) this.fontlist.get(i);
			if (font.getFontName().equalsIgnoreCase(fontName) &&
				font.getFontHeightInPoints() == fontSize &&
				font.getColor() == fontColor &&
				font.getBoldweight() == fontBold &&
				font.getItalic() == fontItalic &&
				font.getUnderline() == fontUnderline) {
				return font;
			}
		}

		HSSFFont font = wb.createFont();
		font.setCharSet(new Integer(1).byteValue());
		font.setFontName(fontName);
		font.setFontHeightInPoints(fontSize); //字号
		font.setColor(fontColor);
		font.setBoldweight(fontBold);
		font.setItalic(fontItalic);
		font.setUnderline(fontUnderline);
		fontlist.add(font);

		return font;
	}

	// 宽度为1.0时使用细边框，否则换成对应的中粗边框
	private short getExcelBorderStyle(short boderStyle, String width) {
		short temp = HSSFCellStyle.BORDER_NONE;
		// The width is compared as the exact text "1.0", so "1" counts as thicker: dotted with
		// width "1" gives MEDIUM_DASH_DOT. Any style not listed returns BORDER_NONE.
		switch (boderStyle) {
			case HSSFCellStyle.BORDER_THIN:
				temp = HSSFCellStyle.BORDER_THIN;
				if (!width.equalsIgnoreCase("1.0")) {
					temp = HSSFCellStyle.BORDER_MEDIUM;
				}
				break;
			case HSSFCellStyle.BORDER_DASHED:
				temp = HSSFCellStyle.BORDER_DASHED;
				if (!width.equalsIgnoreCase("1.0")) {
					temp = HSSFCellStyle.BORDER_MEDIUM_DASHED;
				}
				break;
			case HSSFCellStyle.BORDER_DOTTED:
				temp = HSSFCellStyle.BORDER_DOTTED;
				if (!width.equalsIgnoreCase("1.0")) {
					temp = HSSFCellStyle.BORDER_MEDIUM_DASH_DOT;
				}
				break;

		}
		return temp;
	}

	// 将页面上的边框样式编号转换成Excel的边框样式
	private short getBorderStyle(String value) {
		// Codes 1 to 4 map to none, dashed, dotted and thin; any other number gives none, and
		// non-numeric text throws NumberFormatException.
		int temp = Integer.parseInt(value);
		short boderstyle = HSSFCellStyle.BORDER_NONE;
		if (temp == 1) {
			boderstyle = HSSFCellStyle.BORDER_NONE;
		} else if (temp == 2) {
			boderstyle = HSSFCellStyle.BORDER_DASHED;
		} else if (temp == 3) {
			boderstyle = HSSFCellStyle.BORDER_DOTTED;
		} else if (temp == 4) {
			boderstyle = HSSFCellStyle.BORDER_THIN;
		}
		return boderstyle;
	}

	private short getAlign(String align) {
		short value = 0;
		// Unparseable text leaves value at 0, which means left alignment; numbers other than 0, 1
		// and 2 are returned unchanged as the alignment code.
		try {
			value = Short.parseShort(align);
		} catch (NumberFormatException e) {}
		String temp = "";
		switch (value) {
			case 0:
				value = HSSFCellStyle.ALIGN_LEFT;
				break;
			case 1:
				value = HSSFCellStyle.ALIGN_CENTER;
				break;
			case 2:
				value = HSSFCellStyle.ALIGN_RIGHT;
				break;
		}
		return value;
	}

	/**
	 * 主方法
	 * @param args String[]
	 */
	public static void main(String[] args) {
		// Runs the parse without a request, user or output stream, using the no-argument
		// constructor.
		CreateMSExcel readvda = new CreateMSExcel();
		readvda.setXMLFile("E:\\Tomcat 5.0\\webapps\\ROOT\\capital\\plan\\year\\sent\\new.vda");
		try {
			readvda.parseFromXML();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
