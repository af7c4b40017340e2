/*
 * Renders query rows as a paged PDF table according to a PrintConfig. The constructor loads the
 * fonts. export stores the config, opens a Document on the output stream with the configured page
 * size and margins, writes every page, then closes the document. The open document, the current
 * config and a cache of custom converters are instance state shared by the private helpers. Each
 * instance therefore serves one export at a time, and helpers that read printConfig only work
 * after export has set it.
 */
package com.privenex.portal.vda.print;

import com.privenex.common.bean.BaseBean;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Description:导出pdf
 */
public class ExportPdf {
	  
	  //建立一个一级标题字体   
	  private  Font h1Font;
	  	   		
	  //建立一个二级标题字体   
	  private  Font h3Font;
	  
	  /**
	   * Used for body cells and the page-number footer.
	   */
	  private  Font cFont;
	  
	  private Document document;
	  
	  private PrintConfig printConfig;
	  
	  private static final String MONRY="money";
	  
	  private static final String DATE="date";

	  /**
	   * Caches one Data2String instance per usertype key, created on first use.
	   */
	  private Map<String,Data2String> d2sMap;
	  	  
	  public ExportPdf(){

		  
			try {
				// Fonts are loaded from /ttf with Identity-H encoding. A missing font file fails
				// the constructor with a RuntimeException.
				h1Font = new Font(BaseFont.createFont("/ttf/simhei.ttf", BaseFont.IDENTITY_H, false), 18,
						Font.NORMAL);
				
				h3Font = new Font(BaseFont.createFont("/ttf/simsun.ttc,1", BaseFont.IDENTITY_H, true), 9,
						Font.NORMAL);
				cFont = new Font(BaseFont.createFont("/ttf/simsun.ttc,1", BaseFont.IDENTITY_H, true), 9,
						Font.NORMAL);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}

		  d2sMap=new HashMap<String,Data2String>();
	  }
	  
	  
	  private void beforeExportProc(Rectangle pageSize,OutputStream ops,PrintConfig pconfig){
		  // The margin string is top,right,bottom,left, but Document takes left,right,top,bottom,
		  // so indices 3,1,0,2 are passed. The default "16,36,5,36" gives left 36, right 36, top
		  // 16, bottom 5.
		  String[] m=pconfig.getMargin().split(",");
		  try{
			  document = new Document(pageSize, new Integer(m[3].trim()), new Integer(m[1].trim()), new Integer(m[0].trim()), new Integer(m[2].trim()));  
			  PdfWriter.getInstance(document, ops);
			  document.open();
		  }catch(Exception e){
			  e.printStackTrace();
			  throw new RuntimeException(e);
		  }
		  
	  }
	  
	  private void afterExportProc(OutputStream ops,PrintConfig pconfig){
		  try{
			  document.close();
		  }catch(Exception e){
			  e.printStackTrace();
			  throw new RuntimeException(e);
		  }
	  }
	  
	  private Rectangle getPageSize(String pageType){
		  try{
			  // Reads a public static field of iText's PageSize by name, such as A4. An unknown
			  // name throws RuntimeException.
			  return (Rectangle)PageSize.class.getDeclaredField(pageType).get(null);
		  }catch(Exception e){
			  throw new RuntimeException(e);
		  }
	  }
	  
	  private Rectangle getPageRectangle(String pageType){
		  // "720,440" gives a 720 by 440 page. "@A4" swaps A4's width and height for landscape.
		  // Any other value is looked up as a PageSize name.
		  if(pageType.indexOf(',')!=-1){//如720,440
			  String[] parts=pageType.split(",");
			  return new Rectangle(new Integer( parts[0]),new Integer(parts[1]));
		  }else if(pageType.startsWith("@")){//横向,如@A4
			  Rectangle size=getPageSize(pageType.substring(1));
			  return new Rectangle(size.getHeight(),size.getWidth());
		  }else
			  return getPageSize(pageType);
	  }
	  
