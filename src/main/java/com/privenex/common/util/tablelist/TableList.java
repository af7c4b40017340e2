/*
 * Builds a paged HTML grid from a SQL query for a JSP page, and answers the grid's later XML
 * requests for data pages, column sums and row updates. A constructor registers the instance in
 * the user's context. create() then writes the toolbar, header, rows, placeholder rows and client
 * script into the html buffer, and display() prints that buffer. getXmlData and getXmlSum add the
 * caller's filter to the base SQL and return GBK-declared XML. commitDataByXml turns posted XML
 * into UPDATE statements. It relies on the column-type map that create() fills, so create() has to
 * run first or every update fails.
 */
package com.privenex.common.util.tablelist;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.includes.Includes;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.SearchPO;
import com.privenex.common.util.Result;
import com.privenex.common.util.XMLUtil;
import com.privenex.pool.DataPool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.Element;

public class TableList implements Serializable {
	/**
	 * Base query; getXmlData and getXmlSum append the caller's filter to it, and create() wraps it
	 * when a descriptor is present.
	 */
	private String sql = null ; 
	/**
	 * Maps a column name to its header label; create() shows the raw column name for any column
	 * missing from this map.
	 */
	private HashMap fdDic = null ;
	private StringBuffer html = null ;
	private String name = null ;
	private Class poClass = null ;
	/**
	 * Rows per page. It is also the number of dataPool slots scanned per cell and the row count
	 * create() pads up to. create() overwrites it from the descriptor when one is set.
	 */
	private int size = 50 ; 
	/**
	 * When false, create() hides the data rows and writes the placeholder value in place of real
	 * cell values.
	 */
	private boolean isHaveDataWhileInit = true; 
	private boolean isDispToolsBar = true ;
	/**
	 * Table named in generated UPDATE statements; when null, the grid name is used instead.
	 */
	private String tableName = null ;
	/**
	 * Column name to Java class, filled by create() and read by getSqlValue to decide whether a
	 * value is quoted.
	 */
	private HashMap ClassHsSet = null ;
	/**
	 * Column whose value links a result row to a numbered dataPool slot.
	 */
	private String poolKey = null ;
	/**
	 * Optional source of override values stored under keys of the form name_column[k].
	 */
	private DataPool dataPool = null ;
	/**
	 * Optional hook that receives each query Result before it is rendered.
	 */
	private TableListExt tle = null ;
	private UserContext user = null ;
	/**
	 * When non-null, getPO builds a SearchPO on the descriptor's data source, and create() adds
	 * the edit, hidden, dictionary and total script.
	 */
	private TableListDesc tld = null ;
	/**
	 * Subtotal column labels, their JavaScript expressions, and the order of the subtotal columns,
	 * all keyed by subtotal name.
	 */
	private HashMap subTotleDesc = null ;
	private HashMap subTotleExpr = null ;
	private Vector subTotleNameList = null ;

	/**
	 * Takes name, SQL, initial-data flag, subtotals and field labels from the descriptor. The
	 * caller's html buffer is kept, and create() appends to it.
	 */
	public TableList( UserContext user , TableListDesc tld , StringBuffer html ){
		this.html = html ;
		this.tld = tld ; 
		this.name = tld.name ;
		this.sql = tld.strSql ;
		this.isHaveDataWhileInit = tld.isHaveDataWhileInit ;
		subTotleNameList = tld.getSubTotleNameList () ;
		subTotleDesc = tld.getSubTotleDesc ();
		subTotleExpr = tld.getSubTotleExpr ();
		
		this.fdDic = new HashMap() ;
		for( int i = 0 ; i < tld.fdSize() ; i++ )
		{
			System.out.println(tld.getFdname(i)+tld.getFdDesc(i));
			this.fdDic.put( tld.getFdname(i) , tld.getFdDesc(i)) ;
		}
		poClass = SearchPO.class ;
		// Stored under getTableListKey(name); for example, name "emp" gives the key
		// "tableList_emp".
		user.setAttribute( getTableListKey(this.name) , this );
		this.user = user ;
	}

