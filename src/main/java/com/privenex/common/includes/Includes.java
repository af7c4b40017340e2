/*
 * Static helpers that write raw HTML straight to a JSP writer. They produce an opener and closer
 * for ordinary pages, an opener and closer for frame pages, and two paging bars driven by a
 * Result. The only shared state is the web context path: setContex sets it once, and it is
 * prefixed to every stylesheet, script and image URL, so it must be set before any writer method
 * runs. Each head method leaves a table cell open for the caller's page content, and the matching
 * foot method closes that cell, the table, the body and the document. So getHead pairs with
 * getFoot, and any getFrameHead overload pairs with getFrameFoot.
 */
package com.privenex.common.includes;

import com.privenex.common.util.Result;

import javax.servlet.jsp.JspWriter;

public class Includes
{
    /**
     * Context path shared by every caller in the JVM. Until it is set it stays null, and string
     * concatenation then puts the text null at the start of every generated URL.
     */
    private static String contexPath = null;

    /**
     * Only the first non-null value takes effect, and later calls leave the stored path unchanged.
     * Passing null leaves the field unset, so a later call can still fill it.
     */
    public static void setContex(String cx)
    {
        if(contexPath==null)
            contexPath = cx;
    }

    public static String getContex()
    {
        // Returns whatever setContex stored, or null before any non-null value has been set.
        return contexPath;
    }

    // 创建页面的开始部分
    public static void getHead( JspWriter out, String pageTitle,
            String operationTitle, boolean isIncludeOnloadEvent, String onloadEvent,
            boolean isIncludeOnunloadEvent, String onunloadEvent )
    {
        // Writes the opening of a normal page: fixed meta tags, the default stylesheet, a fixed
        // list of scripts, the title, the two event wrapper functions, then the body and an outer
        // table whose content cell stays open. Any Throwable, including a writer failure, is
        // printed and swallowed, so the caller never sees it and the output may stop part way.
        try
        {
            //开始Html，site样式表
            out.println( "<html>" );
            out.println( "<head>" );
            out.println( "<meta http-equiv='content-type' content='text/html; charset=GBK'>" );
            out.println( "<meta name='keywords' content='示例单位'>" );
            out.println( "<meta http-equiv='Content-Style-Type' content='text/css'>" );
            out.println( "<link rel='stylesheet' type='text/css' href='" + contexPath + "/includes/css/default_css.jsp'>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/default.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/qswhU2GB.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/validation.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/ComboBox/ComboBox.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/AreaSelect/AreaSelect.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/TreeView.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/CheckboxTreeView.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/tablelist/tablelist.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/vda/vdaCommmon.js'></script>" );
            // A null pageTitle falls back to the fixed default title. An empty string is written
            // as an empty title and is not replaced.
            out.println( "<title>" + ( pageTitle == null ? "示例单位" : pageTitle ) + "</title>" );
            out.println( "<script language='javascript'>" );
            out.println( "<!--" );
            // The onloadEvent text is inserted verbatim inside a try block, so a script error
            // shows as an alert instead of escaping. For example, onloadEvent "init();" yields try
            // { init(); } catch ( e ) { alert( e ); }. When the flag is false the body is just
            // return;, and the function is still declared either way.
            out.println( "function initPageOnload() {" );
            out.println( "   try {" );
            if ( isIncludeOnloadEvent )
                out.println( "       " + onloadEvent );
            else
                out.println( "       return;" );
            out.println( "   } catch ( e ) {" );
            out.println( "       alert( e );" );
            out.println( "   }" );
            out.println( "}\n" );
            // Built the same way as initPageOnload, using the unload flag and text.
            out.println( "function initPageOnunload() {" );
            out.println( "   try {" );
            if ( isIncludeOnunloadEvent )
                out.println( "       " + onunloadEvent );
            else
                out.println( "       return;" );
            out.println( "   } catch ( e ) {" );
            out.println( "       alert( e );" );
            out.println( "   }" );
            out.println( "}" );
            out.println( "-->" );
            out.println( "</script>" );
            out.println( "</head>" );
            // The handler attributes are added only when their flag is true, so a declared wrapper
            // with a false flag is never triggered by the body. With both flags true the tag
            // becomes <body onload='initPageOnload()' onunload='initPageOnunload()'  >.
            String onload = isIncludeOnloadEvent ? " onload='initPageOnload()'" : "";
            String onunload = isIncludeOnunloadEvent ? " onunload='initPageOnunload()'" : "";
            //body
            out.println( "<body" + onload + onunload + "  >" );
            //content Start
            out.println( "   <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>" );
            out.println( "   <tr>" );
            out.println( "       <td id=dht>" );
            out.println( "        </td>" );
            out.println( "   </tr>" );
            out.println( "   <tr>" );
            // This td, its row and the table are not closed here, so everything the JSP writes
            // next lands inside the cell until getFoot writes the closing tags.
            out.println( "       <td height='98%' valign=top><br>" );
        }
        catch ( Throwable t )
        {
            t.printStackTrace();
        }
    }

