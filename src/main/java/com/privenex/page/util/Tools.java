/*
 * Static helpers for a Swing editing screen: placing windows, configuring table cell editors,
 * turning colours into "#rrggbb" strings, and reading the system clipboard. They also translate
 * between the display labels shown in combo boxes and the codes stored for cells. Several
 * converters come in pairs whose mappings mirror each other, such as convertAlignToInt with
 * convertIntToAlign and convertTextTypeToStr with convertTextTypeFromStringToChinese, so a label
 * written by one is read back by the other. The two style converters each load the XML file named
 * by the sytle_para property on every call and scan its style elements for a matching attribute.
 */
package com.privenex.page.util;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.XMLUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 工具类
 */
public class Tools
{
	/**
	 * 窗口居中显示
	 * 
	 * @param w
	 *            窗口
	 */
	public static void centerWindow(Window w) {
		// 获得屏幕大小
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// 获得窗口Dimension
		Dimension winSize = w.getSize();
		// 确定窗口大小
		if (winSize.height > screenSize.height) {
			// Clamping only affects the values used to compute the position, so a window larger
			// than the screen lands at 0 on that axis instead of a negative offset; the window
			// itself is not resized here.
			winSize.height = screenSize.height;
		}
		if (winSize.width > screenSize.width) {
			winSize.width = screenSize.width;
		}
		// Each offset is half the free space: an 800x600 window on a 1920x1080 screen goes to
		// (560, 240).
		w.setLocation((screenSize.width - winSize.width) / 2,
				(screenSize.height - winSize.height) / 2);
	}

	/**
	 * 设置单元格的输入方式(文本)
	 * 
	 * @return
	 */
	public static DefaultCellEditor getTextEditor() {
		JTextField tf = new JTextField();
		// An empty border lets the text field fill the cell without drawing an extra frame inside
		// it.
		tf.setBorder(BorderFactory.createEmptyBorder());

		DefaultCellEditor dce = new DefaultCellEditor(tf);
		// A click count of 1 starts editing on the first click instead of the text-field editor's
		// default double click.
		dce.setClickCountToStart(1);

		return dce;
	}

	/**
	 * 色彩编码和HEX码转换
	 * @param color
	 *            Color
	 * @return String
	 * 
	 */
	public static String getHexOfColor(Color color) {
		// Returns null for a null colour. Otherwise each component is written as two lowercase hex
		// digits, so Color(255, 8, 0) gives "#ff0800"; alpha is not included.
		String hex = null;
		if (color != null) {
			int red = color.getRed();
			int green = color.getGreen();
			int blue = color.getBlue();

			String redHex = convertStrDititalTwo(Integer.toHexString(red));
			String greenHex = convertStrDititalTwo(Integer.toHexString(green));
			String blueHex = convertStrDititalTwo(Integer.toHexString(blue));

			hex = "#" + redHex + greenHex + blueHex;
		}

		return hex;
	}

	 /**
	 * 将字符串转化为两位长度的字符串
	 * 
	 * @param str
	 * @return
	 */
	private static String convertStrDititalTwo(String str){
		// Integer.toHexString of a component in 0..255 yields one or two digits. A single digit is
		// left-padded with 0 so every component takes exactly two characters; for example, "8"
		// becomes "08".
		String returnStr = str;
		if (str != null && str.length() == 1) {
			returnStr = "0" + str;

		}
		return returnStr;
	}
	
