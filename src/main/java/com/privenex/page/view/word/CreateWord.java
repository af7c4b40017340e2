/*
 * Renders an XML page definition as an RTF word-processing document, written straight to an output
 * stream. The constructor fills a shared DataPool from the request parameters and the logged-in
 * user. expandElementNode then handles each element: page recurses into its children, paras and
 * data_source add values to the pool, and form builds the document. Form rendering turns each tr
 * under //page/form/table into cells, either once through createSingleWord or repeatedly through
 * createLoopWord for rows that createutil.getIsLoop marks as repeating. Cell, title and hidden
 * expressions are evaluated against the pool, so paras and data_source must be expanded before
 * form for their values to be seen.
 */
package com.privenex.page.view.word;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.rtf.RtfWriter;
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

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Element;
import org.jdom.JDOMException;

public class CreateWord extends XMLReader {

	/**
	 * Shared name-value store read by title, cell and hidden expressions. The constructor, paras
	 * and data_source nodes fill it, and it is passed to deletePool once the form is written.
	 */
	private DataPool pool = null;
	private String viewName = "";
	private ServletRequest req;
	private int maxRowNum = 0;

	LoadPool loadpool = new LoadPool();
	com.lowagie.text.Font font = null;
	CreateFileUtil createutil = null;
	OutputStream sos = null;
	UserContext user = null;
	/**
	 * Per-cell flag written inside createLoopWord. It stays true while the current cell has
	 * produced no value, so a row where it stays true for every cell marks the end of a repeating
	 * list.
	 */
	boolean isSpace = false;
	boolean isRotate = false;// 是否需要翻转 false:不需要翻转
	String pagesize = "";
	/**
	 * 构造函数
	 * 
	 * @param req
	 * @param user
	 * @param _sos
	 * @throws Exception
	 */
	public CreateWord(HttpServletRequest req, UserContext user,
			OutputStream _sos) throws Exception {
		this.req = req;
		this.sos = _sos;
		this.user = user;
		// A missing isrotate parameter counts as "true", so landscape is the default; any value
		// other than exactly "true" keeps portrait.
		String tmpRotate = req.getParameter("isrotate");
		if (tmpRotate == null)
			tmpRotate = "true";
		if (tmpRotate.equals("true")) {
			System.out.println("isrotate:=" + isRotate);
			isRotate = true;
		}
		pool = new DataPool();
		createutil = new CreateFileUtil();
		loadpool.loadDataFromRequest(pool, req);
		// User details are stored under underscore-prefixed keys so page expressions can refer to
		// the operator, role and branch.
		if (user != null) {
			pool.put("_OPERID", user.getOperID());// 操作员编号
			pool.put("_ROLEID", user.getRoleID());// 角色编号
			pool.put("_BRANCHID", user.getOrgID());// 网点编号
			pool.put("_OPERNAME", user.getOperName());// 操作员名称
			pool.put("_BRANCHNAME", user.getOrgName());// 网点名称
			pool.put("_ROLENAME", user.getRoleName());// 角色名称
		}
	}

	/**
	 * Builds an instance without a request, user or output stream and seeds the pool with fixed
	 * values. With req null, paras nodes are skipped and image cells fall back to their not-found
	 * text.
	 */
	public CreateWord() {
		pool = new DataPool();
		pool.put("orgid", "00000212");
		pool.put("number", "1");
		pool.put("type", "2005");
	
		pool.put("_BRANCHID", "00000212");
		isRotate = false;
		createutil = new CreateFileUtil();

	}

	/**
	 * Dispatches on the element name; tags other than page, paras, data_source and form are
	 * ignored. A data_source node stores its returned row count in maxRowNum.
	 */
	public void expandElementNode(Element node, Object parent)
			throws SSException, Exception {

		String tag = node.getName();
		if (tag.equals("page")) {
			parseChildNodes(node, null);
		} else if (tag.equals("paras")) {
			// paras values are read from the request, so nothing is copied when there is none.
			if (req == null)
				return;
			createutil.setParaToPool(node, req, pool);
		} else if (tag.equals("data_source")) {
			maxRowNum = createutil.execDataSource(pool, node, viewName);
		} else if (tag.equals("form")) {
			execForm(node, tag);
		}
	}