    // 创建页面的结束部分
    public static void getFoot( JspWriter out )
    {
        // Closes, in order, the cell, row, table, body and html that getHead leaves open. A
        // getFrameHead opener leaves the same three table elements open, so the tag sequence
        // matches there too. Errors are printed and swallowed.
        try
        {
            out.println( "       </td>" );
            out.println( "   </tr>" );
            out.println( "   </table>" );
            out.println( "</body>" );
            out.println( "</html>" );
        }
        catch ( Throwable t )
        {
            t.printStackTrace();
        }
    }


    //----<<frame 部分
    // 创建页面的开始部分
    public static void getFrameHead( JspWriter out, String pageTitle,
            String operationTitle, boolean isIncludeOnloadEvent, String onloadEvent,
            boolean isIncludeOnunloadEvent, String onunloadEvent )
    {
        // Defaults tree to 0 and goes through the int overload to the ten-argument one. The result
        // uses TreeView2.js, default_css.jsp and the margin-left 5px body style.
        getFrameHead( out, pageTitle, operationTitle, isIncludeOnloadEvent, onloadEvent, isIncludeOnunloadEvent, onunloadEvent, 0 );
    }

    // 创建页面的开始部分
    public static void getFrameHead( JspWriter out, String pageTitle,
            String operationTitle, boolean isIncludeOnloadEvent, String onloadEvent,
            boolean isIncludeOnunloadEvent, String onunloadEvent, String css )
    {
        // Fixes tree at 0 and hands the css name to the nine-argument overload. Its output equals
        // the ten-argument one with bodyStyle null.
        getFrameHead( out, pageTitle, operationTitle, isIncludeOnloadEvent, onloadEvent, isIncludeOnunloadEvent, onunloadEvent, 0, css );
    }

    // 创建页面的开始部分
    public static void getFrameHead( JspWriter out, String pageTitle,
            String operationTitle, boolean isIncludeOnloadEvent, String onloadEvent,
            boolean isIncludeOnunloadEvent, String onunloadEvent, int tree )
    {
        // Passes null for both css and bodyStyle, so the ten-argument overload applies
        // default_css.jsp and the default body margin.
        getFrameHead( out, pageTitle, operationTitle, isIncludeOnloadEvent, onloadEvent, isIncludeOnunloadEvent, onunloadEvent, tree, null ,null);
    }