	  /**
	   * 导出pdf文件
	   */
	public void export(OutputStream ops,BaseBean[] datas,PrintConfig pcfg){   
		printConfig=pcfg;
		beforeExportProc(getPageRectangle(pcfg.getPageType()),ops,pcfg);
		
		try{ 
			doExport0(ops,datas,pcfg);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		afterExportProc(ops,pcfg);
	}
	
	private void doExport0(OutputStream ops,BaseBean[] datas,PrintConfig pcfg) throws DocumentException{
		
		String[] colNames=pcfg.getColNames().split(",");
		String[] aligns=pcfg.getAligns().split(",");
		String[] types=pcfg.getTypes().split(",");
		// Ceiling division gives the page count: 45 rows at 20 per page gives (45+19)/20 = 3.
		int pageCount=(datas.length+pcfg.getPageRowSize()-1)/pcfg.getPageRowSize();
		String[] widthStrs=pcfg.getWidths().split(",");
		int widths[]=new int[widthStrs.length];
		
		for(int i=0;i<widthStrs.length;i++){
			widths[i]=new Integer(widthStrs[i]);
		}
		
		Paragraph p;
		Cell cell;
		
		
		int rowIndex=0;
		int rowCount=datas.length;
		// With no rows, only the heading is printed and no table or page number follows.
		if(pageCount==0){//至少重印一次表头
			document.newPage();   

			p = new Paragraph(pcfg.getHeading(), h1Font);
			p.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(p);
		}
		// rowIndex carries across pages, so each page continues where the previous one stopped.
		for(int i=1; i<=pageCount;i++){
			document.newPage();   
			p = new Paragraph(pcfg.getHeading(), h1Font);
			p.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(p);
			Table table = new Table(widths.length); 
			table.setPadding(4f);
			table.setSpacing(0);
			table.setWidth(100);
			
			table.setWidths(widths); 
			
			// Titles become the table header row, and endHeaders marks it as the header.
			for(String t:pcfg.getTitles().split(",")){
				cell=textCell(t, h3Font, "center");
				table.addCell(cell);
			}
			table.endHeaders();
			for(int j=0;j<pcfg.getPageRowSize() && rowIndex<rowCount;j++,rowIndex++){
				for(int k=0;k<colNames.length;k++){
					// Types and aligns are indexed by column position, so each list needs at least
					// as many entries as colNames.
					cell=textCell(val2String(datas[rowIndex].get(colNames[k]),types[k]),aligns[k]);
					table.addCell(cell);
				}
				
			}
			
			document.add(table);
			// Footer reads "第 i/n 页", right-aligned and indented 20 from the right edge.
			p = new Paragraph("第 "+i+"/"+pageCount+" 页 ", cFont);
			p.setAlignment(Paragraph.ALIGN_RIGHT);
			p.setIndentationRight(20);
			document.add(p);
			
			
		}
		
	}
	
	private Cell textCell(String s,String align){
		return textCell(s,cFont,align);
	}
	
	private Cell textCell(String s,Font f,String align){
		// A null value prints as an empty cell, and text is trimmed.
		if(s==null)s="";
		return paragraphCell(new Paragraph(s.trim(), f),align);
	}

	private Cell paragraphCell(Paragraph e,String align)  {
		Cell c=null;
		
		try{
			c=new Cell(e);   
			c.setLeading(8);
			c.setVerticalAlignment(Cell.ALIGN_MIDDLE);   
			// Only center and right set a horizontal alignment; any other value keeps the cell's
			// default.
			if("center".equalsIgnoreCase(align)){
				c.setHorizontalAlignment(Cell.ALIGN_CENTER);
			}else if("right".equalsIgnoreCase(align)){
				c.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			}
			return c;
		}catch(BadElementException e1){
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}
		
	}
	
	private Data2String getD2S(String key){
		if(d2sMap.containsKey(key))
			return d2sMap.get(key);
		try{
			// The class named under the type key in typeExtPara is created with its no-argument
			// constructor. A missing key, an unknown class or a class that is not a Data2String
			// throws RuntimeException.
			Data2String d2s=(Data2String)Class.forName(printConfig.getTypeExtPara().get(key)).newInstance();
			d2sMap.put(key, d2s);
			return d2s;
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shared by all instances and cloned before each use, since SimpleDateFormat keeps mutable
	 * state.
	 */
	private static final SimpleDateFormat DF=new SimpleDateFormat("yyyy-MM-dd");
	
	private String val2String(Object o,String type){
		// Types are matched by prefix. An exact "money" uses the default pattern, so 1234.5 gives
		// "1,234.50". A longer name such as "money4" takes its DecimalFormat pattern from
		// typeExtPara. Date types work the same way, and their value must be a java.util.Date.
		if(type.startsWith(MONRY)){
			if(o==null) return "";
			if(type.equals(MONRY))
				return dFormat2s(new Double(o.toString()),"#,###,##0.00");
			else
				return dFormat2s(new Double(o.toString()),printConfig.getTypeExtPara().get(type));
		}else if(type.startsWith(DATE)){
			if(o==null) return "";
			if(type.equals(DATE))
				return ((SimpleDateFormat)DF.clone()).format((Date)o);
			else
				return new SimpleDateFormat(printConfig.getTypeExtPara().get(type)).format((Date)o);
		}else if(type.startsWith("usertype"))
			return getD2S(type).val2String(o);
		else
			return String.valueOf(o);
	}

	/**
	 * Formats the number with the given DecimalFormat pattern; null gives an empty string.
	 */
	public static String dFormat2s (Double d,String format){
		if(d==null) return "";
		NumberFormat fmt= new DecimalFormat(format);
		return fmt.format(d);
	}

}