	/**
	 * 执行表单Form数据转换成Word所需的数据
	 * 
	 * @param node
	 * @param tag
	 * @throws SSException
	 */

	private void execForm(Element node, String tag) throws SSException {

		// The page size is fixed when the Document is created, so isRotate and pagesize must be
		// settled before execForm runs.
		Document document = new Document(getPageSize());// 会话,纸张大小
		try {
			// Binds the document to sos, so everything added after open() is emitted as RTF to
			// that stream.
			RtfWriter.getInstance(document, sos);
			// SimSun is loaded from /ttf/simsun.ttc with Identity-H encoding and embedding;
			// setCell reloads the same font for each non-blank cell.
			BaseFont bf = BaseFont.createFont("/ttf/simsun.ttc,1", BaseFont.IDENTITY_H,
					true);
			font = new com.lowagie.text.Font(bf, 10, com.lowagie.text.Font.NORMAL);

			String title = XMLUtil.getNode(getDom(), "//page/form")
					.getAttributeValue("title");
			if (title != null && title.trim().length() > 0) {
				// A title starting with "=" is an expression: the sign is stripped and the rest is
				// evaluated by ParseExpression.mathExp against the pool.
				if (title.startsWith("=")) {
					title = title.substring(1);
					title = ParseExpression.mathExp(pool, title);
				}
				com.lowagie.text.Font font = new com.lowagie.text.Font(bf, 17,
						com.lowagie.text.Font.BOLD);
				HeaderFooter header = new HeaderFooter(
						new Phrase(title, font), false);
				header.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
				header.setBorder(Table.NO_BORDER);
				document.setHeader(header);
			}

			// The header is set before open() so that it is in place for the first page.
			document.open();
			// Each th child holds an integer relative column width. For example 1, 2, 1 gives
			// columns of 25%, 50% and 25% of a table that is 90% of the page width. Non-numeric
			// text makes Integer.parseInt throw NumberFormatException, which is not caught here.
			List th = XMLUtil.getNode(getDom(), "//page/form/table/th")
					.getChildren();
			int thsize = th.size();
			int[] width = new int[thsize];
			System.out.println("execForm:thsize=" + thsize);
			
			/*
			DocWrite文件的FORM的表格的样式,处理的代码片,只有宽度，其它如边框默认都没有,仅处理宽
			*/
			
			
			for (int i = 0; i < thsize; i++) {				
				Element th_child = (Element) th.get(i);

				width[i] = Integer.parseInt(th_child.getText());
			}
			Table aTable = new Table(thsize);
			aTable.setWidths(width);
			aTable.setWidth(90);
			aTable.setDefaultHorizontalAlignment(Cell.ALIGN_LEFT);
			aTable.setDefaultVerticalAlignment(Cell.ALIGN_MIDDLE);
			// Cells are not auto-filled, so a row whose cells do not cover every column is left
			// short; the table itself has no border and a padding of 2.
			aTable.setAutoFillEmptyCells(false);
			aTable.setBorder(0);
			aTable.setPadding(2);
			
			// createLoopWord may already have written earlier parts of this table and cleared it,
			// so this add writes only the rows since the last page break.
			createWordCell(document, aTable);
			document.add(aTable);
			document.close();
		} catch (DocumentException de) {
			System.err.println(de.getMessage());
			de.printStackTrace();
			SSException ss = new SSException();
			ss.addDetail(de.getMessage());
			throw ss;
		} catch (IOException ioe) {
			System.err.println(ioe.getMessage());
			ioe.printStackTrace();
			SSException ss = new SSException();
			ss.addDetail(ioe.getMessage());
			throw ss;
		} catch (JDOMException e) {
			e.printStackTrace();
			SSException ss = new SSException();
			ss.addDetail(e.getMessage());
			throw ss;
		}
		// Only reached when the document closed without error; a caught exception throws
		// SSException and skips this pool cleanup.
		pool = loadpool.deletePool(pool, viewName);
	}
	