    // 创建页面的开始部分
    public static void getFrameHead( JspWriter out, String pageTitle,
            String operationTitle, boolean isIncludeOnloadEvent, String onloadEvent,
            boolean isIncludeOnunloadEvent, String onunloadEvent, int tree ,String css ,String bodyStyle)
    {
        // Null or empty css falls back to default_css.jsp. Any other value is used as a file name
        // under /includes/css/, so a hypothetical "print.jsp" gives the context path plus
        // /includes/css/print.jsp.
        if(css ==null || css.length()==0) css = "default_css.jsp";

        try
        {
            //开始Html，site样式表
            out.println( "<html>" );
            out.println( "<head>" );
            out.println( "<meta http-equiv='content-type' content='text/html; charset=GBK'>" );
            out.println( "<meta name='keywords' content='示例单位'>" );
            out.println( "<meta http-equiv='Content-Style-Type' content='text/css'>" );
            out.println( "<link rel='stylesheet' type='text/css' href='" + contexPath + "/includes/css/" + css + "'>" );
            // Unlike getHead, this head omits qswhU2GB.js and vdaCommmon.js, and it loads a
            // numbered tree script instead of TreeView.js.
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/default.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/validation.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/ComboBox/ComboBox.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/AreaSelect/AreaSelect.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/tablelist/tablelist.js'></script>" );
            // A tree value of 0 maps to TreeView2.js, and any other number n maps to TreeView
            // followed by n and .js. So tree 0 and tree 2 load the same file, tree 3 loads
            // TreeView3.js, and no range check applies, so -1 gives TreeView-1.js.
            if ( tree == 0 )
            {
                out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/TreeView2.js'></script>" );
            }
            else
            {
                out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/TreeView" + tree + ".js'></script>" );
            }
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/CheckboxTreeView.js'></script>" );
            out.println( "<title>" + ( pageTitle == null ? "示例单位" : pageTitle ) + "</title>" );
            out.println( "<script language='javascript'>" );
            out.println( "<!--" );
            out.println( "function initPageOnload() {" );
            out.println( "   try {" );
            // The onload and onunload wrappers are built exactly as in getHead: the event text is
            // placed verbatim inside try, or return; is used when the flag is false.
            if ( isIncludeOnloadEvent )
                out.println( "       " + onloadEvent );
            else
                out.println( "       return;" );
            out.println( "   } catch ( e ) {" );
            out.println( "       alert( e );" );
            out.println( "   }" );
            out.println( "}\n" );
            out.println( "function initPageOnunload() {" );
            out.println( "   try {" );
            if ( isIncludeOnunloadEvent )
                out.println( "       " + onunloadEvent );
            else
                out.println( "       return;" );
            out.println( "   } catch ( e ) {" );
            out.println( "       alert( e );" );
            out.println( "   }" );
            out.println( "}" );
            out.println( "-->" );
            out.println( "</script>" );
            out.println( "</head>" );
            String onload = isIncludeOnloadEvent ? " onload='initPageOnload()'" : "";
            String onunload = isIncludeOnunloadEvent ? " onunload='initPageOnunload()'" : "";
            // A null bodyStyle gives style margin-left 5px. Any other value is appended verbatim
            // after a space and replaces that margin, so "class='main'" with onload gives <body
            // onload='initPageOnload()' class='main'>. Unlike css, an empty bodyStyle is not
            // defaulted and yields <body > with no margin.
            if(bodyStyle==null)
                out.println( "<body" + onload + onunload +" style=\"margin-left: 5px\">" );
            else
                out.println( "<body" + onload + onunload +" "+bodyStyle+">" );
            //content Start
            out.println( "   <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>" );
            out.println( "   <tr>" );
            // Left open for the caller's content. getFrameFoot closes it.
            out.println( "       <td height='90%' valign=top>" );
        }
        catch ( Throwable t )
        {
            t.printStackTrace();
        }
    }
    

