/*
 * Writes an opening table cell tag in doStartTag and the closing tag in doEndTag, with the body
 * evaluated in between. With no type, each non-null of height, width, styleClass, style and
 * bgColor becomes a quoted attribute. With LIST or INPUT the cellType picks a preset CSS class,
 * BUTTON, SEARCH and MEMO each use one fixed class, and style is the only other property honoured.
 * nowrap, colspan and rowspan are appended after the type-specific part for every type.
 */
package com.privenex.common.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TdTag extends TagSupport {

    /**
     * 控件类型(LIST\INPUT\BUTTON\SEARCH\MEMO)
     */
    protected String type = null;

    /**
     * cellType单元格类型
     */
    protected String cellType = null;

    /**
     * styleClass属性
     */
    protected String styleClass = null;
    /**
     * style属性
     */
    protected String style = null;


    /**
     * height属性
     */
    protected String height = null;

    /**
     * width属性
     */
    protected String width = null;

    /**背景颜色
	 */
	protected String bgColor= null;

    /**是否不换行
	 */
	protected boolean nowrap = false;

    /**跨列属性
	 */
	protected String colspan = null;


    /**跨行属性
	 */
	protected String rowspan = null;

    public String getHeight() {
        return height;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public String getType() {
        return type;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * Null, the default, writes the explicit attributes; any other value is compared upper-cased
     * against the five presets.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCellType() {
        return cellType;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Only read when type is LIST or INPUT, and compared upper-cased, so "title" matches TITLE.
     */
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public boolean isNowrap() {
        return nowrap;
    }

    /**
     * A boolean attribute that defaults to false; when true a bare nowrap is added whatever the
     * type.
     */
    public void setNowrap(boolean nowrap) {
        this.nowrap = nowrap;
    }
    
    public String getColspan() {
        return colspan;
    }

    public void setColspan(String colspan) {
        this.colspan = colspan;
    }
    
    public String getRowspan() {
        return rowspan;
    }

    public void setRowspan(String rowspan) {
        this.rowspan = rowspan;
    }


    /**
     * Render the beginning of the specified table cell.
     * @return EVAL_BODY_INCLUDE
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // Unlike the table tag, no id is written for a cell.
        StringBuffer sb = new StringBuffer("<td");
        /**
         * 查看是否有特殊属性
         */
        if (type == null) {
            // Only non-null properties are written, in a fixed order; height "20" and styleClass
            // "x" give <td height="20" class="x">.
            sb.append((this.height == null) ? "" : " height=" + "\"" + this.height + "\"");
            sb.append((this.width == null) ? "" : " width=" + "\"" + this.width + "\"");
            sb.append((this.styleClass == null) ? "" : " class=" + "\"" + this.styleClass + "\"");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            sb.append((this.bgColor == null) ? "" : " bgcolor=" + "\"" + this.bgColor + "\"");
        } else if(type.toUpperCase().equals("LIST")){
            // In LIST mode a null or unrecognised cellType writes no class, and style is then
            // dropped too.
            if(this.cellType == null)
              sb.append("");
            else if (this.cellType.toUpperCase().equals("TITLE")) {
                sb.append(" class=ListTdTitle");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("NORMAL")){
                sb.append(" class=ListTd");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("SEQ")){
                // SEQ, DATE and FEE add nowrap and width=1, so the column shrinks to its content;
                // cellType "seq" with style "color:red" gives <td class=ListTdSeq nowrap width=1
                // style="color:red">.
                sb.append(" class=ListTdSeq nowrap width=1");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("DATE")){
                sb.append(" class=ListTdDate nowrap width=1");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("FEE")){
                sb.append(" class=ListTdFee nowrap width=1");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("CENTER")){
                sb.append(" class=ListTdCenter");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if (this.cellType.toUpperCase().equals("RIGHT")){
                sb.append(" class=ListTdRight");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            }  else {
            	sb.append("");
            }
        } else if (type.toUpperCase().equals("INPUT")){
            // INPUT mode knows TITLE, OBJ and EXP; as in LIST, any other or null cellType writes
            // neither class nor style.
            if(this.cellType == null)
              sb.append("");
            else if(this.cellType.toUpperCase().equals("TITLE")){
                sb.append(" class=InputTdTitle");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("OBJ")){
                sb.append(" class=InputTdObj");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else if(this.cellType.toUpperCase().equals("EXP")){
                sb.append(" class=InputTdExp");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            } else {
            	sb.append("");
            }
        } else if(type.toUpperCase().equals("BUTTON")){
                // BUTTON, SEARCH and MEMO ignore cellType and always use their single cell class.
                sb.append(" class=ButtonTd");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else if(type.toUpperCase().equals("SEARCH")){
                sb.append(" class=SearchTd");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else if(type.toUpperCase().equals("MEMO")){
                sb.append(" class=MemoTd");
                sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else {
        	sb.append("");
        }
        // Appended for every type, including unknown ones; colspan "2" with nowrap true adds
        // nowrap colspan="2". With SEQ, DATE or FEE and nowrap true, nowrap appears twice.
        sb.append(this.nowrap?" nowrap":"");
        sb.append((this.colspan == null) ? "" : " colspan=" + "\"" + this.colspan + "\"");
        sb.append((this.rowspan == null) ? "" : " rowspan=" + "\"" + this.rowspan + "\"");
        sb.append(">");

        // Print this field to our output writer
        ResponseUtils.write(pageContext, sb.toString());



        // Continue processing the tag body

        return (EVAL_BODY_INCLUDE);

    }

  /**
   * Render the end of the table cell.
   *
   * @exception JspException if a JSP exception has occurred
   */
  public int doEndTag() throws JspException
{
    // Render a tag representing the end of the table cell
    ResponseUtils.write(pageContext, "</td>");

    if(type!=null&&!type.toUpperCase().equals("LIST")&&!type.toUpperCase().equals("INPUT")&&!type.toUpperCase().equals("BUTTON")&&!type.toUpperCase().equals("SEARCH")&&!type.toUpperCase().equals("MEMO")){
    	//得到特殊数据,自己进行处理

    }

    // Continue processing this page
    return (EVAL_PAGE);

  }


}