	/**
	 * 纸张大小
	 * @return
	 */
	private Rectangle getPageSize(){
		Rectangle rec = null;
		
		// isRotate picks the landscape variant of the same sheet. A blank pagesize means A4, A2 to
		// A5 match case-insensitively, and any other value leaves rec null.
		if (isRotate){//页面翻转
			if (pagesize == null || pagesize.trim().length() == 0){
				rec = PageSize.A4.rotate();//默认页面是横卧A4的
			}else{
				if (pagesize.equalsIgnoreCase("A2")){
					rec = PageSize.A2.rotate();
				}else if (pagesize.equalsIgnoreCase("A3")){
					rec = PageSize.A3.rotate();
				}else if (pagesize.equalsIgnoreCase("A4")){
					System.out.println("PageSize.A4.rotate()");
					rec = PageSize.A4.rotate();
				}else if (pagesize.equalsIgnoreCase("A5")){
					rec = PageSize.A5.rotate();
				}
			}
		}else{
			if (pagesize == null || pagesize.trim().length() == 0){
				rec = PageSize.A4;
			}else{
				if (pagesize.equalsIgnoreCase("A2")){
					rec = PageSize.A2;
				}else if (pagesize.equalsIgnoreCase("A3")){
					rec = PageSize.A3;
				}else if (pagesize.equalsIgnoreCase("A4")){
					rec = PageSize.A4;
				}else if (pagesize.equalsIgnoreCase("A5")){
					rec = PageSize.A5;
				}
			}
		}
		
		return rec;
	}

	private void createWordCell(Document document, Table aTable)
			throws JDOMException, SSException, DocumentException {

		// Walks the tr rows in order. Every row's cells are added left to right to the same Table,
		// which wraps them into rows by column count.
		List trlist = XMLUtil.getNode(dom, "//page/form/table")
				.getChildren("tr");
		boolean isloop = true;// 是否需要循环列表生成
		int loopnum = 0;
		int totalnum = 0;
		for (int i = 0; i < trlist.size(); i++) {// 循环处理内容
			Element tr = (Element) trlist.get(i);
			isloop = true;
			isloop = createutil.getIsLoop(tr.getChildren("td"));// 是否需要循环列表生成
			// totalnum adds the previous loop result before each row, so rows after a repeating
			// list get an index shifted by that list's returned row number.
			totalnum = totalnum + loopnum;
			if (isloop) {
				System.out.print("[tr]createWordCell_loop:i=" + i);
				loopnum = 0;
				loopnum = createLoopWord(document, aTable, tr, i);
			} else {
				createSingleWord(aTable, tr, i + totalnum);
			}
		}
	}