	/**
	 * Leaves html and tld null, so create() allocates its own buffer and getPO instantiates the
	 * PO's class directly.
	 */
	public TableList( UserContext user , ESSPO POobj , String name , String sql , HashMap fdDic ){
		this.name = name ;
		this.sql = sql ;
		this.fdDic = fdDic ;
		poClass = POobj.getClass() ;
		user.setAttribute( getTableListKey(name) , this );
		this.user = user ;
	}

	/**
	 * Same as the PO-instance constructor, but takes the class itself; getPO needs it to have a
	 * public no-argument constructor.
	 */
	public TableList( UserContext user , Class poClass , String name , String sql , HashMap fdDic ){
		this.name = name ;
		this.sql = sql ;
		this.fdDic = fdDic ;
		this.poClass = poClass ;
		user.setAttribute( getTableListKey(name) , this );
		this.user = user ;
	}

	public static String getTableListKey(String name){
		return "tableList_"+name ;
	}


	public HashMap getFdDic() {
		return fdDic;
	}
	
	/**
	 * Creates a fresh PO by reflection on every call. With a descriptor, poClass must be SearchPO
	 * or a subclass, because of the cast.
	 */
	private ESSPO getPO() throws Exception{
		ESSPO po = null ;
		if(tld!=null){
			SearchPO tpo = (SearchPO)poClass.newInstance() ;
			tpo.setDataSoure(tld.ds);
			po =tpo ;
		}else{
			po =(ESSPO)poClass.newInstance() ;
		}
		return po ;
	}
	private int totalCount = 0 ;
	