	/**
	 * 色彩编码RGB转换为HEX码
	 * @param rgb
	 * @return
	 */
	public static String getHexFromColorRGB (String rgb) {
		// rgb is a decimal string holding a packed int. Color(int) takes red from bits 16-23,
		// green from 8-15 and blue from 0-7 and ignores the top byte, so "16711680" (0xFF0000)
		// gives "#ff0000" and "-1" gives "#ffffff". A non-numeric string throws
		// NumberFormatException.
		int iRGB = Integer.parseInt(rgb);
		Color color = new Color(iRGB);
		if (color != null) {
			return getHexOfColor(color);
		}
		return null;
	}
 /**
 * 将 排列(左排列/居中/右排列) 转换为整型(0、1、2)
 * @param aStr 排列的字符串(左排列/居中/右排列)
 * @return
 */
	public static int convertAlignToInt(String aStr){
		// Labels are matched exactly; null or any other text falls back to CELL_ALIGN_LEFT.
		int aInt = Constants.CELL_ALIGN_LEFT;
		if (aStr != null) {
			if (aStr.equals("左排列")) {
				aInt = Constants.CELL_ALIGN_LEFT;
			} else if (aStr.equals("居中")) {
				aInt = Constants.CELL_ALIGN_MIDDLE;
			} else if (aStr.equals("右排列")) {
				aInt = Constants.CELL_ALIGN_RIGHT;
			}
		}
		return aInt;
	}
	   /**
	 * 将 排列(0、1、2) 转换为字符串(左排列/居中/右排列)
	 * @param aInt 排列的int值(0、1、2)
	 * @return
	 */
	public static String convertIntToAlign(int aInt){
		// Inverse of convertAlignToInt; a value matching none of the three constants gives an
		// empty string rather than a default label.
		String returnStr = "";
		if(aInt==Constants.CELL_ALIGN_LEFT){
			returnStr = "左排列";
		}else if(aInt==Constants.CELL_ALIGN_MIDDLE){
			returnStr="居中";
		}else if(aInt==Constants.CELL_ALIGN_RIGHT){
			returnStr = "右排列";
		}
		return returnStr;
	}
	/**
	 * 得到系统剪切板中的数据
	 * 
	 * @return String 系统剪切板中得到的数据
	 * @exception SSException
	 */
	public static String getClipboardContents() throws SSException {
		Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The clipboard's name string is passed as the requestor argument. An empty clipboard
		// gives null, while content that cannot be delivered as a string makes getTransferData
		// throw, and that failure is reported as an SSException.
		Transferable content = system.getContents(system.getName());
		if (content != null) {
			try {
				return (String) content
						.getTransferData(DataFlavor.stringFlavor);
			} catch (Exception e) {
				SSException exception = new SSException();
				exception.addDetail("不能从剪贴板中得到信息!");
				throw exception;
			}

		}
		return null;
	}
	
	/**
	 * 根据下拉框的选择的索引得到版式模板单元格原数据的类型
	 * @param selectedIndex
	 * @return
	 */
	public static int getCellFormatType(int selectedIndex) {
		int format = Constants.CELL_FORMAT_COMMON;
		// Index order must match the order of the items in the format combo box. The value -1,
		// which a combo box reports when nothing is selected, index 0 and any index above 7 all
		// give CELL_FORMAT_COMMON.
		switch (selectedIndex) {
		case -1:
			format = Constants.CELL_FORMAT_COMMON;
			break;
		case 0:
			format = Constants.CELL_FORMAT_COMMON;
			break;
		case 1:
			format = Constants.CELL_FORMAT_NUMBER;
			break;
		case 2:
			format = Constants.CELL_FORMAT_MONEY;
			break;
		case 3:
			format = Constants.CELL_FORMAT_DATE;
			break;
		case 4:
			format = Constants.CELL_FORMAT_TIME;
			break;
		case 5:
			format = Constants.CELL_FORMAT_DATETIME;
			break;
		case 6:
			format = Constants.CELL_FORMAT_FRACTION;
			break;
		case 7:
			format = Constants.CELL_FORMAT_SCIENCE_FRACTION;
			break;
		default:
			break;
		}
		return format;
	}