	/**
	 * 循环列表生成样式
	 * 
	 * @param document
	 * @param aTable
	 * @param tr
	 * @param i
	 * @throws SSException
	 */
	private int createLoopWord(Document document, Table aTable, Element tr,
			int i) throws SSException, DocumentException {

		// num is the 1-based copy number passed in for '#'. rownum ends as i plus the count of
		// filled copies.
		int rownum = i;
		int num = 1;
		boolean isend = true;// 判断空行,为true时删除空行
			
		while (true){
			isend = true;
			// 每20行输出一次表格并换页
			if (num % 20 == 0){
				// At num 20, 40 and so on, the rows built so far are written, and the same Table
				// is cleared and reused with its widths and defaults before a new page starts. The
				// first page therefore holds copies 1 to 19 plus any earlier rows, and later pages
				// hold 20 copies each.
				document.add(aTable);
				aTable.deleteAllRows();
				document.newPage();
			}
			List tdlist = tr.getChildren("td");
			
			for (int j = 0; j < tdlist.size(); j++) {
				Element td = (Element) tdlist.get(j);
				String value = "";
				isSpace = true;
				String span = td.getAttributeValue("span");
				String exp = td.getAttributeValue("hiddenExp");
				// The hidden expression is numbered per copy too, so a row can hide cells only in
				// particular copies.
				if (exp != null && exp.indexOf("#") >= 0) {
					exp = StringUtil.replaceString(exp, num);
				}
				// A true result hides the cell: it is still added, empty, to keep the column
				// layout, and it leaves isSpace true.
				boolean isdisplay = ParseExpression.logicExp(pool, exp);
				// rowspan and colspan must be present integers, because Integer.parseInt throws on
				// a missing or non-numeric attribute. They apply only when span is "true";
				// otherwise the cell is 1 by 1.
				int rowspan = Integer.parseInt(td.getAttributeValue("rowspan"));
				int colspan = Integer.parseInt(td.getAttributeValue("colspan"));
				List tdChild = td.getChildren();
				for (int k = 0; k < tdChild.size(); k++) {
					Element tdelement = (Element) tdChild.get(k);
					String tag = tdelement.getName();
					if (isdisplay) {// 如果为true，不显示任何内容
						if (tag.equals("value")) {
							if (span != null && span.equals("true")) {
								setCell(td, "", aTable, rowspan, colspan);
							} else {
								setCell(td, "", aTable, 1, 1);
							}
						}
						continue;
					} else {
						if (tag.equals("value")) {
							String tdvalue = tdelement.getText();
							if (tdvalue == null || tdvalue.length() == 0) {
								// isSpace is reset for each cell, so a cell counts as filled
								// only when its "#" expression gives a value.
								isSpace = true;
								tdvalue = "";
							} else {
								if (tdvalue.startsWith("=")) {
									tdvalue = tdvalue.substring(1);
									// '#' must come after the first character of the stripped
									// expression. Plain text, or an expression without '#', is
									// shown as it stands but still counts as empty.
									if (tdvalue.indexOf("#") > 0) {
										tdvalue = StringUtil.replaceString(
												tdvalue.trim(), num);
										String temp = ParseExpression.mathExp(
												pool, tdvalue);
										if (temp != null && temp.length() > 0) {
											tdvalue = temp;
											isSpace = false;
										} else if (!pool
												.containsKey(tdvalue)) {
											// The expression gave nothing and the substituted text
											// is not a pool key, so the cell is blanked. If it is
											// a key, the text is shown but the cell still counts
											// as empty.
											isSpace = true;
											tdvalue = "";
										}
									}
								}
							}
							value = tdvalue;
							if (span != null && span.equals("true")) {
								setCell(td, value, aTable, rowspan, colspan);
							} else {
								setCell(td, value, aTable, 1, 1);
							}
						}
					}
				}
				// A copy ends the list only when every one of its cells stayed empty or hidden.
				isend = isend && isSpace;
			}

			// The empty copy's cells were already added, so its row is removed before the loop
			// stops. For example, with i = 2 and copies 1 to 3 filled, copy 4 is removed and 5 is
			// returned.
			if (isend) {
				aTable.deleteLastRow();
				break;
			} else {
				rownum = i + num;
				num++;
				if (!isend) {
					continue;
				}
			}
			break;
		}
		// If the first copy is already empty, no row remains and i itself is returned.
		return rownum;
	}