    /**
     * Produces the same markup as the ten-argument overload called with a null bodyStyle, and is
     * reached from the String css overload with tree 0. Markup changes to either body must be
     * repeated in the other to keep frame pages identical.
     */
    public static void getFrameHead( JspWriter out, String pageTitle,
            String operationTitle, boolean isIncludeOnloadEvent, String onloadEvent,
            boolean isIncludeOnunloadEvent, String onunloadEvent, int tree ,String css)
    {
        if(css ==null || css.length()==0) css = "default_css.jsp";
        try
        {
            //开始Html，site样式表
            out.println( "<html>" );
            out.println( "<head>" );
            out.println( "<meta http-equiv='content-type' content='text/html; charset=GBK'>" );
            out.println( "<meta name='keywords' content='示例单位'>" );
            out.println( "<meta http-equiv='Content-Style-Type' content='text/css'>" );
            out.println( "<link rel='stylesheet' type='text/css' href='" + contexPath + "/includes/css/" + css + "'>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/default.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/validation.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/ComboBox/ComboBox.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/AreaSelect/AreaSelect.js'></script>" );
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/tablelist/tablelist.js'></script>" );
            if ( tree == 0 )
            {
                out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/TreeView2.js'></script>" );
            }
            else
            {
                out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/TreeView" + tree + ".js'></script>" );
            }
            out.println( "<script language=javascript src='" + contexPath + "/includes/js/TreeView/CheckboxTreeView.js'></script>" );
            out.println( "<title>" + ( pageTitle == null ? "示例单位" : pageTitle ) + "</title>" );
            out.println( "<script language='javascript'>" );
            out.println( "<!--" );
            out.println( "function initPageOnload() {" );
            out.println( "   try {" );
            if ( isIncludeOnloadEvent )
                out.println( "       " + onloadEvent );
            else
                out.println( "       return;" );
            out.println( "   } catch ( e ) {" );
            out.println( "       alert( e );" );
            out.println( "   }" );
            out.println( "}\n" );
            out.println( "function initPageOnunload() {" );
            out.println( "   try {" );
            if ( isIncludeOnunloadEvent )
                out.println( "       " + onunloadEvent );
            else
                out.println( "       return;" );
            out.println( "   } catch ( e ) {" );
            out.println( "       alert( e );" );
            out.println( "   }" );
            out.println( "}" );
            out.println( "-->" );
            out.println( "</script>" );
            out.println( "</head>" );
            String onload = isIncludeOnloadEvent ? " onload='initPageOnload()'" : "";
            String onunload = isIncludeOnunloadEvent ? " onunload='initPageOnunload()'" : "";
            // The body style is fixed here because this overload takes no bodyStyle.
            out.println( "<body" + onload + onunload +" style=\"margin-left: 5px\">" );
            //content Start
            out.println( "   <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>" );
            out.println( "   <tr>" );
            out.println( "       <td height='90%' valign=top>" );
        }
        catch ( Throwable t )
        {
            t.printStackTrace();
        }
    }

    /**
     * Closes the cell, row, table, body and html left open by getFrameHead. Any Throwable is
     * printed and swallowed.
     */
    public static void getFrameFoot( JspWriter out )
    {
        try
        {
            //结束Html
            out.println( "    </td>" );
            out.println( "</tr>" );
            out.println( "</table>" );
            out.println( "</body>" );
            out.println( "</html>" );

       }
        catch ( Throwable t )
        {
            t.printStackTrace();
        }
    }

