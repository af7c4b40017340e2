/*
 * Renders a form described in XML as a PDF table written to an output stream. expandElementNode
 * handles the elements passed to it by the inherited XML parsing: paras and data_source nodes fill
 * the shared DataPool, and a form node runs execForm. execForm sets up the iText document and
 * calls createPDFCell, which sends each table row to createLoopPDF or createSinglePDF. Those two
 * build cells through getValue, setCell, setCellFont and getStyle, evaluating '='-prefixed
 * expressions against the pool, so form expressions only see pool values put there by nodes
 * handled before the form.
 */
package com.privenex.page.view.pdf;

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
import com.lowagie.text.pdf.PdfWriter;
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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Extends XMLReader, which supplies dom, getDom, parseChildNodes, setXMLFile and parseFromXML as
 * used here and by the servlet.
 */
public class CreatePDF extends XMLReader {

	/**
	 * Name-to-value store that every expression in the form is evaluated against; filled from the
	 * session, the request, paras and data_source nodes, or the constructor arguments.
	 */
	private DataPool pool = null;

	/**
	 * Passed to execDataSource and to deletePool once the form has been written.
	 */
	private String viewName = "";

	/**
	 * Null when built from the array or test constructors; then paras nodes are skipped and image
	 * cells fall back to their placeholder text.
	 */
	private ServletRequest req;

	/**
	 * Only the request constructor creates this, so only then is the pool cleaned with deletePool
	 * after rendering.
	 */
	LoadPool loadpool = null;

	Font font = null;

	CreateFileUtil createutil = null;

	/**
	 * Destination the PdfWriter writes into; the array constructor sets an in-memory stream that
	 * getPDFStream returns.
	 */
	OutputStream sos = null;

	UserContext user = null;

	/**
	 * Per-cell flag for createLoopPDF: true when the cell produced no value for the current loop
	 * index.
	 */
	boolean isSpace = false;

	boolean isRotate = false;

	/**
	 * Page name read by getPageSize; empty means A4.
	 */
	String pagesize = "";