	/**
	 * 单行生成单元格样式
	 * 
	 * @param aTable
	 * @param tr
	 * @param i
	 * @throws SSException
	 */
	private void createSingleWord(Table aTable, Element tr, int i)
			throws SSException {

		// Renders one tr once. Plain, text, date and area cells get their value from getValue,
		// with the column index j as the expression number. Image inputs become picture cells, and
		// any other input type gives an empty cell.
		List tdlist = tr.getChildren("td");

		for (int j = 0; j < tdlist.size(); j++) {
			Element td = (Element) tdlist.get(j);
			String value = "";
			String span = td.getAttributeValue("span");
			boolean isdisplay = ParseExpression.logicExp(pool, td
					.getAttributeValue("hiddenExp"));// 是否显示
			int rowspan = Integer.parseInt(td.getAttributeValue("rowspan"));
			int colspan = Integer.parseInt(td.getAttributeValue("colspan"));

			// 区分是文本信息还是table信息
			Element inputE = td.getChild("input");
			if (inputE == null) {
				value = getValue(td, j, isdisplay);
				if (span != null && span.equals("true")) {
					setCell(td, value, aTable, rowspan, colspan);
				} else {
					setCell(td, value, aTable, 1, 1);
				}
			} else {
				String type = inputE.getAttributeValue("type");
				if ("text".equals(type) || "date".equals(type)
						|| "area".equals(type)) {// 文本信息
					value = getValue(td, j, isdisplay);
					if (span != null && span.equals("true")) {
						setCell(td, value, aTable, rowspan, colspan);
					} else {
						setCell(td, value, aTable, 1, 1);
					}
				} else if ("image".equals(type)) {
					try {
						String imagePath = inputE.getAttributeValue("src");
						// An src starting with "=" is evaluated against the pool to get the path,
						// which is then resolved through the request to a real file path.
						if (imagePath.startsWith("=")) {
							imagePath = imagePath.substring(1);
							imagePath = ParseExpression.mathExp(pool, imagePath);
						}
						Image png = Image.getInstance(req
								.getRealPath(imagePath));
						// Image cells bypass setCell, so they get no style, border or alignment
						// from the td. Their spans ignore the span attribute: colspan always
						// applies, and rowspan applies when above 1.
						Cell cell = new Cell();
						cell.setColspan(colspan);
						if(rowspan>1){
							cell.setRowspan(rowspan);
						}
						if(colspan>1){
							cell.setColspan(colspan);
						}
						Object widths = inputE.getAttributeValue("width");
						
						if (widths != null) {
							png.setWidthPercentage(0.1f);
						}
						Object height = inputE.getAttributeValue("height");
									
						cell.add(png);
						aTable.addCell(cell);
					} catch (Exception e) {
						// Any failure while loading or placing the picture, including a missing
						// file or a null request, becomes a text cell instead of aborting the
						// document.
						value = "图片未找到";
						setCell(td, value, aTable, rowspan, colspan);
					}
				} else {
					// Unknown input types still take a cell slot so that the columns stay aligned;
					// here spans apply whatever span says.
					value = "";
					setCell(td, value, aTable, rowspan, colspan);
				}
			}
		}
	}