    //-----<<Turn Page
    public static void displayTurnPageUp( JspWriter out, Result result ) throws Exception
    {
        // Writes the upper paging bar. A summary of the record count, current page and page count
        // comes first, then first, previous, go-to, next and last controls, each drawn as an
        // image. The image is wrapped in a link only when that move applies, so a disabled control
        // is a bare image. The generated links call the browser functions turnPage and
        // checkPageNO, which the page must define. Exceptions are rethrown unchanged, unlike in
        // the head and foot writers.
        try
        {
            out.print( "\n<table border='0' cellspacing='0' cellpadding='0' height='30'>" );
            out.print( "\n<tr>" );
            out.print( "\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont'>" + result.getCounter() + "</font> 条记录 第 <font class='pageFont'>" + result.getCurrentPageNo() + "</font> 页 共 <font class='pageFont'>" + result.getMaxPageNo() + "</font> 页】</td>" );
            out.print( "\n\t<td width='100%'>&nbsp;</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_left.gif' border='0'></td>" );
            out.print( "\n\t<td>" );
            // First and previous are linked only when there is more than one page and the current
            // page is not 1. With max 5 and current 3, first calls turnPage("1") and previous
            // calls turnPage("2"). Each opening and closing anchor uses the same test, so the tags
            // always pair up.
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "<a href='javascript:turnPage( \"1\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_first.gif' border='0' alt='到首页'>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "<a href='javascript:turnPage( \"" + ( result.getCurrentPageNo() - 1 ) + "\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_pre.gif' border='0' alt='到上一页'>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_goto.gif' border='0'></td>" );
            // The id goToPageUp differs from the bottom bar's goToPageBottom, so both bars can
            // share one page and each go button reads its own box. maxlength 4 keeps the typed
            // page number to four characters.
            out.print( "\n\t<td><input type='text' name='goToPageUp' id='goToPageUp' class='goToPageText' maxlength='4'></td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_page.gif' border='0'></td>" );
            out.print( "\n\t<td>" );
            // Go is linked only when there is more than one page. It passes the typed value and
            // the page count to checkPageNO and calls turnPage with the typed value only when that
            // check returns true.
            if ( result.getMaxPageNo() > 1  ) out.print( "<a href=\"javascript:if ( checkPageNO( document.all( 'goToPageUp' ).value, '" + result.getMaxPageNo() + "' ) ) { turnPage( document.all( 'goToPageUp' ).value ) }\">" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_go.gif' border='0'>" );
            if ( result.getMaxPageNo() > 1  ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            // Next and last are linked when there is at least one page and the current page is not
            // the last one. With max 5 and current 3, next calls turnPage("4") and last calls
            // turnPage("5"). With max 1 and current 1, or with max 0, neither is linked.
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "<a href='javascript:turnPage( \"" + ( result.getCurrentPageNo() + 1 ) + "\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_next.gif' border='0' alt='到下一页'>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "<a href='javascript:turnPage( \"" + result.getMaxPageNo() + "\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_last.gif' border='0' alt='到末页'>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_right.gif' border='0'></td>" );
            out.print( "\n\t<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>" );
            out.print( "\n</tr>" );
            out.print( "\n</table>\n" );
        }
        catch(Exception e)
        {
            throw( e );
        }
    }


    /**
     * Writes the same bar as displayTurnPageUp with two differences: a back-to-top control after
     * the left edge, and its own input id. On failure it also prints the exception text to
     * standard output before rethrowing.
     */
    public static void displayTurnPageBottom( JspWriter out, Result result ) throws Exception
    {
        try
        {
            out.print( "\n<table border='0' cellspacing='0' cellpadding='0' height='30'>" );
            out.print( "\n<tr>" );
            out.print( "\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont'>" + result.getCounter() + "</font> 条记录 第 <font class='pageFont'>" + result.getCurrentPageNo() + "</font> 页 共 <font class='pageFont'>" + result.getMaxPageNo() + "</font> 页】</td>" );
            out.print( "\n\t<td width='100%'>&nbsp;</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_left.gif' border='0'></td>" );
            // An href of # takes the browser back to the top of the current page.
            out.print( "\n\t<td><a href='#'><img src='"+contexPath+"/includes/images/ns1_tp_top.gif' border='0'></a></td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "<a href='javascript:turnPage( \"1\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_first.gif' border='0' alt='到首页'>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "<a href='javascript:turnPage( \"" + ( result.getCurrentPageNo() - 1 ) + "\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_pre.gif' border='0' alt='到上一页'>" );
            if ( result.getMaxPageNo() > 1 && result.getCurrentPageNo() != 1 ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_goto.gif' border='0'></td>" );
            // The go link below reads this box through the id goToPageBottom.
            out.print( "\n\t<td><input type='text' name='goToPageBottom' id='goToPageBottom' class='goToPageText' maxlength='4'></td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_page.gif' border='0'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 1  ) out.print( "<a href=\"javascript:if ( checkPageNO( document.all( 'goToPageBottom' ).value, '" + result.getMaxPageNo() + "' ) ) { turnPage( document.all( 'goToPageBottom' ).value ) }\">" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_go.gif' border='0'>" );
            if ( result.getMaxPageNo() > 1  ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "<a href='javascript:turnPage( \"" + ( result.getCurrentPageNo() + 1 ) + "\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_next.gif' border='0' alt='到下一页'>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_line.gif'></td>" );
            out.print( "\n\t<td>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "<a href='javascript:turnPage( \"" + result.getMaxPageNo() + "\" )'>" );
            out.print( "<img src='"+contexPath+"/includes/images/ns1_tp_last.gif' border='0' alt='到末页'>" );
            if ( result.getMaxPageNo() > 0 && result.getMaxPageNo() != result.getCurrentPageNo() ) out.print( "</a>" );
            out.print( "</td>" );
            out.print( "\n\t<td><img src='"+contexPath+"/includes/images/ns1_tp_right.gif' border='0'></td>" );
            out.print( "\n\t<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>" );
            out.print( "\n</tr>" );
            out.print( "\n</table>\n" );
        }
        catch( Exception e )
        {
            // Writes e.toString() with no trailing newline, then rethrows the same exception
            // object to the caller.
            System.out.print( e.toString() );
            throw( e );
        }
    }



}
