/*
 * Produces HTML fragments that give pages one layout: an outer page table, a frame table, list,
 * input, search, memo and button tables, and two paging bars. Each head method opens elements that
 * its matching foot method closes, so callers write a head, then their own content, then the foot.
 * Skipping or reordering one leaves the markup unbalanced. The frame variants of the tables and
 * paging bars return the same output as the ordinary ones by delegation. The paging bars read
 * counts from a TurnPageResult plus the inherited style ID and context path, and emit links that
 * call the client-side functions turnPage and checkPageNO.
 */
package com.privenex.common.includes;

import com.privenex.common.util.Paras;
import com.privenex.common.util.TurnPageResult;

/**************************************************************************************************************
* 页面包装的一种实现：为页面主体、框架、各类数据表格、按钮区域及翻页栏输出统一风格的 HTML 代码。
***************************************************************************************************************/
public class IncludesIndustry extends AbstractIncludes
{
	/**
	 * 返回：页面表格的起始代码。
	 */
	public String getHead( String operationTitle ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		String	imgPath = Paras.getStyleContent( getStyleID(), Paras.IMG_PATH );
		
		// Leaves the table, its first row and the content cell open. getFoot closes them, so page
		// content written between the two calls lands inside this padded cell, which takes 90% of
		// the table height.
		res.append( "<table width=\"100%\" height=\"100%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n" );
		res.append( "    <tr>\n" );
		res.append( "        <td height=\"90%\" colspan=\"5\" valign=\"top\" style=\"padding-left: 10px; padding-right: 10px\"><br>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：页面表格的结束代码。
	 */
	public String getFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		res.append( "        </td>\n" );
		res.append( "    </tr>\n" );
		// After closing the content cell, adds a spacer row before closing the table; its colspan
		// of 5 matches the content cell that getHead opened.
		res.append( "    <tr>\n" );
		res.append( "        <td colspan=\"5\">&nbsp;</td>\n" );
		res.append( "    </tr>\n" );
		res.append( "    </table>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：框架页面表格的起始代码。
	 */
	public String getFrameHead( String operationTitle ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		// Unlike getHead, this frame layout has no padding, no column span and no spacer row.
		// getFrameFoot closes exactly the table, row and cell opened here.
		res.append( "    <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>\n" );
		res.append( "    <tr>\n" );
		res.append( "        <td height='90%' valign=top>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：框架页面表格的结束代码。
	 */
	public String getFrameFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		res.append( "        </td>\n" );
		res.append( "    </tr>\n" );
		res.append( "    </table>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getListTableHead( String tableName ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		res.append( "<table border=0 cellspacing=1 cellpadding=2 class=ListTable width=\"100%\"" );
		// A null name leaves out both attributes. Any other value, even an empty one, is written
		// as given into both name and id, so scripts can find the table by either.
		res.append( tableName == null ? "" : ( " name=\"" + tableName + "\" id=\"" + tableName + "\"" ) );
		res.append( ">\n" );
		return res.toString();
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getListTableFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		res.append( "</table>" );
		return res.toString();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getFrameListTableHead( String tableName ) throws Exception
	{
		// Frame pages get the same list table markup as ordinary pages, so a change to
		// getListTableHead changes both.
		return getListTableHead( tableName );
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getFrameListTableFoot() throws Exception
	{
		return getListTableFoot();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getInputTableHead( String tableName ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		res.append( "<table border=0 cellspacing=1 cellpadding=2 class=InputTable width=\"100%\"" );
		res.append( tableName == null ? "" : ( " name=\"" + tableName + "\" id=\"" + tableName + "\"" ) );
		res.append( ">\n" );
		// Every input table starts with a grey notice row that explains the required-field marker
		// from mustInput. A colspan of 100 lets this row span the caller's columns as long as
		// there are no more than 100.
		res.append( "<tr style=\"background-color: #e2e2e2\"><td colspan=\"100\" height=\"25\" style=\"background-color: #BBBBBB; color: #ffffff\">&nbsp;&nbsp;带 " + mustInput() + " 为必输选项</td></tr>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getInputTableFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		res.append( "</table>" );
		return res.toString();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getFrameInputTableHead( String tableName ) throws Exception
	{
		return getInputTableHead( tableName );
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getFrameInputTableFoot() throws Exception
	{
		return getInputTableFoot();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getSearchTableHead( String tableName ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		// Unlike the list, input and button tables, search tables and memo tables set no 100%
		// width, so they take the width of their content.
		res.append( "<table border=0 cellspacing=1 cellpadding=2 class=SearchTable" );
		res.append( tableName == null ? "" : ( " name=\"" + tableName + "\" id=\"" + tableName + "\"" ) );
		res.append( ">\n" );
		return res.toString();
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getSearchTableFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		res.append( "</table>" );
		return res.toString();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getFrameSearchTableHead( String tableName ) throws Exception
	{
		return getSearchTableHead( tableName );
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getFrameSearchTableFoot() throws Exception
	{
		return getSearchTableFoot();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getMemoTableHead( String tableName ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		res.append( "<table border=0 cellspacing=1 cellpadding=2 class=MemoTable" );
		res.append( tableName == null ? "" : ( " name=\"" + tableName + "\" id=\"" + tableName + "\"" ) );
		res.append( ">\n" );
		return res.toString();
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getMemoTableFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		res.append( "</table>" );
		return res.toString();
	}
	
	/**
	 * 返回：表格起始代码
	 */
	public String getFrameMemoTableHead( String tableName ) throws Exception
	{
		return getMemoTableHead( tableName );
	}
	
	/**
	 * 返回：表格结束代码
	 */
	public String getFrameMemoTableFoot() throws Exception
	{
		return getMemoTableFoot();
	}
	
	/**
	 * 返回：按钮区域起始代码
	 */
	public String getButtonTableHead( String tableName ) throws Exception
	{
		StringBuffer res = new StringBuffer();
		
		// Follows the same name and id rule as the other table heads. Its foot is only a closing
		// table tag, so the caller supplies every row in between.
		res.append( "<table border=0 cellspacing=1 cellpadding=2 class=ButtonTable width=\"100%\"" );
		res.append( tableName == null ? "" : ( " name=\"" + tableName + "\" id=\"" + tableName + "\"" ) );
		res.append( ">\n" );
		return res.toString();
	}
	
	/**
	 * 返回：按钮区域结束代码
	 */
	public String getButtonTableFoot() throws Exception
	{
		StringBuffer res = new StringBuffer();
		res.append( "</table>" );
		return res.toString();
	}
	
	/**
	 * 返回：按钮区域起始代码
	 */
	public String getFrameButtonTableHead( String tableName ) throws Exception
	{
		return getButtonTableHead( tableName );
	}
	
	/**
	 * 返回：按钮区域结束代码
	 */
	public String getFrameButtonTableFoot() throws Exception
	{
		return getButtonTableFoot();
	}
	
	/**
	 * 返回：表格上方的翻页栏
	 */
	public String turnPageUp( TurnPageResult tpr ) throws Exception
	{
		StringBuffer	res = new StringBuffer();
		// The image folder is looked up per style through the inherited getStyleID, so each style
		// can point the paging bar at its own images.
		String	imgPath = Paras.getStyleContent( getStyleID(), Paras.IMG_PATH );
		String	contextPath = getContextPath();
		
		// For example, a context path of "/app" and a configured path of "images/" give
		// "/app/images/". A null or empty context path leaves the configured path unchanged. Image
		// file names below are appended directly, with no separator added.
		if ( contextPath != null && contextPath.length() != 0 )
			imgPath = contextPath + "/" + imgPath;
		
		res.append( "\n<table border='0' cellspacing='0' cellpadding='0' height='30'>" );
		res.append( "\n<tr>" );
		// Shows the total record count, the current page and the page count as tpr returns them,
		// with no checks; for example, 45 records on page 2 of 5.
		res.append( "\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont'>" + tpr.getCounter() + "</font> 条记录 第 <font class='pageFont'>" + tpr.getCurrentPageNO() + "</font> 页 共 <font class='pageFont'>" + tpr.getMaxPageNO() + "</font> 页】</td>" );
		res.append( "\n	<td width='100%'>&nbsp;</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_left.gif' border='0'></td>" );
		res.append( "\n	<td>" );
		// First and previous are linked only when there is more than one page and the current page
		// is not 1. Otherwise the same image is written without a link, so the bar keeps its
		// layout. On page 2 of 5, both links call turnPage("1"), because previous is the current
		// page minus 1.
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "<a href='javascript:turnPage( \"1\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_first.gif' border='0' alt='到首页'>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "<a href='javascript:turnPage( \"" + ( tpr.getCurrentPageNO() - 1 ) + "\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_pre.gif' border='0' alt='到上一页'>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_goto.gif' border='0'></td>" );
		// This id differs from goToPageBottom in the bottom bar, so both bars can sit on one page
		// and each go button reads its own box. A maxlength of 4 caps typed page numbers at 9999.
		res.append( "\n	<td><input type='text' name='goToPageUp' id='goToPageUp' class='goToPageText' maxlength='4'></td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_page.gif' border='0'></td>" );
		res.append( "\n	<td>" );
		// The go button is linked only when there is more than one page. The link passes the typed
		// value and the page count to checkPageNO, and calls turnPage with the typed value only if
		// that check returns true. The lookup uses document.all, so it depends on browsers that
		// support it.
		if ( tpr.getMaxPageNO() > 1 )
			res.append( "<a href=\"javascript:if ( checkPageNO( document.all( \'goToPageUp\' ).value, \'" + tpr.getMaxPageNO() + "\' ) ) { turnPage( document.all( \'goToPageUp\' ).value ) }\">" );
		res.append( "<img src='" + imgPath + "ns1_tp_go.gif' border='0'>" );
 		if ( tpr.getMaxPageNO() > 1 )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		// Next and last use a different test from first and previous: the page count must be above
		// 0 and the current page must not be the last. On page 2 of 5, next calls turnPage("3")
		// and last calls turnPage("5"). With 0 pages, or on page 5 of 5, both stay unlinked.
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "<a href='javascript:turnPage( \"" + ( tpr.getCurrentPageNO() + 1 ) + "\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_next.gif' border='0' alt='到下一页'>" );
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "<a href='javascript:turnPage( \"" + tpr.getMaxPageNO() + "\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_last.gif' border='0' alt='到末页'>" );
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_right.gif' border='0'></td>" );
		res.append( "\n	<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>" );
		res.append( "\n</tr>" );
		res.append( "\n</table>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：表格下方的翻页栏
	 */
	public String turnPageBottom( TurnPageResult tpr ) throws Exception
	{
		StringBuffer	res = new StringBuffer();
		// Uses the same image path, summary and link conditions as turnPageUp; only the input id
		// and one extra button differ.
		String	imgPath = Paras.getStyleContent( getStyleID(), Paras.IMG_PATH );
		String	contextPath = getContextPath();
		
		if ( contextPath != null && contextPath.length() != 0 )
			imgPath = contextPath + "/" + imgPath;
		
		res.append( "\n<table border='0' cellspacing='0' cellpadding='0' height='30'>" );
		res.append( "\n<tr>" );
		res.append( "\n	<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont'>" + tpr.getCounter() + "</font> 条记录 第 <font class='pageFont'>" + tpr.getCurrentPageNO() + "</font> 页 共 <font class='pageFont'>" + tpr.getMaxPageNO() + "</font> 页】</td>" );
		res.append( "\n	<td width='100%'>&nbsp;</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_left.gif' border='0'></td>" );
		// Found only in the bottom bar, this image links to "#", which jumps back to the top of
		// the page.
		res.append( "\n	<td><a href='#'><img src='" + imgPath + "ns1_tp_top.gif' border='0'></a></td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "<a href='javascript:turnPage( \"1\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_first.gif' border='0' alt='到首页'>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "<a href='javascript:turnPage( \"" + ( tpr.getCurrentPageNO() - 1 ) + "\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_pre.gif' border='0' alt='到上一页'>" );
		if ( tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1 )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_goto.gif' border='0'></td>" );
		// The go link below reads this box by id, so renaming one requires renaming the other.
		res.append( "\n	<td><input type='text' name='goToPageBottom' id='goToPageBottom' class='goToPageText' maxlength='4'></td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_page.gif' border='0'></td>" );
		res.append( "\n	<td>" );
		if ( tpr.getMaxPageNO() > 1 )
			res.append( "<a href=\"javascript:if ( checkPageNO( document.all( \'goToPageBottom\' ).value, \'" + tpr.getMaxPageNO() + "\' ) ) { turnPage( document.all( \'goToPageBottom\' ).value ) }\">" );
		res.append( "<img src='" + imgPath + "ns1_tp_go.gif' border='0'>" );
 		if ( tpr.getMaxPageNO() > 1 )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "<a href='javascript:turnPage( \"" + ( tpr.getCurrentPageNO() + 1 ) + "\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_next.gif' border='0' alt='到下一页'>" );
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_line.gif'></td>" );
		res.append( "\n	<td>" );
		// The last-page link passes the page count itself as the target page, so the result
		// depends on tpr reporting a correct maximum.
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "<a href='javascript:turnPage( \"" + tpr.getMaxPageNO() + "\" )'>" );
		res.append( "<img src='" + imgPath + "ns1_tp_last.gif' border='0' alt='到末页'>" );
		if ( tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO() )
			res.append( "</a>" );
		res.append( "</td>" );
		res.append( "\n	<td><img src='" + imgPath + "ns1_tp_right.gif' border='0'></td>" );
		res.append( "\n	<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>" );
		res.append( "\n</tr>" );
		res.append( "\n</table>\n" );
		return res.toString();
	}
	
	/**
	 * 返回：框架中表格上方的翻页栏
	 */
	public String frameTurnPageUp( TurnPageResult tpr ) throws Exception
	{
		// Frame pages reuse the ordinary top paging bar, so any change to turnPageUp also appears
		// in frames.
		return turnPageUp( tpr );
	}
	
	/**
	 * 返回：框架中表格下方的翻页栏
	 */
	public String frameTurnPageBottom( TurnPageResult tpr ) throws Exception
	{
		// Frame pages reuse the ordinary bottom bar, including its back-to-top button and its
		// goToPageBottom input.
		return turnPageBottom( tpr );
	}
	
	/**
 	 * 必输项标记
	 */
 	public String mustInput() throws Exception
 	{
 		// This marker is shown next to required fields and is also quoted in the notice row of
 		// every input table, so changing it changes both.
 		return "<font style='color: #0000ff'>※</font>";
 	}
	
}