	/**
	 * 功能：总计合计
	 * 算法：select sum(f1),sum(f2),...from (sql where) aaxml
	 * 必要条件：where 不为空时才进行统计
	 * 
	 * @param where
	 * @param sumKey
	 * @return
	 * @throws Exception
	 */
	public String getXmlSum(String where,String sumKey) throws Exception{
		ESSPO po = getPO();
		StringBuffer html = new StringBuffer();
		html.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
		try {
			SearchPO spo = (SearchPO) po;
			// Each trimmed key must consist only of letters, digits, _, $ or #; otherwise the
			// IllegalArgumentException is caught below and returned as retCode 1. For example,
			// "amt,qty" becomes "sum(amt) as amt,sum(qty) as qty".
			String[] sumKeys = sumKey.split(",");
			sumKey = "";
			for (int i = 0; i < sumKeys.length; i++) {
				if(!sumKey.equals("")){
					sumKey+=",";
				}
				if (!sumKeys[i].trim().matches("[\\p{L}\\p{N}_$#]+"))
					throw new IllegalArgumentException(sumKeys[i]);
				sumKey += "sum(" + sumKeys[i] + ") as "+sumKeys[i];
			}
			String tmpsql = sql;
			// Adds " and " when the lower-cased SQL contains "where" after position 0, otherwise "
			// where ". For example, "select * from t where a=1" with "b=2" gives "... where a=1
			// and b=2". With an empty filter no query runs and only the XML declaration is
			// returned.
			if(where!=null&&!where.equals("")){
				if (tmpsql.toLowerCase().indexOf("where") > 0)
					tmpsql += " and " + where;
				else
					tmpsql += " where " + where;
				tmpsql = "select "+sumKey+" from ("+tmpsql+") aaxml" ;
				// Passes 1 as the known record count, as getXmlData does with a caller-supplied
				// count, since the sum query yields one row.
				Result result = spo.queryResultCount(tmpsql, 1) ;

				html.append("<Root>");
				// Only the first row is read; each alias becomes an element holding its sum, such
				// as <amt>1200</amt>.
				BaseBean bean = result.getBaseBeans()[0] ;
				for (int i = 0; i < bean.getColNames().length; i++) {
					html.append("<" + bean.getColNames()[i] + ">"+bean.get(i)+"</"
							+ bean.getColNames()[i] + ">");
					
				}
				html.append("</Root>");
			}
		} catch (Exception e) {
			// The message is escaped for a single-quoted attribute; String.valueOf turns a null
			// message into "null".
			return "<Root retMess='" + String.valueOf(e.getMessage()).replace("&", "&amp;").replace("'", "&apos;").replace("<", "&lt;").replace(">", "&gt;") + "' retCode='1'></Root>";
		}
		return html.toString();
	}
	/**
	 * A count of 0 makes the PO count the total records itself.
	 */
	public String getXmlData(String where,String strPageNO) throws Exception{
		return getXmlData(where,strPageNO,0) ;
	}
	/**
	 * 函数功能： 获得表格记录
	 * 
	 * @param where
	 * @param strPageNO
	 * @param totalCount 0表示动态统计总记录数，否则使用传入的总记录数
	 * @return
	 * @throws Exception
	 */
	public String getXmlData(String where,String strPageNO,int totalCount) throws Exception{
		ESSPO po = getPO();
		Element Root = new Element("Root");
		Document doc = new Document(Root);
		try {
			String tmpsql = sql;
			// A missing page number means page 1; a non-numeric one throws NumberFormatException,
			// which the catch below turns into retCode 1.
			int pageNO = strPageNO == null ? 1 : Integer
					.parseInt(strPageNO);
			if (where != null && !where.equals("")) {
				
				if (tmpsql.toLowerCase().indexOf("where") > 0)
					tmpsql += " and " + where;
				else
					tmpsql += " where " + where;
			}
			po.setResultPage(size, pageNO);
			Result result = null ;
			// A nonzero count needs a SearchPO, since only it offers queryResultCount.
			if(totalCount==0){
				result = po.queryResult(tmpsql);
			}else{
				SearchPO spo = (SearchPO)po ;
				result = spo.queryResultCount(tmpsql, totalCount);
			}
			if(tle!=null)
				tle.process(result,user);

			BaseBean[] baseBeans = result.getBaseBeans();
			// Defaults, so an empty page still reports zero pages and zero records.
			Root.setAttribute("retCode", "0");
			Root.setAttribute("PageCount", "0");
			Root.setAttribute("Counter", "0");
			for (int i = 0; i < baseBeans.length; i++) {
				BaseBean curBean = baseBeans[i];
				// The first row also emits a colName element whose empty children list the column
				// names in order, and sets the real page count and record count.
				if (i == 0) {
					Element TreeNode = new Element("colName");
					Root.addContent(TreeNode);
					Root.setAttribute("PageCount", result.getMaxPageNo()+"");
					Root.setAttribute("Counter", result.getCounter()+"");
					for (int j = 0; j < curBean.getColNames().length; j++) {
						Element TreeNode1 = new Element(curBean.getColNames()[j]);
						TreeNode.addContent(TreeNode1);
					}
				}

				Element TreeNode = new Element("row");
				Root.addContent(TreeNode);
				for (int j = 0; j < curBean.getColNames().length; j++) {
					Object value = curBean.get(j);
					// Scans slots 0..size-1 for the first slot whose poolKey value equals this
					// row's poolKey. A stored column value there replaces the database value. For
					// example, name "emp", poolKey "id", row id 7: if emp_id[3] is "7" and
					// emp_salary[3] is 900, the salary attribute becomes 900.
					if(dataPool!=null){
						for (int k = 0; k < size; k++) {
							if(curBean.get(poolKey)!=null&&curBean.get(poolKey).toString().equals(dataPool.get(name+"_"+poolKey + "["+ k + "]"))){
								if(dataPool.get(name+"_"+curBean.getColNames()[j] + "["+ k + "]")!=null)
									value = dataPool.get(name+"_"+curBean.getColNames()[j]+ "["+  k + "]");
								break;
							}
						}
					}
					
					// Null values leave the attribute out rather than writing an empty string.
					if(value!=null){
						TreeNode.setAttribute(curBean.getColNames()[j], value.toString());
					}
				}
			}
		} catch (Exception e) {
			// Errors are reported inside the XML, through retCode 1 and retMess, and the document
			// built so far is still returned.
			e.printStackTrace();
			Root.setAttribute("retCode", "1");
			Root.setAttribute("retMess", e.getMessage());
		}
		StringBuffer html = new StringBuffer();
		html.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
		if (doc != null) {
			String temp_xml = null;
			doc.getRootElement().getContent();
			org.jdom.output.XMLOutputter xmlOut = new org.jdom.output.XMLOutputter();
			temp_xml = xmlOut.outputString(doc);
			// XMLOutputter writes its own declaration on the first line; that line is dropped so
			// the GBK declaration above is the only one.
			int pos = temp_xml.indexOf("\n");
			temp_xml = temp_xml.substring(pos + 1);
			html.append(temp_xml);
		}
		return html.toString();
	}


	