	private void setCell(Element td, String value, Table aTable, int rowspan,
			int colspan) throws SSException {
		Cell cell = null;
		try {
			// Blank text gets an empty white phrase instead of a SimSun font, and the cell still
			// passes through the span and style steps below.
			if (value.trim().length() == 0) {
				cell = new Cell(new Phrase("", new com.lowagie.text.Font(
						com.lowagie.text.Font.HELVETICA, 10, com.lowagie.text.Font.BOLDITALIC, Color.WHITE)));
				cell.setBorder(Cell.NO_BORDER);
			} else {
				Element styleE = td.getChild("style");
				try {
					BaseFont bf = BaseFont.createFont("/ttf/simsun.ttc,1",
							BaseFont.IDENTITY_H, true);
					com.lowagie.text.Font font1 = null;
					if (styleE != null) {
						// font-size is parsed as a float and defaults to 10; a non-numeric size
						// makes Float.parseFloat throw.
						String font_size = "10";
						if (styleE.getAttributeValue("font-size") != null && styleE.getAttributeValue("font-size").length()>0){
							font_size = styleE.getAttributeValue("font-size");
						}
						int fonttype = com.lowagie.text.Font.NORMAL;
						if (styleE.getAttributeValue("font-weight") != null && styleE.getAttributeValue("font-weight").length()>0){
							fonttype = com.lowagie.text.Font.BOLD;
						}
						font1 = new com.lowagie.text.Font(bf, Float.parseFloat(font_size), fonttype);
					} else {
						font1 = new com.lowagie.text.Font(bf, 10, com.lowagie.text.Font.NORMAL);
					}
					cell = new Cell(new Phrase(value, font1));
				} catch (DocumentException de) {
					System.err.println(de.getMessage());
					de.printStackTrace();
					SSException ss = new SSException();
					ss.addDetail(de.getMessage());
					throw ss;
				} catch (IOException ioe) {
					System.err.println(ioe.getMessage());
					ioe.printStackTrace();
					SSException ss = new SSException();
					ss.addDetail(ioe.getMessage());
					throw ss;
				}
			}
			// Spans of 1 or less keep the cell's default single span.
			if (rowspan > 1) {
				cell.setRowspan(rowspan);
			}
			if (colspan > 1) {
				cell.setColspan(colspan);
			}
			// These defaults are set first so that getStyle, which runs last, can replace the
			// border and alignment with the td's style.
			cell.setBorder(Cell.NO_BORDER);
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			// 单元格属性
			getStyle(td, cell);
			aTable.addCell(cell);
		} catch (BadElementException e) {
			SSException ss = new SSException();
			ss.addDetail(e.getMessage());
			throw ss;
		}
	}

	private int getAlign(String align) {
		// Maps a numeric text-align code to an iText alignment: 0 is left, 1 center and 2 right.
		// Text that is not a short number falls back to 0 (left), and other numbers are returned
		// unchanged as the alignment constant.
		int value = 0;
		try {
			value = Short.parseShort(align);
		} catch (NumberFormatException e) {
		}

		switch (value) {
		case 0: // left
			value = Cell.ALIGN_LEFT;
			break;
		case 1: // center
			value = Cell.ALIGN_CENTER;
			break;
		case 2: // right
			value = Cell.ALIGN_RIGHT;
			break;
		default:
			break;
		}
		return value;
	}

	private void getStyle(Element td, Cell cell) {
		Element styleE = td.getChild("style");
		if (styleE != null) {

			if (styleE.getAttributeValue("text-align") != null && styleE.getAttributeValue("text-align").length() > 0){
				cell.setHorizontalAlignment(getAlign(styleE
						.getAttributeValue("text-align")));
			}
			if (styleE.getAttributeValue("background-color") != null && styleE.getAttributeValue("background-color").length() > 0){
				// background-color is a decimal packed RGB integer; for example 16711680
				// (0xFF0000) gives red. A non-numeric value makes Integer.parseInt throw.
				cell.setBackgroundColor(new Color(Integer.parseInt(styleE
					.getAttributeValue("background-color").toString())));
				}
			// Each side whose border style is non-empty adds its flag. With a style element but no
			// side styles, the cell ends with no border.
			int nborder = 0;
			if (styleE.getAttributeValue("border-bottom-style") != null
					&& styleE.getAttributeValue("border-bottom-style").length() > 0) {
				nborder = nborder | Cell.BOTTOM;
				if (styleE.getAttributeValue("border-bottom-color") != null
						&& styleE.getAttributeValue("border-bottom-color").length() > 0){
					// A cell has one border colour, so each side's colour overwrites the previous
					// one; in the order bottom, left, right, top, the top colour wins.
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-bottom-color"))));
				}
			}
			if (styleE.getAttributeValue("border-left-style") != null
					&& styleE.getAttributeValue("border-left-style").length() > 0) {
				nborder = nborder | Cell.LEFT;
				if (styleE.getAttributeValue("border-left-color") != null
						&& styleE.getAttributeValue("border-left-color").length() > 0) {
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-left-color"))));
				}
			}
			if (styleE.getAttributeValue("border-right-style") != null
					&& styleE.getAttributeValue("border-right-style").length() > 0) {
				nborder = nborder | Cell.RIGHT;
				if (styleE.getAttributeValue("border-right-color") != null
						&& styleE.getAttributeValue("border-right-color").length() > 0){
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-right-color"))));
				}
			}
			if (styleE.getAttributeValue("border-top-style") != null
					&& styleE.getAttributeValue("border-top-style").length() > 0) {
				nborder = nborder | Cell.TOP;
				if (styleE.getAttributeValue("border-top-color") != null
						&& styleE.getAttributeValue("border-top-color").length() > 0){
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-top-color"))));
				}
			}
			cell.setBorder(nborder);
		}
	}