	/**
	 * Reuses the session user's 'datapool' attribute when there is one, otherwise a new pool,
	 * loads the request data into it, and then stores the user's operator, role and branch
	 * identifiers and names under the underscore keys.
	 */
	public CreatePDF(HttpServletRequest req, UserContext user, OutputStream sos)
			throws Exception {
		this.req = req;
		this.sos = sos;
		this.user = user;
		// 判断是否为旋转90度
		String tmpRotate = req.getParameter("isrotate");
		if (tmpRotate == null) {
			tmpRotate = "false";
		}
		// Only the exact text 'true' turns rotation on; a missing parameter or any other value
		// keeps portrait.
		if (tmpRotate.equals("true")) {
			System.out.println("isrotate:=" + isRotate);
			this.isRotate = true;
		}
		if (user != null)
			this.pool = (DataPool) user.getAttribute("datapool");
		if (this.pool == null)
			this.pool = new DataPool();
		createutil = new CreateFileUtil();
		loadpool = new LoadPool();
		loadpool.loadDataFromRequest(pool, req);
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
	 * Fills a fresh pool from pairs, each inner array giving the key at index 0 and the value at
	 * index 1, and collects the PDF in memory; no request or LoadPool is set.
	 */
	public CreatePDF(String[][] para) {
		pool = new DataPool();
		sos = new ByteArrayOutputStream();
		for (int i = 0; i < para.length; i++) {
			pool.put(para[i][0], para[i][1]);
		}
		isRotate = false;
		createutil = new CreateFileUtil();
	}

	public OutputStream getPDFStream() {
		return sos;
	}

	/**
	 * Sets fixed pool values and leaves the output stream unset.
	 */
	public CreatePDF()// 测试用
	{
		pool = new DataPool();
		pool.put("orgid", "00000212");
		pool.put("number", "1");
		pool.put("type", "2005");
		pool.put("_BRANCHID", "00000212");
		isRotate = false;
		createutil = new CreateFileUtil();
	}

	/**
	 * Dispatches one element by name: page recurses into its children, paras copies parameters
	 * into the pool only when a request exists, data_source runs a data source against the pool,
	 * and form renders the PDF; any other name is ignored.
	 */
	public void expandElementNode(org.jdom.Element node, Object parent)
			throws SSException, Exception {
		String tag = node.getName();
		if (tag.equals("page")) {
			parseChildNodes(node, null);
		} else if (tag.equals("paras")) {
			if (req == null)
				return;
			createutil.setParaToPool(node, req, this.pool);
		} else if (tag.equals("data_source")) {
			createutil.execDataSource(pool, node, this.viewName);
		} else if (tag.equals("form")) {
			execForm(node, tag);
		}
	}

	/**
	 * 把表单节点转化成PDF文件输出
	 * 
	 * @throws SSException
	 */
	private void execForm(org.jdom.Element node, String tag) throws SSException {
		Document document = new Document();
		try {
			PdfWriter.getInstance(document, this.sos);
			// ',1' selects the second face of the TrueType collection; Identity-H encoding with
			// embedding lets Chinese text show without a font installed on the reader's side.
			BaseFont bf = BaseFont.createFont("/ttf/simsun.ttc,1",
					BaseFont.IDENTITY_H, true);
			font = new Font(bf, 10, Font.NORMAL);
			String title = XMLUtil.getNode(this.getDom(), "//page/form")
					.getAttributeValue("title");
			
			if (title != null && title.trim().length() > 0) {
				
				// A leading '=' marks an expression: the rest is evaluated against the pool and
				// its result becomes the header text.
				if (title.startsWith("=")) {
					title = title.substring(1);
					title = ParseExpression.mathExp(pool,title);
				}
				Font font1 = new Font(bf, 17, Font.BOLD);
				HeaderFooter header = new HeaderFooter(new Phrase(title, font1),
						false);
				header.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
				header.setBorder(Rectangle.NO_BORDER);
				document.setHeader(header);

			}

			// Page size and header are set before open() so that they already apply to the first
			// page.
			document.setPageSize(getPageSize());
			document.open();

			// Each th child holds a relative column width; texts 20, 30, 50 give three columns
			// sharing the full page width as 20:30:50. A non-numeric text throws
			// NumberFormatException, which none of the catches below handles.
			List th = XMLUtil.getNode(this.getDom(), "//page/form/table/th")
					.getChildren();
			int thsize = th.size();

			int[] width = new int[thsize];

			for (int i = 0; i < thsize; i++) {
				Element th_child = (Element) th.get(i);
				width[i] = Integer.parseInt(th_child.getText()); // 每个格子的宽度百分比
			}
			Table aTable = new Table(thsize);
			aTable.setWidths(width);
			aTable.setWidth(100); // 文档，表格宽度百分为占文档宽度
			aTable.setDefaultHorizontalAlignment(com.lowagie.text.Element.ALIGN_LEFT);// 居文档 左
			aTable.setDefaultVerticalAlignment(com.lowagie.text.Element.ALIGN_MIDDLE);// 居文档 中
			aTable.setAutoFillEmptyCells(false);// 自动填满单元格 ， false 不填充

			aTable.setBorder(Rectangle.NO_BORDER);// 边框
			aTable.setPadding(2);// 边框距
			aTable.setCellsFitPage(true);
			// createLoopPDF may already have added parts of this table to the document and started
			// new pages, so the add that follows writes only the remaining rows.
			createPDFCell(document, aTable);
			document.add(aTable);
			document.close();
		} catch (DocumentException de) {
			System.err.println(de.getMessage());
			de.printStackTrace();
			// Each checked failure is rethrown as an SSException carrying its message.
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
		// Not reached after a DocumentException, IOException or JDOMException, which is rethrown first.
		if (loadpool != null)
			this.pool = loadpool.deletePool(this.pool, this.viewName);
	}

	// 取得导出PDF的页面大小
	private Rectangle getPageSize() {
		// Picks A2 to A5 by pagesize, case-insensitively, turned to landscape when isRotate is set
		// (rotate swaps the sides, so A4 at 595x842 points becomes 842x595); empty means A4, and
		// any other name leaves the result null.
		Rectangle rec = null;
		if (isRotate) {// 为旋转90度的情况
			if (pagesize == null || pagesize.trim().length() == 0) {
				rec = PageSize.A4.rotate();
			} else {
				if (pagesize.equalsIgnoreCase("A2")) {
					rec = PageSize.A2.rotate();
				} else if (pagesize.equalsIgnoreCase("A3")) {
					rec = PageSize.A3.rotate();
				} else if (pagesize.equalsIgnoreCase("A4")) {
					System.out.println("PageSize.A4.rotate()");
					rec = PageSize.A4.rotate();
				} else if (pagesize.equalsIgnoreCase("A5")) {
					rec = PageSize.A5.rotate();
				}
			}
		} else {
			if (pagesize == null || pagesize.trim().length() == 0) {
				rec = PageSize.A4;
			} else {
				if (pagesize.equalsIgnoreCase("A2")) {
					rec = PageSize.A2;
				} else if (pagesize.equalsIgnoreCase("A3")) {
					rec = PageSize.A3;
				} else if (pagesize.equalsIgnoreCase("A4")) {
					rec = PageSize.A4;
				} else if (pagesize.equalsIgnoreCase("A5")) {
					rec = PageSize.A5;
				}
			}
		}
		return rec;
	}

	/** 创建PDF文件的表格部分 */
	private void createPDFCell(Document document, Table aTable)
			throws JDOMException, SSException, DocumentException {
		// Walks the tr rows in document order; getIsLoop on a row's td children decides whether
		// the row is expanded once per loop index or rendered once.
		org.jdom.Element table = XMLUtil.getNode(dom, "//page/form/table");

		List list = table.getChildren("tr");
		int loopnum = 0;
		int totalnum = 0;
		for (int i = 0; i < list.size(); i++) {
			Element tr = (Element) list.get(i);
			boolean isloop = true;
			isloop = createutil.getIsLoop(tr.getChildren("td"));
			// loopnum keeps the last loop row's return value and is added on each later pass; a
			// loop row at i = 1 returning 5 makes the row at i = 2 get 2 + 5 = 7.
			totalnum = totalnum + loopnum;
			if (isloop) {
				loopnum = 0;
				loopnum = createLoopPDF(document, aTable, tr, i);
			} else {
				createSinglePDF(aTable, tr, i + totalnum);
			}
		}

	}

	/** 创建循环的数据 */
	private int createLoopPDF(Document document, Table aTable, Element tr, int i)
			throws SSException, DocumentException {
		// Emits the row template with num = 1, 2, and so on, stopping at the first pass in which
		// every cell is empty. That blank pass is removed and i + num of the last filled pass is
		// returned, or i when the first pass is already empty; i = 3 with passes 1 and 2 filled
		// returns 5.
		int num = 1;
		int rownum = i;
		boolean isend = true;
		while (true) {
			isend = true;
			// 每20行另起一页
			if (num % 20 == 0) {
				// The check runs before pass num is added, so the first flushed block holds passes
				// 1 to 19 and later blocks 20 each (20 to 39, 40 to 59).
				document.add(aTable);
				aTable.deleteAllRows();
				document.newPage();
			}
			List tdlist = tr.getChildren("td");
			for (int j = 0; j < tdlist.size(); j++) {
				Element td = (Element) tdlist.get(j);
				isSpace = true;
				String span = td.getAttributeValue("span");
				String exp = td.getAttributeValue("hiddenExp");
				// '#' in the hide expression is filled in by StringUtil.replaceString with the
				// pass number, so each pass can hide different cells.
				if (exp != null && exp.indexOf("#") >= 0) {
					exp = StringUtil.replaceString(exp, num);
				}
				boolean isdisplay = ParseExpression.logicExp(pool, exp);
				// Every td needs numeric rowspan and colspan attributes; a missing one throws
				// NumberFormatException.
				int rowspan = Integer.parseInt(td.getAttributeValue("rowspan"));
				int colspan = Integer.parseInt(td.getAttributeValue("colspan"));
				List tdChild = td.getChildren();
				for (int k = 0; k < tdChild.size(); k++) {
					Element tdelement = (Element) tdChild.get(k);
					String tag = tdelement.getName();
					// A cell whose hiddenExp evaluates to true is emitted blank.
					if (tag.equals("value")) {
						String tdvalue = isdisplay ? "" : tdelement.getText();
						if (tdvalue != null && tdvalue.length() != 0) {
							if (tdvalue.startsWith("=")) {
								tdvalue = tdvalue.substring(1);
								// Substitution needs "#" after the first character. isSpace is reset
								// for each cell, so a cell counts as filled only when its "#"
								// expression gives a value.
								if (tdvalue.indexOf("#") > 0) {
									tdvalue = StringUtil.replaceString(tdvalue
											.trim(), num);

									String temp = ParseExpression.mathExp(
											pool, tdvalue);
									if (temp != null && temp.length() > 0) {
										tdvalue = temp;
										tdvalue = StringUtil.replace(tdvalue,
												"<br>", "\n");
										isSpace = false;
									} else {
										// When the expression yields nothing but the pool holds
										// the substituted text as a key, that text is shown and
										// the cell still counts as empty.
										if (!pool.containsKey(tdvalue)) {
											isSpace = true;
											tdvalue = "";
										}
									}
								}
							}
						} else {
							// A missing or empty value text, or a hidden cell, counts as empty.
							isSpace = true;
							tdvalue = "";
						}

						// Spans apply only with span='true'; otherwise the cell is 1x1.
						if (span != null && span.equals("true")) {
							setCell(td, tdvalue, aTable, rowspan, colspan);
						} else {
							setCell(td, tdvalue, aTable, 1, 1);
						}
					}
				}
				// The loop goes on only while at least one cell of the pass has content.
				isend = isend && isSpace;
			}
			if (isend) {
				// The all-empty pass was already added to the table, so it is taken out again
				// before leaving.
				aTable.deleteLastRow();
				break;
			} else {
				rownum = i + num;
				num++;
			}
		}
		return rownum;
	}

	/** 创建不循环的数据 */
	private void createSinglePDF(Table aTable, Element tr, int i)
			throws SSException {

		// Renders the row once. Cells without an input, or with a missing, text, date or area
		// input type, get their text from getValue with the column index j as loop number; image
		// inputs embed a picture; any other input type yields an empty cell.
		List tdlist = tr.getChildren("td");
		for (int j = 0; j < tdlist.size(); j++) {
			Element td = (Element) tdlist.get(j);
			String span = td.getAttributeValue("span");
			boolean isdisplay = ParseExpression.logicExp(pool, td
					.getAttributeValue("hiddenExp"));
			int rowspan = Integer.parseInt(td.getAttributeValue("rowspan"));
			int colspan = Integer.parseInt(td.getAttributeValue("colspan"));

			Element inputE = td.getChild("input");

			if (inputE == null) {
				String value = getValue(td, j, isdisplay);
				if (span != null && span.equals("true")) {
					setCell(td, value, aTable, rowspan, colspan);
				} else {
					setCell(td, value, aTable, 1, 1);
				}
			} else {
				String type = inputE.getAttributeValue("type");
				if (type == null || type.equals("text") || type.equals("date")
						|| type.equals("area")) {
					String value = getValue(td, j, isdisplay);
					if (span != null && span.equals("true")) {
						setCell(td, value, aTable, rowspan, colspan);
					} else {
						setCell(td, value, aTable, 1, 1);
					}
				} else if (type.equals("image")) {
					try {

						String imagePath = inputE.getAttributeValue("src");
						// src may be an expression; its result is turned into a file path through
						// the request.
						if (imagePath.startsWith("=")) {
							imagePath = imagePath.substring(1);
							imagePath = ParseExpression.mathExp(pool, imagePath);
						}
						Image png = Image.getInstance(req
								.getRealPath(imagePath));
						Cell cell = new Cell();
						cell.setColspan(colspan);
						if (rowspan > 1) {
							cell.setRowspan(rowspan);
						}
						if (colspan > 1) {
							cell.setColspan(colspan);
						}
						String width = inputE.getAttributeValue("width");
						String height = inputE.getAttributeValue("height");
						cell.add(png);
						aTable.addCell(cell);
					} catch (Exception e) {
						setCell(td, "图片未找到", aTable, rowspan, colspan);
					}
				} else {
					setCell(td, "", aTable, rowspan, colspan);
				}
			}

		}

	}

	/**
	 * Builds one borderless, top-aligned cell and adds it to the table, then lets getStyle
	 * override alignment, background and borders from the td's style child.
	 */
	private void setCell(org.jdom.Element td, String value, Table aTable,
			int rowspan, int colspan) throws SSException {
		try {
			com.lowagie.text.Cell cell =null;

			// A blank value still gets the text '1' so the cell keeps one line of height; drawn in
			// the background colour, or white, it does not show. This path reads the style child
			// directly, so blank cells require one.
			if (value.trim().length() == 0) {
				org.jdom.Element styleE = td.getChild("style");
				if (styleE.getAttributeValue("background-color") != null
						&& styleE.getAttributeValue("background-color").length() > 0) {
					// Colours are decimal packed RGB: 16711680, which is 0xFF0000, gives pure red.
					Color cellColor = new Color(Integer.parseInt(styleE
							.getAttributeValue("background-color").toString()));
					cell = new com.lowagie.text.Cell(new Phrase("1",
							new Font(Font.HELVETICA, 10, Font.BOLDITALIC, cellColor)));
				} else {
					cell = new com.lowagie.text.Cell(new Phrase("1",
							new Font(Font.HELVETICA, 10, Font.BOLDITALIC, Color.WHITE)));
				}
			} else {

				org.jdom.Element styleE = td.getChild("style");

				try {
					Font font1 = setCellFont(styleE);
					cell = new com.lowagie.text.Cell(new Phrase(value, font1));
				}catch (DocumentException de) {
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

			// A span of 1 is the default and is not set.
			if (rowspan > 1) {
				cell.setRowspan(rowspan);
			}
			if (colspan > 1) {
				cell.setColspan(colspan);
			}
			cell.setBorder(Rectangle.NO_BORDER);

			cell.setVerticalAlignment(Cell.ALIGN_TOP);

			// Runs after setBorder(NO_BORDER) so borders from the style take precedence.
			getStyle(td, cell);
			aTable.addCell(cell);
		} catch (BadElementException e) {
			SSException ss = new SSException();
			ss.addDetail(e.getMessage());
			throw ss;
		}
	}

	/**
	 * Builds the cell font from CSS-like attributes of the style child; without a style child it
	 * is the default face at 10 point, normal weight.
	 */
	private Font setCellFont(org.jdom.Element styleE) throws IOException,
			DocumentException {
		BaseFont bf = null;
		Font font = null;
		if (styleE != null) {
			if (styleE.getAttributeValue("font-family") != null) {
				bf = getFontFamily(styleE.getAttributeValue("font-family"));
			} else {
				bf = BaseFont.createFont(
						"/ttf/simsun.ttc,1", BaseFont.IDENTITY_H, true);
			}
			// font-size must parse as a float; absent or empty means 10.
			String font_size = "10";
			if (styleE.getAttributeValue("font-size") != null
					&& styleE.getAttributeValue("font-size").length() > 0) {
				font_size = styleE.getAttributeValue("font-size");
			}

			// The style bits add up as iText's BOLD 1, ITALIC 2 and UNDERLINE 4; bold plus
			// underline gives 5.
			int fonttype = 0;
			if (styleE.getAttributeValue("font-weight") != null
					&& styleE.getAttributeValue("font-weight").toString()
							.equalsIgnoreCase("bold")) {
				fonttype = fonttype + 1;
			}

			if (styleE.getAttributeValue("font-style") != null
					&& styleE.getAttributeValue("font-style").toString()
							.equalsIgnoreCase("italic")) {
				fonttype = fonttype + 2;
			}

			if (styleE.getAttributeValue("text-decoration") != null
					&& styleE.getAttributeValue("text-decoration").toString()
							.equalsIgnoreCase("underline")) {
				fonttype = fonttype + 4;
			}

			Color color = Color.BLACK;
			if (styleE.getAttributeValue("color") != null) {
				color = new Color(Integer.parseInt(styleE
						.getAttributeValue("color").toString()));
			}

			font = new Font(bf, Float.parseFloat(font_size), fonttype, color);

		} else {
			bf = BaseFont.createFont(
					"/ttf/simsun.ttc,1", BaseFont.IDENTITY_H, true);
			font = new Font(bf, 10, Font.NORMAL);
		}
		return font;
	}

	private BaseFont getFontFamily(String font_family) throws IOException,
			DocumentException {
		BaseFont basefont = null;
		// Classpath names, as ttf/simsun.ttc below: the fonts are read from resources/fonts there.
		String filePath = "/resources";
		// These names load embedded TrueType files. Any other name falls back to the song face of ttf/simsun.ttc.
		if (font_family.equalsIgnoreCase("黑体")) {
			basefont = BaseFont.createFont(filePath + "/fonts/simhei.ttf",
					"Identity-H", true);
		} else if (font_family.equalsIgnoreCase("仿宋_GB2312")) {
			basefont = BaseFont.createFont(filePath + "/fonts/simfang.ttf",
					"Identity-H", true);
		} else if (font_family.equalsIgnoreCase("隶书")) {
			basefont = BaseFont.createFont(filePath + "/fonts/SIMLI.ttf",
					"Identity-H", true);
		} else if (font_family.equalsIgnoreCase("楷体_GB2312")) {
			basefont = BaseFont.createFont(filePath + "/fonts/simkai.ttf",
					"Identity-H", true);
		} else {
			basefont = BaseFont.createFont(
					"/ttf/simsun.ttc,1", BaseFont.IDENTITY_H, true);
		}
		return basefont;
	}

	/**
	 * Returns the number in text-align, or 0 when it is not numeric; 0, 1 and 2 match iText's
	 * left, centre and right, and since the switch has no default, any other number such as 5 is
	 * returned unchanged.
	 */
	private int getAlign(String align) {
		int value = 0;
		try {
			value = Short.parseShort(align);
		} catch (NumberFormatException e) { // Ignore
		}

		switch (value) {
		case 0:
			value = 0; // Left
			break;
		case 1:
			value = 1; // Center
			break;
		case 2:
			value = 2; // Right
			break;
		}

		return value;
	}

	/**
	 * With no style child the cell is left as setCell built it.
	 */
	private void getStyle(org.jdom.Element td, com.lowagie.text.Cell cell) {
		org.jdom.Element styleE = td.getChild("style");
		int nborder = 0;
		if (styleE != null) {
			if (styleE.getAttributeValue("text-align") != null
					&& styleE.getAttributeValue("text-align").length() > 0) {
				cell.setHorizontalAlignment(getAlign(styleE
						.getAttributeValue("text-align")));
			}
			if (styleE.getAttributeValue("background-color") != null
					&& styleE.getAttributeValue("background-color").length() > 0) {
				cell.setBackgroundColor(new Color(Integer.parseInt(styleE
						.getAttributeValue("background-color").toString())));
			}

			// 设置上下左右边框
			if (styleE.getAttributeValue("border-bottom-style") != null
					&& styleE.getAttributeValue("border-bottom-style").length() > 0) {
				// Each side with a border style adds its bit, so bottom and top give BOTTOM | TOP.
				// The cell has a single border colour, so when several sides carry one, the last
				// set in the order bottom, left, right, top wins.
				nborder |= com.lowagie.text.Rectangle.BOTTOM;
				if (styleE.getAttributeValue("border-bottom-color") != null
						&& styleE.getAttributeValue("border-bottom-color")
								.length() > 0) {
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-bottom-color"))));
				}
			}
			if (styleE.getAttributeValue("border-left-style") != null
					&& styleE.getAttributeValue("border-left-style").length() > 0) {
				nborder |= com.lowagie.text.Rectangle.LEFT;
				if (styleE.getAttributeValue("border-left-color") != null
						&& styleE.getAttributeValue("border-left-color")
								.length() > 0) {
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-left-color"))));
				}
			}
			if (styleE.getAttributeValue("border-right-style") != null
					&& styleE.getAttributeValue("border-right-style").length() > 0) {
				nborder |= com.lowagie.text.Rectangle.RIGHT;
				if (styleE.getAttributeValue("border-right-color") != null
						&& styleE.getAttributeValue("border-right-color")
								.length() > 0) {
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-right-color"))));
				}
			}
			if (styleE.getAttributeValue("border-top-style") != null
					&& styleE.getAttributeValue("border-top-style").length() > 0) {
				nborder |= com.lowagie.text.Rectangle.TOP;
				if (styleE.getAttributeValue("border-top-color") != null
						&& styleE.getAttributeValue("border-top-color").length() > 0) {
					cell.setBorderColor(new Color(Integer.parseInt(styleE
							.getAttributeValue("border-top-color"))));
				}
			}
			// Replaces the earlier NO_BORDER; a style child without border styles leaves 0,
			// meaning no border.
			cell.setBorder(nborder);
		}

	}

	// 分别对 tr 里的 td 进行解析取数
	private String getValue(org.jdom.Element td, int num, boolean isdisplay)
			throws SSException {
		// Returns the display text of a non-loop cell with '<br>' turned into line breaks. An
		// input child is blanked by its own hiddenExp; text and area show their value attribute,
		// date shows initVal or today's date, and a missing or other type shows nothing. Otherwise
		// the value child is used, and the td-level hidden flag blanks it.
		String tag = "";
		String value = "";

		org.jdom.Element inputE = td.getChild("input");

		if (inputE != null) {
			String hiddenexp = inputE.getAttributeValue("hiddenExp");
			boolean hidden = ParseExpression.logicExp(this.pool, hiddenexp);
			if (hidden == true) {
				value = "";
				return value;
			}
			String type = inputE.getAttributeValue("type");
			if (type == null) {
				value = "";
			} else if (type.equals("text")) {
				value = getTDContent(num, inputE.getAttributeValue("value"),
						true);
			} else if (type.equals("date")) {
				String initVal = inputE.getAttributeValue("initVal");
				if (initVal == null || initVal.trim().length() == 0) {
					initVal = DateUtility.getStringOfCurrentDate();
				}
				value = getTDContent(num, initVal, true);
			} else if (type.equals("area")) {
				value = getTDContent(num, inputE.getAttributeValue("value"),
						true);
			}
		} else {
			org.jdom.Element valueE = td.getChild("value");
			if (valueE != null) {
				tag = valueE.getName();
				if (tag != null && tag.equals("value")) {
					String showstyle = valueE.getAttributeValue("showstyle");
					String showtype = valueE.getAttributeValue("showtype");
					String tdvalue = valueE.getText();
					if (tdvalue != null && tdvalue.length() != 0) {
						if (tdvalue.startsWith("=")) {
							// showtype and showstyle are passed to getCellString only when
							// showstyle is set.
							if (showstyle == null || showstyle.length() == 0) {
								tdvalue = createutil.getCellString(pool, tdvalue
										.trim(), num);// 解析表达式
							} else {
								tdvalue = createutil.getCellString(pool, tdvalue
										.trim(), num, showtype, showstyle);// 解析表达式
							}
						}
						value = tdvalue;
					} else {
						value = "";
					}
					if (isdisplay) {
						value = "";
					}
				}
			}
		}

		value = StringUtil.replace(value, "<br>", "\n");
		return value;
	}

	/**
	 * Evaluates an '='-prefixed value through getCellString with num, passes other text through,
	 * and maps null or empty to ''.
	 */
	private String getTDContent(int num, String tdvalue, boolean isSingle)
			throws SSException {
		String value = "";
		if (tdvalue != null && tdvalue.length() != 0) {
			if (tdvalue.startsWith("=")) {
				tdvalue = createutil.getCellString(pool, tdvalue.trim(), num);// 解析表达式
			}
			value = tdvalue;

		} else {
			value = "";
		}
		return value;
	}

	/**
	 * Builds an instance from three pairs; no XML is read, so no PDF is produced.
	 */
	public static void main(String[] args) {
		String[][] p = new String[3][2];
		p[0][0] = "a";
		p[0][1] = "1";
		p[1][0] = "b";
		p[1][1] = "2";
		p[2][0] = "c";
		p[2][1] = "3";
		new CreatePDF(p);
	}
}