	public void setFdDic(HashMap fdDic) {
		this.fdDic = fdDic;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * Appends the pager bar to html. The spans with ids name+"Counter", name+"CurPageNO" and
	 * name+"PageCount" let client script update the figures, and each link passes the grid name to
	 * a client paging function. html must already exist, which create() ensures before calling
	 * this.
	 */
	public void displayTurnPageUp(Result result) throws Exception {
		try {
			html.append("\n<table border='0' cellspacing='0' cellpadding='0' height='30'>");
			html.append("\n<tr>");
			html.append("\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont' id='"+name+"Counter'>"+result.getCounter()+"</font> 条记录 第 <font class='pageFont' id='"+name+"CurPageNO'>"+result.getCurrentPageNo()+"</font> 页 共 <font class='pageFont' id='"+name+"PageCount'>"+result.getMaxPageNo()+"</font> 页】</td>");
			html.append("\n\t<td width='100%'>&nbsp;</td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_left.gif' border='0'></td>");
			html.append("\n\t<td>");

			html.append("<a href=\"javascript:moveFirstList('"+name+"')\">");
			html.append("<img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_first.gif' border='0' alt='到首页'>");
			html.append("</a>");
			html.append("</td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_line.gif'></td>");
			html.append("\n\t<td>");

			html.append("<a href=\"javascript:moveUpList('"+name+"')\">");
			html.append("<img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_pre.gif' border='0' alt='到上一页'>");
			html.append("</a>");
			html.append("</td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_line.gif'></td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_goto.gif' border='0'></td>");
			// gotoPage reads this input through its id, so the id here and in the link below have
			// to match.
			html.append("\n\t<td><input type='text' name='_goToPageUp_"+name+"' id='_goToPageUp_"+name+"' class='goToPageText' maxlength='4'></td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_page.gif' border='0'></td>");
			html.append("\n\t<td>");

			html
					.append("<a href=\"javascript:gotoPage('"+name+"', document.all( '_goToPageUp_"+name+"' ).value )\">");
			html.append("<img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_go.gif' border='0'>");
			html.append("</a>");
			html.append("</td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_line.gif'></td>");
			html.append("\n\t<td>");

			html.append("<a href=\"javascript:moveNextList('"+name+"')\">");
			html.append("<img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_next.gif' border='0' alt='到下一页'>");
			html.append("</a>");
			html.append("</td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_line.gif'></td>");
			html.append("\n\t<td>");

			html.append("<a href=\"javascript:moveLastList('"+name+"')\">");
			html.append("<img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_last.gif' border='0' alt='到末页'>");
			html.append("</a>");
			html.append("</td>");
			html.append("\n\t<td><img src='" + Includes.getContex()
					+ "/includes/images/ns1_tp_right.gif' border='0'></td>");
			html.append("\n\t<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>");
			html.append("\n</tr>");
			html.append("\n</table>\n");
		} catch (Exception e) {
			System.out.println(e.toString());
			throw e;
		}

	}


	
	/**
	 * 函数功能：生成表格
	 * 
	 * @throws Exception
	 */
	public void  create() throws Exception{
		// Rendering order matters: toolbar, setup script, header, data rows, padding rows, total
		// row, then _listInit, which runs only after everything above exists.
		ESSPO po = getPO();
		if(html==null)
			html = new StringBuffer();
		String tmpSql = sql ;
		if(tld!=null){
			// The "1=2" condition returns no rows, only column names and types, so a
			// descriptor-driven grid starts empty and fills through getXmlData. A descriptor size
			// of 0 falls back to 50.
			tmpSql = "select * from ("+sql+") aa where 1=2" ;
			if(tld.getSize() == 0)
				 size = 50 ;
			else
				size = tld.getSize();
		}
		po.setResultPage(size, 1);
		Result result = po.queryResult(tmpSql);
		if(tle!=null)
			tle.process(result,user);
		
		if (this.isDispToolsBar) {
			this.displayTurnPageUp(result);
		}
		// Registers _pageDefSet[name]; its colNames and totleKey arrays start empty and are filled
		// by the script blocks written later.
		html.append("<script>\n");
		html.append("_pageDefSet['"+this.name+"']={}\n");
		html.append("_pageDefSet['"+this.name+"']['maxPageNO']="+result.getMaxPageNo()+"\n");
		html.append("_pageDefSet['"+this.name+"']['curPageNO']=1\n");
		
		html.append("_pageDefSet['"+this.name+"']['colNames']=new Array()\n");
		html.append("_pageDefSet['"+this.name+"']['totleKey']=new Array()\n");
		if(tld!=null){
			String hiddenTj = "" ;
			String editTj = "" ;
			html.append("_datadicList['"+this.name+"']={}\n");
			// Builds JavaScript conditions. For example, editable fields a and b give
			// "colName=='a' || colName=='b'", which becomes the body test of name_isEditList;
			// hidden fields build name_isHidden the same way. A dictionary entry is inserted as
			// the body of an object literal.
			for( int i = 0 ; i < tld.fdSize() ; i++ )
			{
				if(tld.getFdEdit(i)){
					if(!editTj.equals("")) editTj= editTj+ " || " ;
					editTj= editTj + "colName=='"+tld.getFdname(i)+"'" ;
				}
				if(tld.getFdHidden(i)){
					if(!hiddenTj.equals("")) hiddenTj= hiddenTj+ " || " ;
					hiddenTj= hiddenTj + "colName=='"+tld.getFdname(i)+"'" ;
				}
				if(tld.getDicContent(i)!=null){
					html.append("_datadicList['"+this.name+"']['"+tld.getFdname(i)+"']={"+tld.getDicContent(i)+"}\n");
				}
			}
			if(!editTj.equals("")){
				html.append("function "+name+"_isEditList(td,colName,i){\n");
				html.append("  if("+editTj+")\n   return true \n");
				html.append("else\n  return false");
				html.append("}\n");
			}
			if(!hiddenTj.equals("")){
				html.append("function "+name+"_isHidden(td,colName,i){\n");
				html.append("if("+hiddenTj+")\n   return true \n");
				html.append("else\n   return false");
				html.append("}\n");
			}
			
			// For each subtotal, generates name_sub_Rander(td). It declares a variable per column,
			// assigns each cell's value in the row to the variable named by its fdName (numbers
			// unquoted, anything else quoted), and returns the configured expression. For example,
			// "price*qty" is computed from that row's cells.
			if(this.subTotleNameList!=null){
					for (int i = 0; i < subTotleNameList.size(); i++) {
						html.append("function "+name+"_"+subTotleNameList.get(i)+"_Rander(td){\n");
						html.append("var tmpary=_pageDefSet['"+this.name+"']['colNames'];\n");
						html.append("eval(\"var \"+_pageDefSet['"+this.name+"']['colNames'].toString())\n");
						html.append("var tr=td.parentNode;\n");
						html.append("for(var i=0;i<tr.cells.length;i++){\n");
						html.append("if(!isNaN(tr.cells[i].value))\n");
						html.append("  eval(tr.cells[i].fdName+\"=\"+tr.cells[i].value)\n");
						html.append(" else\n");
						html.append(" eval(tr.cells[i].fdName+\"='\"+tr.cells[i].value+\"'\")\n");
						html.append("} \n");
						html.append("return "+subTotleExpr.get(subTotleNameList.get(i))+";\n");
						html.append("}\n");
					}
			}

		}
		html.append("</script>\n");
		
		// The plbz and sfsc attributes are written on the header row only for descriptor-driven
		// grids.
		html.append("<table id=listTable_" + this.name + " border=0 cellspacing=1 cellpadding=2 class=ListTable width='100%'>");
		html.append("<TR class=ListTrTitle ");
		if(tld!=null){
			html.append("  plbz='1' sfsc='1' "); 
		}
		html.append(">");
		// Each column is pushed onto colNames in the same order as the header cells, so client
		// code can match array positions to columns.
		for (int j = 0; j < result.getColNames().length; j++) {
			html.append("<script>\n");
			html.append("_pageDefSet['"+this.name+"']['colNames'][_pageDefSet['"+this.name+"']['colNames'].length]='"+result.getColNames()[j]+"'\n");
			html.append("</script>\n");
			html.append("<TD nowrap   class=ListTdTitle  fdName='"+result.getColNames()[j]+"' fdType='"+result.getColTypeNames()[j]+"' style='display:block'>");
			if(fdDic.get(result.getColNames()[j]) == null)
				html.append(result.getColNames()[j]);
			else
				html.append(fdDic.get(result.getColNames()[j]));	
			html.append("</TD> ");
		}
		// Subtotal columns follow the query columns, with type NUMBER and their label from
		// subTotleDesc.
		if(this.subTotleNameList!=null){
			for (int j = 0; j < subTotleNameList.size(); j++) {
				html.append("<script>\n");
				html.append("_pageDefSet['"+this.name+"']['colNames'][_pageDefSet['"+this.name+"']['colNames'].length]='"+subTotleNameList.get(j)+"'\n");
				html.append("</script>\n");
				html.append("<TD nowrap   class=ListTdTitle  fdName='"+subTotleNameList.get(j)+"' fdType='NUMBER' style='display:block'>");
				html.append(subTotleDesc.get(subTotleNameList.get(j)));	
				html.append("</TD> ");
			}

		}
		html.append("</TR>\n");
		
		BaseBean[] baseBeans = result.getBaseBeans();
		// Every column starts as String; only the first row's non-null values replace this with
		// their runtime class. A descriptor grid returns no rows here, so all its columns stay
		// String and every updated value is quoted.
		ClassHsSet = new HashMap();
		for (int j = 0; j < result.getColNames().length; j++) {
			ClassHsSet.put(result.getColNames()[j], String.class);
		}// 为刚开始加载xml解析准备好类型的map
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			if (i == 0) {
				for (int j = 0; j < curBean.getColNames().length; j++) {
					if (curBean.get(j) != null)
						ClassHsSet.put(curBean.getColNames()[j], curBean.get(j)
							.getClass());
				}
			}
			// Odd rows get ListTrJi and even rows get ListTrOu, so rows alternate style.
			if (i % 2 == 1) {
				html.append("<TR class=ListTrJi onmousedown=\"_clickTr( this );_selectNode('"
						+ this.name + "', this )\" ");
			} else {
				html.append("<TR class=ListTrOu onmousedown=\"_clickTr( this );_selectNode('"
						+ this.name + "', this )\" ");
			}
			if (!this.isHaveDataWhileInit) {
				html.append(" style='display:none'");
			}
			html.append(">");
			for (int j = 0; j < curBean.getColNames().length; j++) {
				
				// Each cell id is name_column_rowIndex, for example emp_salary_2, which client
				// script uses to address cells.
				html.append("<td nowrap class=ListTdSeq onmouseout='_tdMouseOut(this)' onClick=\"_tdClk('"+this.name+"',this)\" style='display:block' fdName='"
						+ curBean.getColNames()[j] + "' id ='"+this.name+"_"
						+ curBean.getColNames()[j] + "_" + i + "'");
				Object value = curBean.get(j);
				if(dataPool!=null){
					for (int k = 0; k < size; k++) {
						if(curBean.get(poolKey)!=null&&curBean.get(poolKey).toString().equals(dataPool.get(name+"_"+poolKey + "["+ k + "]"))){
							if(dataPool.get(name+"_"+curBean.getColNames()[j] + "["+ k + "]")!=null)
								value = dataPool.get(name+"_"+curBean.getColNames()[j]+ "["+  k + "]");
							break;
						}
					}
				}
				// The value attribute carries the pooled override if one matched, while the
				// visible text is always the database value.
				if (isHaveDataWhileInit) {
					html.append("value=\""+value+"\">");
					html.append(curBean.get(j));
				} else {
					html.append("value='XXXXwhoutDataXXXXXXXX'>");
					html.append("&nbsp;");
				}
				html.append("</td>");
			}
			if(this.subTotleNameList!=null)
				for (int j = 0; j < subTotleNameList.size(); j++) {
					html.append("<td fdName='" + subTotleNameList.get(j) + "'  nowrap class=ListTdSeq id ='"+this.name+"_"
							+ subTotleNameList.get(j) + "_" + i + "' value='XXXXwhoutDataXXXXXXXX'>");
					html.append("&nbsp;");
					html.append("</td>");
					
				}
			html.append("</TR>");
		}
		// Pads with hidden placeholder rows up to size, so the client can show a full page without
		// creating rows. For example, 3 results with size 50 add rows 3 to 49; if there are at
		// least size results, no rows are added.
		for (int i = baseBeans.length; i < size; i++) {
			if (i % 2 == 1) {
				html
						.append("<TR style='display:none' class=ListTrJi onmousedown=\"_clickTr( this );_selectNode('"
								+ this.name + "', this )\" >");
			} else {
				html
						.append("<TR style='display:none' class=ListTrOu onmousedown=\"_clickTr( this );_selectNode('"
								+ this.name + "', this )\" >");
			}
			for (int j = 0; j < result.getColNames().length; j++) {
				html.append("<td fdName='" + result.getColNames()[j] + "'  nowrap class=ListTdSeq id ='"+this.name+"_"
						+ result.getColNames()[j] + "_" + i + "' value='XXXXwhoutDataXXXXXXXX'>");
				html.append("&nbsp;");
				html.append("</td>");
			}
			if(this.subTotleNameList!=null)
				for (int j = 0; j < subTotleNameList.size(); j++) {
					html.append("<td fdName='" + subTotleNameList.get(j) + "'  nowrap class=ListTdSeq id ='"+this.name+"_"
							+ subTotleNameList.get(j) + "_" + i + "' value='XXXXwhoutDataXXXXXXXX'>");
					html.append("&nbsp;");
					html.append("</td>");
				}

			html.append("</TR>\n");
		}
		
		// For each field marked for totals, registers it in totleKey and writes empty spans
		// xj_name_field and zj_name_field for the client to fill with the subtotal and grand
		// total.
		if(tld!=null){
			html.append("<tr  class=ListTrTitle id='"+this.name+"TotleRow'><td nowrap colspan=100 align='left'> ");
			for( int i = 0 ; i < tld.fdSize() ; i++ )
			{
				if(tld.getFdTotle(i)){
					html.append("<script>\n");
					html.append("_pageDefSet['"+this.name+"']['totleKey'][_pageDefSet['"+this.name+"']['totleKey'].length]='"+tld.getFdname(i)+"'");
					html.append("</script>\n");
					html.append( tld.getFdDesc(i)+"小计:<span id='xj_"+name+"_"+tld.getFdname(i)+"' ></span>");
					html.append( tld.getFdDesc(i)+" 总计:<span id='zj_"+name+"_"+tld.getFdname(i)+"' ></span>");
				}
			}
			html.append(" </td></tr>\n");
		}
		html.append("</table>\n");
		html.append("<script>\n");
		// The client-side dataPool object is created only when a pool is attached.
		if(dataPool!=null){
			html.append("_pageDefSet['"+this.name+"']['dataPool']={};\n");
		}
		html.append("_listInit('" + this.name + "');\n");
		html.append("</script>\n");

	}

