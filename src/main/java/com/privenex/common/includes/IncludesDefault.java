/*
 * Produces HTML fragments for the default page look: the outer page frame, opening and closing
 * tags for list, input, search, memo and button tables, and paging bars built from a
 * TurnPageResult. Each head method opens tags that the matching foot method closes, so callers
 * must emit the head, then the content, then the foot for the markup to be well formed. The frame
 * variants of the table heads, table feet and paging bars delegate to their plain counterparts and
 * produce identical output. The two paging bars read the style's image path and the context path
 * through inherited methods. They emit links that call the page-side script functions turnPage and
 * checkPageNO.
 */
package com.privenex.common.includes;

import com.privenex.common.util.Paras;
import com.privenex.common.util.TurnPageResult;

/**
 * 缺省外观实现
 */
public class IncludesDefault extends AbstractIncludes {
    public IncludesDefault() {
        super();
    }

    /**
     * Opens a full-size layout table. Its first row holds an empty cell with id dht, and its
     * second row opens a cell that takes 95% of the height and is top-aligned and centred. The
     * page content goes inside that open cell, and getFoot closes it. operationTitle is not
     * written into the output.
     */
    public String getHead(String operationTitle) throws Exception {
        StringBuffer sb = new StringBuffer();

        Paras.getStyleContent(getStyleID(), Paras.IMG_PATH);

        // DHTML标题层
        sb.append(
            "    <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>\n");
        sb.append("    <tr>\n");
        sb.append("        <td id=dht>\n");
        sb.append("       </td>\n");
        sb.append("    </tr>\n");
        sb.append("    <tr>\n");
        sb.append(
            "        <td height='95%' valign=top align='center'>\n");

        return sb.toString();
    }

    /**
     * Closes the cell, row and table that getHead or getFrameHead left open; calling it without
     * one of those leaves unmatched closing tags.
     */
    public String getFoot() throws Exception {
        StringBuffer sb = new StringBuffer();

        sb.append("        </td>\n");
        sb.append("    </tr>\n");
        sb.append("    </table>\n");

        return sb.toString();
    }

