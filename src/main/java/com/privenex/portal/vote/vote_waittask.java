/*
 * Renders a paged HTML list table, together with its toolbar and inline scripts, into a buffer
 * that is later written to a JSP page. The constructor stores the instance on the user context
 * under "tableList_" plus the list name. create() must run before display(), because create()
 * allocates the buffer and fills it. create() builds a query object reflectively and runs the SQL
 * for page 1 at the current page size. It then emits the optional toolbar, script state under
 * _pageDefSet[name], the header row, one row per result bean, hidden padding rows up to the page
 * size, and an optional totals row.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.includes.Includes;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.SearchPO;
import com.privenex.common.util.Result;
import com.privenex.common.util.tablelist.TableListDesc;
import com.privenex.common.util.tablelist.TableListExt;
import com.privenex.pool.DataPool;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class vote_waittask {
    private String              sql                = null;
    /**
     * Maps result column names to header labels. create() looks up every column here, so it must
     * be non-null.
     */
    private HashMap             fdDic              = null;
    /**
     * Stays null until create() allocates it. Every later append, including those in
     * displayTurnPageUp, depends on that allocation.
     */
    private StringBuffer        html               = null;
    private String              name               = null;
    private Class               poClass            = null;
    /**
     * Page size passed to the query. It is also the total number of table rows that create()
     * renders, real and padding together.
     */
    private int                 size               = 50;
    /**
     * When false, data rows are emitted hidden and carry no cell values.
     */
    private boolean             isHaveDataWhileInit= true;
    private boolean             isDispToolsBar     = true;
    /**
     * Column name to value class, rebuilt on every create() call.
     */
    private HashMap             ClassHsSet         =null;

    /**
     * Column whose value matches a bean to its slot in dataPool during create().
     */
    private String              poolKey            =null;
    private DataPool            dataPool           =null;
    private TableListExt        tle                =null;
    private UserContext         user               =null;
    private TableListDesc       tld                =null;
    private HashMap             subTotleDesc       =null;
    private HashMap             subTotleExpr       =null;
    private Vector              subTotleNameList   =null;


    /**
     * Registers itself on the user context before storing anything else, so user must be non-null.
     * A second list with the same name replaces the earlier attribute.
     */
    public vote_waittask( UserContext user ,Class poClass ,String name , String sql , HashMap fdDic ){
        this.name    = name;
        this.sql     = sql;
        this.fdDic   = fdDic;
        this.poClass = poClass;

        user.setAttribute( getTableListKey( name ) , this );
        this.user = user;
    }


    /**
     * For example, name "vote" gives "tableList_vote".
     */
    public static String getTableListKey( String name ){
        return "tableList_" +name ;
    }

    /**
     * Takes effect only if called before create(). When tld is set, create() replaces this value.
     */
    public void setSize( int size ){
        this.size = size;
    }


    /**
     * Appends the counter and navigation toolbar to html. The JavaScript handlers it emits receive
     * name, which is how several lists on one page stay apart. A failure is printed and then
     * rethrown.
     */
    public  void displayTurnPageUp( Result result )  throws Exception{
        try{
            html.append("\n<table border='0' cellspacing='0' cellpadding='0' height='30'>");
            html.append("\n<tr>");
            // The element ids name+"Counter", name+"CurPageNO" and name+"PageCount" let client
            // scripts update these figures without reloading the page.
            html.append("\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont' id='"+name+"Counter'>"+result.getCounter()+"</font> 条记录 第 <font class='pageFont' id='"+name+"CurPageNO'>"+result.getCurrentPageNo()+"</font> 页 共 <font class='pageFont' id='"+name+"PageCount'>"+result.getMaxPageNo()+"</font> 页】</td>");
            html.append("\n\t<td width='100%'>&nbsp;</td>");

            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_left.gif' border='0'></td>");

            html.append("\n\t<td>");
            html.append("<a href=\"javascript:moveFirstList('"+name+"')\">");
            html.append("<img src='"+Includes.getContex()+"/includes/images/ns1_tp_first.gif' border='0' alt='到首页'>");
            html.append("</a>");
            html.append("</td>");

            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_line.gif'></td>");

            html.append("\n\t<td>");
            html.append("<a href=\"javascript:moveUpList('"+name+"')\">");
            html.append("<img src='"+Includes.getContex()+"/includes/images/ns1_tp_pre.gif' border='0' alt='到上一页'>");
            html.append("</a>");
            html.append("</td>");

            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_line.gif'></td>");
            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_goto.gif' border='0'></td>");
            // The link below reads this input through document.all using the same id, so both
            // strings must stay identical.
            html.append("\n\t<td><input type='text' name='_goToPageUp_"+name+"' id='_goToPageUp_"+name+"' class='goToPageText' maxlength='4'></td>");
            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_page.gif' border='0'></td>");

            html.append("\n\t<td>");
            html.append("<a href=\"javascript:gotoPage('"+name+"', document.all( '"+"_goToPageUp_"+name+"' ).value )\">");
            html.append("<img src='"+Includes.getContex()+"/includes/images/ns1_tp_go.gif' border='0'>");
            html.append("</a>");
            html.append("</td>");

            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_line.gif'></td>");

            html.append("\n\t<td>");
            html.append("<a href=\"javascript:moveNextList('"+name+"')\">");
            html.append("<img src='"+Includes.getContex()+"/includes/images/ns1_tp_next.gif' border='0' alt='到下一页'>");
            html.append("</a>");
            html.append("</td>");

            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_line.gif'></td>");

            html.append("\n\t<td>");
            html.append("<a href=\"javascript:moveLastList('"+name+"')\">");
            html.append("<img src='"+Includes.getContex()+"/includes/images/ns1_tp_last.gif' border='0' alt='到末页'>");
            html.append("</a>");
            html.append("</td>");


            html.append("\n\t<td><img src='"+Includes.getContex()+"/includes/images/ns1_tp_right.gif' border='0'></td>");
            html.append("\n\t<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>");
            html.append("\n</tr>");
            html.append("\n</table>\n");
        }catch( Exception e ){
            System.out.println( e.toString() );
            throw e;
        }
    }





    /**
     * Instantiates poClass reflectively, so it needs an accessible no-argument constructor. When
     * tld is set, the class must be a SearchPO or the cast throws ClassCastException, and the
     * instance gets tld's data source.
     */
    private ESSPO getPO( ) throws Exception{
        ESSPO po = null;
        if(tld!=null){
            SearchPO tpo =(SearchPO) this.poClass.newInstance();
            tpo.setDataSoure(tld.ds);
            po = tpo;
        }else
            po = ( ESSPO )this.poClass.newInstance( );
        return po;
    }

    public void create( ) throws Exception{
        ESSPO po               =getPO();
        if ( html == null )
            this.html = new StringBuffer( );
        // Without tld, the configured SQL runs as given.
        String tmpSql = sql;
        if(tld!=null){
            // Wrapping the query with "where 1=2" returns no rows but still yields the column
            // names and types. A tld size of 0 falls back to 50.
            tmpSql ="select * from ("+this.sql+") aa where 1=2";
            if( tld.getSize()==0)
                size = 50;
            else
                size = tld.getSize();
        }
        // Always requests page 1, which is why curPageNO is written as 1 below.
        po.setResultPage( size , 1 );
        Result result = po.queryResult( tmpSql );

        // Lets tle act on the result before any HTML is produced from it.
        if(tle!=null)
            tle.process(result,user);
        if ( isDispToolsBar )
            displayTurnPageUp( result );
        html.append( "<script>\n" );
        // Initialises the client-side state for this list. The colNames and totleKey arrays start
        // empty and are filled by the script fragments emitted further down, in column order.
        html.append( "_pageDefSet['"+name+"']={}\n" );

        html.append( "_pageDefSet['"+name+"']['maxPageNO']="+result.getMaxPageNo()+"\n" );

        html.append( "_pageDefSet['"+name+"']['curPageNO']=1\n" );

        html.append( "_pageDefSet['"+name+"']['colNames']=new Array()\n" );

        html.append( "_pageDefSet['"+name+"']['totleKey']=new Array()\n" );

        if(tld!=null){
            String hiddenTj  = "";
            String editTj    = "";
            html.append( "_datadicList['"+name+"']={}\n" );
            // Builds JavaScript conditions from the field flags. If fields A and B are editable,
            // editTj becomes "colName=='A' || colName=='B'".
            for(int i=0;i<tld.fdSize();i++){
                if(tld.getFdEdit(i)){
                    if(!editTj.equals(""))
                        editTj+=" || ";
                    editTj+="colName=='"+tld.getFdname(i)+"'";
                }
                if(tld.getFdHidden(i)){
                    if(!hiddenTj.equals(""))
                        hiddenTj+=" || ";
                    hiddenTj+="colName=='"+tld.getFdname(i)+"'";
                }
                if(tld.getDicContent(i)!=null){
                    // The dictionary content is placed between braces as is, so it must already be
                    // valid object-literal text.
                    html.append( "_datadicList['"+name+"']['"+tld.getFdname(i)+"']={"+tld.getDicContent(i)+"}\n" );
                }
            }
            if(!editTj.equals("")){
                // These functions are emitted only when at least one field carries the flag, so
                // client code sees them only in that case.
                html.append( "function "+name+"_isEditList(td,colName,i){\n" );
                html.append( "  if("+editTj+")\n   return true \nelse\n  return false" );
                html.append( "}\n" );
            }
            if(!hiddenTj.equals("")){
                html.append( "function "+name+"_isHidden(td,colName,i){\n" );
                html.append( "if("+hiddenTj+")\n   return true \nelse\n   return false" );
                html.append( "}\n" );
            }
            if(subTotleNameList!=null){
                // For each subtotal name, emits a function named name_subtotal_Rander. It declares
                // a variable for every known column, copies each cell of the row into the variable
                // named by its fdName (numbers bare, other values quoted), then returns the
                // expression stored in subTotleExpr for that name.
                for(int j=0;j<subTotleNameList.size();j++){
                    html.append( "function "+name+"_"+subTotleNameList.get(j)+"_Rander(td){\n" );
                    html.append( "var tmpary=_pageDefSet['"+name+"']['colNames'];\n" );
                    html.append( "eval(\"var \"+_pageDefSet['"+name+"']['colNames'].toString())\n" );
                    html.append( "var tr=td.parentNode;\n" );
                    html.append( "for(var i=0;i<tr.cells.length;i++){\n" );
                    html.append( "if(!isNaN(tr.cells[i].value))\n" );
                    html.append( "  eval(tr.cells[i].fdName+\"=\"+tr.cells[i].value)\n" );
                    html.append( " else\n" );
                    html.append( " eval(tr.cells[i].fdName+\"='\"+tr.cells[i].value+\"'\")\n" );
                    html.append( "} \n" );
                    html.append( "return "+subTotleExpr.get(subTotleNameList.get(j))+";\n" );
                    html.append( "}\n" );
                }
            }
        }
        html.append( "</script>\n" );
        html.append( "<table id=listTable_"+name+" border=0 cellspacing=1 cellpadding=2 class=ListTable width='100%'>" );
        html.append( "<TR class=ListTrTitle " );
        if(tld!=null)
            html.append( "  plbz='1' sfsc='1' " );
        html.append( ">" );
        // Starts at index 1, so column 0 gets no header. Column 0 supplies the value attribute of
        // the TITLE link instead. Each header also appends its name to colNames, which keeps that
        // array in the same order as the cells.
        for ( int j = 1; j < result.getColNames( ).length; j++ ) {
            html.append( "<script>\n" );
            html.append( "_pageDefSet['"+name+"']['colNames'][_pageDefSet['"+name+"']['colNames'].length]='" + result.getColNames( )[ j ] + "'\n" );
            html.append( "</script>\n" );
            html.append( "<TD nowrap   class=ListTdTitle  fdName='" + result.getColNames( )[ j ] + "' fdType='" + result.getColTypeNames( )[ j ] + "' style='display:block'>" );
            // Falls back to the raw column name when fdDic has no label for it.
            if ( fdDic.get( result.getColNames( )[ j ]) == null )
                html.append( result.getColNames( )[ j ]);
            else
                html.append( fdDic.get( result.getColNames( )[ j ]) );
            html.append( "</TD> " );
        }

        if(subTotleNameList!=null){
            // Subtotal headers follow the data columns and are typed NUMBER. Their labels come
            // from subTotleDesc.
            for(int j=0;j<subTotleNameList.size();j++){
                html.append( "<script>\n" );
                html.append( "_pageDefSet['"+name+"']['colNames'][_pageDefSet['"+name+"']['colNames'].length]='" + subTotleNameList.get(j) + "'\n" );
                html.append( "</script>\n" );
                html.append( "<TD nowrap   class=ListTdTitle  fdName='" + subTotleNameList.get(j) + "' fdType='NUMBER' style='display:block'>" );

                html.append( subTotleDesc.get(subTotleNameList.get(j)) );

                html.append( "</TD> " );
            }
        }
        html.append( "</TR>\n" );

        BaseBean[ ] baseBeans = result.getBaseBeans( );

        // Every column starts as String. The first row then replaces these with the runtime
        // classes of its non-null values. With no rows, all columns stay String.
        ClassHsSet = new HashMap( );
        for ( int j = 0; j < result.getColNames( ).length; j++ ) {
            ClassHsSet.put( result.getColNames( )[ j ] , String.class  );
        }

        for ( int i = 0; i < baseBeans.length; i++ ) {
            BaseBean curBean = baseBeans[ i ];
            // Only the first row is sampled, and only from index 1, so column 0 always keeps
            // String.class.
            if( i == 0 )
                for ( int j = 1; j < curBean.getColNames( ).length; j++ )
                    if ( curBean.get( j ) != null )
                        ClassHsSet.put( curBean.getColNames()[ j ] , curBean.get( j ).getClass() );
            // Rows alternate classes by index: row 0 gets ListTrOu, row 1 gets ListTrJi, and so
            // on.
            if ( i % 2 == 1 ) {
                html.append( "<TR class=ListTrJi onmousedown=\"_clickTr( this );_selectNode('"+name+"', this )\" " );
            } else {
                html.append( "<TR class=ListTrOu onmousedown=\"_clickTr( this );_selectNode('"+name+"', this )\" " );
            }
            if(!isHaveDataWhileInit)
                html.append( " style='display:none'" );
            html.append( ">" );
            for ( int j = 1; j < curBean.getColNames( ).length; j++ ) {
                // Each cell id is name_column_row. For a list "v", the TITLE cell of row 3 is
                // "v_TITLE_3".
                html.append( "<td nowrap class=ListTdSeq onmouseout='_tdMouseOut(this)' onClick=\"_tdClk('"+name+"',this)\" style='display:block' fdName='" + curBean.getColNames( )[ j ] + "' id ='" + name +"_"+ curBean.getColNames( )[ j ]+"_"+i+ "'" ) ;


                Object value = curBean.get(j);
                // Overlays pooled values. For a list "v" with poolKey "ID" and a row whose ID is
                // 7, the loop scans k from 0 to size-1 for the slot where "v_ID[k]" equals "7". It
                // then uses "v_<column>[k]" if that entry is non-null and stops at the first
                // match. A row with a null poolKey value is never overlaid.
                if(dataPool!=null){
                    for(int k=0;k<size;k++){
                        if(curBean.get(poolKey)!=null && curBean.get(poolKey).toString().equals(dataPool.get(name+"_"+poolKey+"["+k+"]"))){
                            if(dataPool.get(name+"_"+curBean.getColNames( )[j]+"["+k+"]")!=null){
                                value = dataPool.get(name+"_"+curBean.getColNames( )[j]+"["+k+"]");
                            }
                            break;
                        }
                    }
                }

                if(isHaveDataWhileInit){
                    // Only the value attribute takes the pooled value. The visible text below
                    // still shows the bean's own value.
                    html.append( "value=\"" + escapeHtml( value ) +"\">");
                    if(curBean.getColNames( )[ j ].equals("TITLE")){
                        // The TITLE column becomes a link that passes column 0 of the same row to
                        // get_detail through its value attribute.
                        html.append( "<a href=# onClick=\"get_detail(this)\" value=\"" + escapeHtml( curBean.get(0) ) + "\">" + escapeHtml( curBean.get( j ) ) +"</a>"  );
                    }else{
                        html.append( escapeHtml( curBean.get( j ) )  );
                    }
                }else{
                    // Without initial data, each cell carries this fixed marker value and a
                    // non-breaking space.
                    html.append( "value='XXXXwhoutDataXXXXXXXX'>" );
                    html.append( "&nbsp;" );
                }
                html.append( "</td>");
            }

            if(subTotleNameList!=null){
                for(int j=0;j<subTotleNameList.size();j++){
                    // Subtotal cells are appended empty after the data cells of each row. Their id
                    // suffix is the subtotal index j, not the row index.
                    html.append( "<td fdName='" + subTotleNameList.get(j) + "'  nowrap class=ListTdSeq id ='" + name + "_" + subTotleNameList.get(j)+"_"+j +"' value='XXXXwhoutDataXXXXXXXX'>" ) ;
                    html.append( "&nbsp;" );
                    html.append( "</td>");
                }

            }

            html.append( "</TR>" );
        }

        // Pads the table with hidden rows until it holds size rows, keeping the parity and ids in
        // sequence. With 12 result rows and size 50, rows 12 to 49 are added. If there are size
        // rows or more, nothing is added.
        for(int i =baseBeans.length; i<size; i++){
            if ( i % 2 == 1 ) {
                html.append( "<TR style='display:none' class=ListTrJi onmousedown=\"_clickTr( this );_selectNode('"+name+"', this )\" >" );
            } else {
                html.append( "<TR style='display:none' class=ListTrOu onmousedown=\"_clickTr( this );_selectNode('"+name+"', this )\" >" );
            }
            for ( int j = 1; j < result.getColNames( ).length; j++ ) {
                html.append( "<td fdName='" + result.getColNames( )[ j ] + "'  nowrap class=ListTdSeq id ='" + name + "_" + result.getColNames( )[ j ]+"_"+i  +"' value='XXXXwhoutDataXXXXXXXX'>" ) ;
                html.append( "&nbsp;" );
                html.append( "</td>");
            }

            if(subTotleNameList!=null){
                for(int j=0;j<subTotleNameList.size();j++){
                    html.append( "<td fdName='" + subTotleNameList.get(j) + "'  nowrap class=ListTdSeq id ='" + name + "_" + subTotleNameList.get(j)+"_"+j +"' value='XXXXwhoutDataXXXXXXXX'>" ) ;
                    html.append( "&nbsp;" );
                    html.append( "</td>");
                }

            }


            html.append( "</TR>\n" );
        }

        if(tld!=null){
            // The colspan of 100 makes the single cell span the whole row.
            html.append( "<tr  class=ListTrTitle id='" + name + "TotleRow'><td nowrap colspan=100 align='left'> " ) ;
            for(int i=0;i<tld.fdSize();i++){
                // For each field flagged as a total, registers the field name in totleKey and
                // emits two empty spans, with ids prefixed xj_ and zj_, for the client to fill.
                if(tld.getFdTotle(i)){
                    html.append( "<script>\n" );
                    html.append( "_pageDefSet['"+name+"']['totleKey'][_pageDefSet['"+name+"']['totleKey'].length]='" + tld.getFdname(i) + "'" );
                    html.append( "</script>\n" );
                    html.append( tld.getFdDesc(i)+"小计:<span id='xj_"+name+"_"+tld.getFdname(i)+"' ></span>");
                    html.append( tld.getFdDesc(i)+" 总计:<span id='zj_"+name+"_"+tld.getFdname(i)+"' ></span>");
                }
            }
            html.append( " </td></tr>\n" );
        }
        html.append( "</table>\n" );
        html.append( "<script>\n" );
        // The client-side dataPool object exists only when a pool is configured.
        if(dataPool!=null){
            html.append( "_pageDefSet['"+name+"']['dataPool']={};\n" );
        }
        html.append( "</script>\n" );
    }

    /**
     * Writes the buffer built by create(). Calling this first throws a NullPointerException,
     * because html is still null.
     */
    public void display( JspWriter out ) throws Exception{
        out.println(html.toString() );
    }

    /**
     * Escapes the five markup-significant characters. A null value is rendered as the text "null",
     * which is what String.valueOf gives. The single quote uses a numeric entity because &apos; is
     * not defined in HTML 4.
     */
    private static String escapeHtml( Object obj ){
        String s = String.valueOf( obj );
        StringBuffer sb = new StringBuffer( s.length( ) );
        for ( int i = 0; i < s.length( ); i++ ) {
            char c = s.charAt( i );
            switch ( c ) {
                case '&':  sb.append( "&amp;" );  break;
                case '<':  sb.append( "&lt;" );   break;
                case '>':  sb.append( "&gt;" );   break;
                case '"':  sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" );  break;
                default:   sb.append( c );
            }
        }
        return sb.toString( );
    }
}