	/**
	 * Prints whatever create() and the toolbar appended, so create() must have run first for a
	 * grid to appear.
	 */
	public void display(javax.servlet.jsp.JspWriter out) throws Exception {
		out.println(html.toString());
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public int getSize() {
		return size;
	}

	/**
	 * create() overrides this value when a descriptor is present.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public boolean isHaveDataWhileInit() {
		return isHaveDataWhileInit;
	}

	public void setHaveDataWhileInit(boolean isHaveDataWhileInit) {
		this.isHaveDataWhileInit = isHaveDataWhileInit;
	}

	public boolean isDispToolsBar() {
		return isDispToolsBar;
	}

	public void setDispToolsBar(boolean isDispToolsBar) {
		this.isDispToolsBar = isDispToolsBar;
	}

	public static final String opType_update="update";
	
	/**
	 * Each //data element becomes one UPDATE statement. For example, <data
	 * where="id=7"><salary>900</salary></data> with salary typed Integer gives "update emp set
	 * salary=900 where id=7". All statements share ESSPO.tranPersistent: confirm and commit run
	 * only after the last one, and any failure rolls back and returns retCode 1. Any other opType
	 * only parses the input and reports success.
	 */
	public String commitDataByXml(String xmldata,String opType) {
		ESSPO po = null ;
		try {
			po = getPO();
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = null;
			Document doc = null;
			byte[] buf = xmldata.getBytes();
			java.io.ByteArrayInputStream sbis = new java.io.ByteArrayInputStream(buf);
			doc = XMLUtil.getDocumentByXMLFile(sbis);
			doc.getRootElement();

			try {
				builder = docBuilderFactory.newDocumentBuilder();
			} catch (ParserConfigurationException ex) {
				ex.printStackTrace();
				throw ex;
			}
			List list = XMLUtil.getChildNodes(doc, "//data");

			// A null opType throws here and ends in the failure reply.
			if (opType.equals(opType_update)) {
				try {
					for (int i = 0; i < list.size(); i++) {
						Element el = (Element) list.get(i);
						List sl = el.getChildren();
						System.out.println();
						String sql = "update "+(tableName!=null?tableName:name)+" set ";
						for (int j = 0; j < sl.size(); j++) {
							Element sel = (Element) sl.get(j);
							if (j != 0)
								sql += ",";
							// A column that create() never saw has no class entry, so getSqlValue
							// throws and the whole batch rolls back. An unmatched class gives
							// null, which string concatenation writes as SQL null.
							sql += sel.getName() + "=" + getSqlValue(sel.getText(),(Class) ClassHsSet.get(sel.getName()));
						}
						sql += " where " + el.getAttributeValue("where");
						po.executeUpdate(sql);
					}
					// Reached only when every statement in the batch succeeded.
					ESSPO.tranPersistent.confirm();
					ESSPO.tranPersistent.commit();
					return "<?xml version=\"1.0\" encoding=\"GBK\"?><ROOT retCode='0'>操作成功</ROOT>";
				} catch (Exception e) {
					ESSPO.tranPersistent.rollback();
					throw e;
				}
			}
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><ROOT retCode='0'>操作成功</ROOT>";

		} catch (Exception e) {
			e.printStackTrace();
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><ROOT retCode='1'>操作失败</ROOT>";
		}
	}
	/**
	 * Numeric and Boolean classes are checked by checkLiteral and written unquoted. Text,
	 * date-time, Clob, File and stream classes are quoted; for example, O'Neil becomes 'O''Neil'.
	 * A null value or an unlisted class returns null.
	 */
	public String getSqlValue(String value,Class c){
		if(value==null) return null ;
		// 字符类型的值中单引号需转义
		if(c.equals(java.lang.Integer.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.lang.Long.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.lang.Double.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.sql.Time.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.sql.Timestamp.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.sql.Date.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.lang.String.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.lang.Boolean.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.math.BigDecimal.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.sql.Clob.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.sql.Timestamp.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.lang.Float.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.lang.Short.class)){
			return checkLiteral(value) ;
		}else if(c.equals(java.io.File.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else if(c.equals(java.io.ByteArrayOutputStream.class)){
			return "'"+value.replace("'", "''")+"'" ;
		}else{
			return null ;
		}
	}
	/**
	 * Accepts true or false in any case; anything else must parse as a BigDecimal, or
	 * NumberFormatException is thrown. The original text is returned untrimmed, so " 12 " passes
	 * with its spaces, while "12abc" throws.
	 */
	private static String checkLiteral(String value){
		String v = value.trim();
		if (!v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false"))
			new java.math.BigDecimal(v);
		return value ;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public DataPool getDataPool() {
		return dataPool;
	}
	public void setDataPool(DataPool dataPool) {
		this.dataPool = dataPool;
	}
	public String getPoolKey() {
		return poolKey;
	}
	/**
	 * The column whose value links a result row to a dataPool slot; it is used only when a pool is
	 * also set.
	 */
	public void setPoolKey(String poolKey) {
		this.poolKey = poolKey;
	}
	public TableListExt getTle() {
		return tle;
	}
	public void setTle(TableListExt tle) {
		this.tle = tle;
	}
	

}