    /**
     * Frame pages get a lighter frame: one row whose cell takes 90% of the height and is
     * top-aligned but not centred, with no dht row; operationTitle is again unused.
     */
    public String getFrameHead(String operationTitle) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(
            "    <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>\n");
        sb.append("    <tr>\n");
        sb.append("        <td height='90%' valign=top>\n");
        return sb.toString();
    }

    /**
     * Emits the same closing tags as getFoot, matching what getFrameHead opened.
     */
    public String getFrameFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("        </td>\n");
        sb.append("    </tr>\n");
        sb.append("    </table>\n");
        return sb.toString();
    }

    /**
     * Returns only the opening tag. With a null tableName no name or id attribute is written;
     * otherwise both are set to the same value, e.g. "users" gives name="users" id="users".
     */
    public String getListTableHead(String tableName) throws Exception {
        StringBuffer sb = new StringBuffer();

        sb.append("<table border=0 cellspacing=1 cellpadding=2 class=ListTable width=\"100%\"" + (tableName == null ? "" : (" name=\"" + tableName + "\" id=\"" + tableName + "\"")) + ">\n");

        return sb.toString();
    }

    /**
     * Closes the table opened by getListTableHead; unlike the heads, it adds no trailing newline.
     */
    public String getListTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();

        sb.append("</table>");
        return sb.toString();
    }

    public String getFrameListTableHead(String tableName) throws Exception {
        return getListTableHead(tableName);
    }

    public String getFrameListTableFoot() throws Exception {
        return getListTableFoot();
    }

    /**
     * Uses the same attribute rule as the list head, plus a caption row whose colspan of 100 lets
     * it span however many columns the following rows use.
     */
    public String getInputTableHead(String tableName) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=1 cellpadding=2 class=InputTable width=\"100%\"" + (tableName == null ? "" : (" name=\"" + tableName + "\" id=\"" + tableName + "\"")) + ">\n");
        // The caption tells the user that fields marked with the mustInput marker are required, so
        // changing mustInput changes this caption too.
        sb.append("<tr style=\"background-color: #e2e2e2\"><td colspan=\"100\" height=\"25\" style=\"background-color: #BBBBBB; color: #ffffff\">&nbsp;&nbsp;带 " + this.mustInput() + " 为必输选项</td></tr>\n");
        return sb.toString();
    }

    public String getInputTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("</table>");
        return sb.toString();
    }

    public String getFrameInputTableHead(String tableName) throws Exception {
        return getInputTableHead(tableName);
    }

    public String getFrameInputTableFoot() throws Exception {
        return getInputTableFoot();
    }

    /**
     * Search tables get no width attribute, so they size to their content, unlike the list, input
     * and button tables, which are set to 100%.
     */
    public String getSearchTableHead(String tableName) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=1 cellpadding=2 class=SearchTable" + (tableName == null ? "" : (" name=\"" + tableName + "\" id=\"" + tableName + "\"")) + ">\n");
        return sb.toString();
    }

    public String getSearchTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("</table>");
        return sb.toString();
    }

    public String getFrameSearchTableHead(String tableName) throws Exception {
        return getSearchTableHead(tableName);
    }

    public String getFrameSearchTableFoot() throws Exception {
        return getSearchTableFoot();
    }

    /**
     * Same shape as the search table head, but with the MemoTable class and again no width.
     */
    public String getMemoTableHead(String tableName) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=1 cellpadding=2 class=MemoTable" + (tableName == null ? "" : (" name=\"" + tableName + "\" id=\"" + tableName + "\"")) + ">\n");
        return sb.toString();
    }

    public String getMemoTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("</table>");
        return sb.toString();
    }

    public String getFrameMemoTableHead(String tableName) throws Exception {
        return getMemoTableHead(tableName);
    }

    public String getFrameMemoTableFoot() throws Exception {
        return getMemoTableFoot();
    }

    public String getButtonTableHead(String tableName) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=1 cellpadding=2 class=ButtonTable width=\"100%\"" + (tableName == null ? "" : (" name=\"" + tableName + "\" id=\"" + tableName + "\"")) + ">\n");
        return sb.toString();
    }

    public String getButtonTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("</table>");
        return sb.toString();
    }

    public String getFrameButtonTableHead(String tableName) throws Exception {
        return getButtonTableHead(tableName);
    }

    public String getFrameButtonTableFoot() throws Exception {
        return getButtonTableFoot();
    }

    /**
     * Builds the paging bar placed above a list, one cell per step. An arrow image is wrapped in a
     * turnPage link only when moving there makes sense; otherwise it is shown as a plain image.
     * The page-number box here is named goToPageUp, distinct from the bottom bar's box, so both
     * bars can sit on one page.
     */
    public String turnPageUp(TurnPageResult tpr) throws Exception {
        StringBuffer sb = new StringBuffer();
        // Example: context path "/app" and style image path "images/" give "/app/images/". Image
        // file names are appended with no separator, so any separator has to come from the
        // configured path. A null or empty context path leaves the image path as is.
        String imgPath = Paras.getStyleContent(getStyleID(), Paras.IMG_PATH);
        String path = getContextPath();
        if(path != null && path.length() != 0){
            imgPath = path + "/" + imgPath;
        }

        sb.append("<script>");
        // The script is emitted on every call. When more than one element carries the given name,
        // document.all returns a collection. The function then takes the first element if it holds
        // a value and otherwise the second. It calls turnPage only if checkPageNO accepts the
        // value against maxNO.
        sb.append("function defGoTopage(name,maxNO){");
        sb.append("  var ob=document.all(name);");
        sb.append("  if(ob.length){");
        sb.append("    if(ob[0].value!=''){ob=ob[0]");
        sb.append("    }else{");
        sb.append("       ob=ob[1]");
        sb.append("    }");
        sb.append("  }");
        sb.append("  if(checkPageNO(ob.value,maxNO))");
        sb.append("      turnPage(ob.value)");
        sb.append("  ");
        sb.append("}");
        sb.append("</script>");

        sb.append(
            "\n<table border='0' cellspacing='0' cellpadding='0' height='30'>");
        sb.append("\n<tr>");
        // The summary cell shows total records, current page and total pages, e.g. 45 records,
        // page 2 of 5.
        sb.append(
            "\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont'>" +
            tpr.getCounter() + "</font> 条记录 第 <font class='pageFont'>" +
            tpr.getCurrentPageNO() + "</font> 页 共 <font class='pageFont'>" +
            tpr.getMaxPageNO() + "</font> 页】</td>");
        sb.append("\n\t<td width='100%'>&nbsp;</td>");
        sb.append("\n\t<td>");

        // First and previous are linked only when there is more than one page and the current page
        // is not 1. Example: on page 3 of 5, first links to 1 and previous to 2; on page 1 both
        // images stay unlinked.
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("<a href='javascript:turnPage( \"1\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_first.gif' border='0' alt='到首页'>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("</a>");
        }
        sb.append("</td>");

        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("<a href='javascript:turnPage( \"" +
                      (tpr.getCurrentPageNO() - 1) + "\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_pre.gif' border='0' alt='到上一页'>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");

        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_goto.gif' border='0'></td>");
        sb.append(
            "\n\t<td><input type='text' name='goToPageUp' id='goToPageUp' class='goToPageText' maxlength='4'></td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_page.gif' border='0'></td>");
        sb.append("\n\t<td>");
        // The go button is linked only when there is more than one page. It passes the max page
        // number so the entered value can be checked before the page turns.
        if (tpr.getMaxPageNO() > 1) {
            sb.append("<a href=\"javascript:defGoTopage('goToPageUp' , '"+tpr.getMaxPageNO()+"')\">");
        }
        sb.append("<img src='" + imgPath + "ns1_tp_go.gif' border='0'>");
        if (tpr.getMaxPageNO() > 1) {
            sb.append("</a>");
        }
        sb.append("</td>");

        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        // Next and last are linked whenever there is at least one page and the current page is not
        // the last. Example: on page 3 of 5, next links to 4 and last to 5; with zero pages, or on
        // page 5, they stay plain images.
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("<a href='javascript:turnPage( \"" +
                      (tpr.getCurrentPageNO() + 1) + "\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_next.gif' border='0' alt='到下一页'>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("<a href='javascript:turnPage( \"" +
                      (tpr.getMaxPageNO()) + "\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_last.gif' border='0' alt='到末页'>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_right.gif' border='0'></td>");
        sb.append("\n\t<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>");
        sb.append("\n</tr>");
        sb.append("\n</table>\n");

        return sb.toString();
    }

    /**
     * Builds the paging bar placed under a list, with the same summary and the same first,
     * previous, next and last rules as turnPageUp. It adds a left image and a top image linked to
     * '#'. It emits no script block and checks the entered page inline instead.
     */
    public String turnPageBottom(TurnPageResult tpr) throws Exception {
        StringBuffer sb = new StringBuffer();

        String imgPath = Paras.getStyleContent(getStyleID(), Paras.IMG_PATH);
        String path = getContextPath();
        if(path != null && path.length() != 0){
            imgPath = path + "/" + imgPath;
        }

        sb.append(
            "\n<table border='0' cellspacing='0' cellpadding='0' height='30'>");
        sb.append("\n<tr>");
        sb.append(
            "\n\t<td nowrap class='tdPages'>&nbsp;【共 <font class='pageFont'>" +
            tpr.getCounter() + "</font> 条记录 第 <font class='pageFont'>" +
            tpr.getCurrentPageNO() + "</font> 页 共 <font class='pageFont'>" +
            tpr.getMaxPageNO() + "</font> 页】</td>");
        sb.append("\n\t<td width='100%'>&nbsp;</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_left.gif' border='0'></td>");
        // An href of '#' points at the top of the current document.
        sb.append("\n\t<td><a href='#'><img src='" + imgPath +
                  "ns1_tp_top.gif' border='0'></a></td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("<a href='javascript:turnPage( \"1\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_first.gif' border='0' alt='到首页'>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("<a href='javascript:turnPage( \"" +
                      (tpr.getCurrentPageNO() - 1) + "\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_pre.gif' border='0' alt='到上一页'>");
        if (tpr.getMaxPageNO() > 1 && tpr.getCurrentPageNO() != 1) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");

        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_goto.gif' border='0'></td>");
        sb.append(
            "\n\t<td><input type='text' name='goToPageBottom' id='goToPageBottom' class='goToPageText' maxlength='4'></td>"
            );
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_page.gif' border='0'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 1) {
            // Reads the goToPageBottom box directly by name, so unlike defGoTopage it does not
            // pick between several elements that share the name.
            sb.append("<a href=\"javascript:if ( checkPageNO( document.all( 'goToPageBottom' ).value, '" +
                      tpr.getMaxPageNO() + "' ) ) { turnPage( document.all( 'goToPageBottom' ).value ) }\">");
        }
        sb.append("<img src='" + imgPath + "ns1_tp_go.gif' border='0'>");
        if (tpr.getMaxPageNO() > 1) {
            sb.append("</a>");
        }
        sb.append("</td>");

        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("<a href='javascript:turnPage( \"" +
                      (tpr.getCurrentPageNO() + 1) + "\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_next.gif' border='0' alt='到下一页'>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_line.gif'></td>");
        sb.append("\n\t<td>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("<a href='javascript:turnPage( \"" +
                      (tpr.getMaxPageNO()) + "\" )'>");
        }
        sb.append("<img src='" + imgPath +
                  "ns1_tp_last.gif' border='0' alt='到末页'>");
        if (tpr.getMaxPageNO() > 0 && tpr.getMaxPageNO() != tpr.getCurrentPageNO()) {
            sb.append("</a>");
        }
        sb.append("</td>");
        sb.append("\n\t<td><img src='" + imgPath + "ns1_tp_right.gif' border='0'></td>");
        sb.append("\n\t<td nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</td>");
        sb.append("\n</tr>");
        sb.append("\n</table>\n");

        return sb.toString();
    }

    /**
     * Frame paging bars reuse the normal ones unchanged.
     */
    public String frameTurnPageUp(TurnPageResult tpr) throws Exception {
        return turnPageUp(tpr);
    }

    public String frameTurnPageBottom(TurnPageResult tpr) throws Exception {
        return turnPageBottom(tpr);
    }
    
    /**
     * Returns the blue ※ marker placed next to required inputs; getInputTableHead embeds it in its
     * caption.
     */
    public String mustInput() throws Exception {
        return "<font style='color: #0000ff'>※</font>";
    }

}