	/**
	 * 将 sytle_para 指定的文件中的id转换为相应的name
	 * 
	 * @param id
	 * @return
	 * @throws SSException
	 */
	public static String convertIDToNameForSytlepara(String id)
			throws SSException {

		String name = null;
		// The property value is appended directly after "resources" with no separator added, so a
		// value such as "/style.xml" resolves to "resources/style.xml".
		String styleXml = ReadProperties.getString("sytle_para");
		// Looks up the file in the resources directory at the class root, as a classpath resource.

		Document doc = null;
		try {
			doc = XMLUtil.getDocumentByClassName("resources" + styleXml);
		} catch (Exception e) {
			SSException exception = new SSException();
			exception.addDetail("读入" + styleXml + "文件出错!");
			throw exception;
		}
		Element rootE = doc.getRootElement();
		List styleE = rootE.getChildren("style");
		Iterator iterator = styleE.iterator();
		// Walks the root's style children in document order and stops at the first one whose ID
		// attribute equals id exactly. Elements without an ID are skipped, and no match returns
		// null.
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();

			String tmpId = element.getAttributeValue("ID");
			if (tmpId != null && tmpId.equals(id)) {
				name = element.getAttributeValue("Name");
				break;
			}
		}
		return name;

	}
	/**
	 * 将 sytle_para 指定的文件中的name转换为相应的id
	 * 
	 * @param name
	 * @return
	 * @throws SSException
	 */
	public static String convertNameToIdForSytlepara(String name) throws SSException {

		String id = null;
		// Mirror of convertIDToNameForSytlepara with the same file lookup and error wrapping. It
		// matches on Name and returns the ID of the first such element, so duplicate names resolve
		// to the earliest one.
		String styleXml = ReadProperties.getString("sytle_para");

		Document doc = null;
		try {
			doc = XMLUtil.getDocumentByClassName("resources" + styleXml);
		} catch (Exception e) {
			SSException exception = new SSException();
			exception.addDetail("读入" + styleXml + "文件出错!");
			throw exception;
		}
		Element rootE = doc.getRootElement();
		List styleE = rootE.getChildren("style");
		Iterator iterator = styleE.iterator();
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();

			String tmpName = element.getAttributeValue("Name");
			if (tmpName != null && tmpName.equals(name)) {
				id = element.getAttributeValue("ID");
				break;
			}
		}
		return id;

	}
	/**
	 * 将textType的中文转化为英文
	 * @param chineseType  string 字串型   int  整型  number  数字型 
	 *                     char  字符型  zip 邮政编码型  money 货币型 
	 *                     idcard  身份证型  email  电子邮件型  
	 *                     url  网址型  date  日期型  
	 *                     pwd 密码型   phone 电话号码型 phones 多个电话号码型
	 * @return
	 */
	public static String convertTextTypeToStr(String chineseType){
		String type="";
		// Null yields the empty string. Any non-null label outside the thirteen listed ones maps
		// to "string".
		if(chineseType!=null){
			if(chineseType.equals("字串型")){
				type = "string";
			}else if(chineseType.equals("整型")){
				type="int";
			}else if(chineseType.equals("数字型")){
				type = "number";
			}else if(chineseType.equals("字符型")){
				type = "char";
			}else if(chineseType.equals("邮政编码型")){
				type = "zip";
			}else if(chineseType.equals("货币型")){
				type = "money";			
			}else if(chineseType.equals("身份证型")){
				type = "idcard";
			}else if(chineseType.equals("电子邮件型")){
				type = "email";
			}else if(chineseType.equals("网址型")){
				type = "url";
			}else if(chineseType.equals("日期型")){
				type = "date";
			}else if(chineseType.equals("密码型")){
				type = "pwd";
			}else if(chineseType.equals("电话号码型")){
				type = "phone";
			}else if(chineseType.equals("多个电话号码型")){
				type = "phones";
			}else {
				type="string";
			}
		}
		return type;
	}
	 
	 /**
	 * 将textType的英文转化为中文
	 * @param type     string 字串型   int  整型  number  数字型 
	 *                 char  字符型  zip 邮政编码型  money 货币型 
	 *                 idcard  身份证型  email  电子邮件型  
	 *                 url  网址型  date  日期型  
	 *                 pwd 密码型   phone 电话号码型 phones 多个电话号码型
	 * @return
	 */
	public static String convertTextTypeFromStringToChinese(String type){
		String chineseType = "";
		// Inverse of convertTextTypeToStr over the same thirteen codes; null gives the empty
		// string and an unknown code gives the string-type label.
		if (type != null) {
			if (type.equals("string")) {
				chineseType = "字串型";
			} else if (type.equals("int")) {
				chineseType = "整型";
			} else if (type.equals("number")) {
				chineseType = "数字型";
			} else if (type.equals("char")) {
				chineseType = "字符型";
			} else if (type.equals("zip")) {
				chineseType = "邮政编码型";
			} else if (type.equals("money")) {
				chineseType = "货币型";
			} else if (type.equals("idcard")) {
				chineseType = "身份证型";
			} else if (type.equals("email")) {
				chineseType = "电子邮件型";
			} else if (type.equals("url")) {
				chineseType = "网址型";
			} else if (type.equals("date")) {
				chineseType = "日期型";
			} else if (type.equals("pwd")) {
				chineseType = "密码型";
			} else if (type.equals("phone")) {
				chineseType = "电话号码型";
			} else if (type.equals("phones")) {
				chineseType = "多个电话号码型";
			} else {
				chineseType = "字串型";
			}
		}
	return chineseType;
	}
	/**
	 * 公用的方法，得到路径对应的图片
	 * @param path
	 * @param description
	 * @return
	 */
	 public ImageIcon createImageIcon(String path,String description) {		  
	        // The path is resolved by getClass().getResource, so a relative path is looked up next
	        // to the runtime class of this instance, and a leading slash means the classpath root.
	        return new ImageIcon(getClass().getResource(path),description);	    
	 }
}
