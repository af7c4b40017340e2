/*
 * Holds the layout that ExportPdf reads: page type, rows per page, margins, heading, and
 * comma-separated lists of column names, titles, widths, types and alignments. The lists are
 * matched by position, so entry k of each describes column k. The bean is stored as XML and
 * rebuilt through BeanEncoder when a view's layout is loaded.
 */
package com.privenex.portal.vda.print;

import com.privenex.common.util.bean.serialize.BeanEncoder;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PrintConfig implements Serializable {
	
	private static final long serialVersionUID = 3885166103527647542L;
	/**
	 * 纸张类型
	 * 请参考iText.PageSize中的可用设置.
	 * 可以自定义.比如:720,440
	 */
   
    private String pageType = "@A4";
	
	/**
	 * 每页显示的行数.缺省为20,
	 */
	private int pageRowSize=20;

	/**
	 * 边界.
	 * 上,右,下,左,缺省16,36,5,36
	 */
	private String margin = "16,36,5,36";
	/**
	 * 标题抬头
	 */
	private String heading;

	/**
	 * 后台字段名列表,用<code>,</code>分隔.
	 */
	private String colNames;
	
	/**
	 * 前台,显示的标题列表,用<code>,</code>分隔.
	 */
	private String titles;

	/**
	 * 宽度. 用<code>,</code>分隔. 
	 * 宽度并不是实际的显示宽度。 只表示相对宽度.
	 */
	private String widths;
	
	/**
	 * 前台字段类型,用<code>,</code>分隔. 各字段的类型如下:
	 * <ol>
	 * <li>string</li>
	 * <li>date -- yyyy-MM-dd</li>
	 * <li>money -- #,###,##0.00</li>
	 * <li>usertype -- 由typeExtPara指定的Data2String实现类</li>
	 * </ol>
	 */
	private String types;
	
	
	/**
	 * 显示对齐方式方式.
	 * <ol>
	 * <li>center</li>
	 * <li>left</li>
	 * <li>right</li>
	 * </ol>
	 */
	private String aligns;
	
	/**
	 * Keys are extended type names from the types list, such as money4, date2 or usertypeX. Values
	 * are a DecimalFormat pattern, a SimpleDateFormat pattern or a Data2String class name, to
	 * match each key.
	 */
	private Map<String,String> typeExtPara=new HashMap<String,String>();
	
	
	public int getPageRowSize() {
		return pageRowSize;
	}

	public void setPageRowSize(int pageRowSize) {
		this.pageRowSize = pageRowSize;
	}
	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getColNames() {
		return colNames;
	}

	public void setColNames(String colNames) {
		this.colNames = colNames;
	}

	public String getTitles() {
		return titles;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

	public String getWidths() {
		return widths;
	}

	public void setWidths(String widths) {
		this.widths = widths;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getAligns() {
		return aligns;
	}

	public void setAligns(String aligns) {
		this.aligns = aligns;
	}

	public Map<String, String> getTypeExtPara() {
		return typeExtPara;
	}

	public void setTypeExtPara(Map<String, String> typeExtPara) {
		this.typeExtPara = typeExtPara;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}
	
	/**
	 * Lists every field by reflection, so the output includes the full layout.
	 */
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
		
	/**
	 * Builds a three-column sample layout and prints its XML form, which is the form
	 * getPrintConfig decodes from the CONFIG column.
	 */
	public static void main(String[] args) throws IOException{
		PrintConfig pc=new PrintConfig();
		pc.setHeading("测试标题");
		pc.setColNames("D,A,B");
		pc.setTitles("日期,账号,余额");
		pc.setWidths("20,50,30");
		pc.setTypes("date,string,money");
		pc.setAligns("center,left,right");
		pc.setPageRowSize(5);
		System.out.println(BeanEncoder.bean2xml(pc));
	}

}