	private String getValue(Element td, int num, boolean isdisplay)
			throws SSException {

		// Returns the text for a single-row cell, and an input child takes precedence over a value
		// child. The input's own hiddenExp blanks it, while the td-level isdisplay blanks only
		// value children.
		String tag = "";
		String value = "";
		// 先判断是否文本格式
		Element inputE = td.getChild("input");
		if (inputE != null) {// 文本输入

			String hiddenexp = inputE.getAttributeValue("hiddenExp");
			boolean hidden = ParseExpression.logicExp(pool, hiddenexp);
			String type = inputE.getAttributeValue("type");
			if (hidden) {
				value = "";
				return value;
			}
			if (type == null)
				value = "";
			else if (type.equals("text"))
				value = getTDContent(num,
						inputE.getAttributeValue("value"), true);
			else if (type.equals("date")) {
				String initVal = inputE.getAttributeValue("initVal");
				// A date input without initVal shows the current date as DateUtility formats it.
				if (initVal == null || initVal.trim().length() == 0)
					initVal = DateUtility.getStringOfCurrentDate();

				value = getTDContent(num, initVal, true);
			} else if (type.equals("area"))
				value = getTDContent(num,
						inputE.getAttributeValue("value"), true);
			else {
				System.out.println("getValue:type=" + type);
				value = "图片";
			}
		} else {// 检查是否table格式
			Element valueE = td.getChild("value");
			if (valueE != null) {
				tag = valueE.getName();
				if (tag != null) {
					// getChild("value") only returns elements named value, so this check always
					// passes.
					if (tag.equals("value")) {
						String showstyle = valueE.getAttributeValue("showstyle");
						String showtype = valueE.getAttributeValue("showtype");

						String tdvalue = valueE.getText();
						if (tdvalue == null || tdvalue.length() == 0) {
							value = "";
						} else {
							// Unlike createLoopWord, this keeps the leading "=" and passes the
							// whole trimmed text to getCellString with the column number. showtype
							// and showstyle are passed only when showstyle is non-empty.
							if (tdvalue.startsWith("=")) {
								if (showstyle != null
										&& showstyle.length() != 0) {
									tdvalue = createutil.getCellString(pool,
											tdvalue.trim(), num, showtype,
											showstyle);
								} else {
									tdvalue = createutil.getCellString(pool,
											tdvalue.trim(), num);
								}
							}
							value = tdvalue;
						}

						if (isdisplay) {
							value = "";
						}

					}
				}
			}
		}
		return value;
	}

	/**
	 * 取出单元格内容，以"="开头时按表达式计算
	 * 
	 * @param num
	 * @param tdvalue
	 * @param isSingle
	 * @return
	 * @throws SSException
	 */
	private String getTDContent(int num, String tdvalue, boolean isSingle)
			throws SSException {
		// Null or empty text gives "". Text starting with "=" is resolved by getCellString with
		// the column number, and anything else is returned as it stands.
		String value = "";
		if (tdvalue == null || tdvalue.length() == 0) {
			value = "";
		} else {
			if (tdvalue.startsWith("=")) {
				tdvalue = createutil.getCellString(pool, tdvalue
						.trim(), num);
			}
			value = tdvalue;
		}
		return value;
	}
}
