/*
 * Writes an opening table tag in doStartTag and the closing tag in doEndTag, with the tag body
 * evaluated in between. With no type, each non-null attribute property becomes a quoted HTML
 * attribute. With one of five preset types, matched case-insensitively, fixed border, spacing,
 * padding and CSS class values are written and only style is taken from the properties. Any other
 * type yields a bare table tag carrying at most the id.
 */
package com.privenex.common.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TableTag extends TagSupport {


    /**
     * 控件类型(LIST\INPUT\BUTTON\SEARCH\MEMO)
     */
    protected String type = null;

    /**
     * border属性
     */
    protected String border = null;
    /**
     * cellSpacing属性
     */
    protected String cellSpacing = null;
    /**
     * cellPadding属性
     */
    protected String cellPadding = null;
    /**
     * bgColor属性
     */
    protected String bgColor = null;
    /**
     * width属性
     */
    protected String width = null;
    /**
     * height属性
     */
    protected String height = null;
    /**
     * styleClass属性
     */
    protected String styleClass = null;
    /**
     * style属性
     */
    protected String style = null;


    /**
     * borderColor属性
     */
    protected String borderColor = null;
    /**
     * borderColorDark属性
     */
    protected String borderColorDark = null;
    /**
     * borderColorLight属性
     */
    protected String borderColorLight = null;

    /**
     * html属性id
     */
    protected String styleId = null;


    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBorder() {
        return border;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getBorderColorDark() {
        return borderColorDark;
    }

    public String getBorderColorLight() {
        return borderColorLight;
    }

    public String getCellPadding() {
        return cellPadding;
    }

    public String getCellSpacing() {
        return cellSpacing;
    }

    public String getHeight() {
        return height;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderColorDark(String borderColorDark) {
        this.borderColorDark = borderColorDark;
    }

    public void setBorderColorLight(String borderColorLight) {
        this.borderColorLight = borderColorLight;
    }

    public void setCellPadding(String cellPadding) {
        this.cellPadding = cellPadding;
    }

    public void setCellSpacing(String cellSpacing) {
        this.cellSpacing = cellSpacing;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * Null, the default, selects the explicit-attribute branch; any other value is upper-cased
     * before comparison, so "list" and "LIST" behave alike.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Render the beginning of the specified table definition.
     * @return EVAL_BODY_INCLUDE
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // The id is written first and in every branch, including the preset types and unknown
        // ones.
        StringBuffer sb = new StringBuffer("<table");
        /**
         * 查看是否有ID
         */
        if (styleId != null)
            sb.append(" id=\"").append(styleId).append("\"");
        /**
         * 查看是否有特殊属性
         */
        if (type == null) {
            // Each property appears only when non-null; an empty string still writes the attribute
            // with an empty value. For example border "1" and width "50%" give <table border="1"
            // width="50%">.
            sb.append((this.border == null) ? "" : " border=" + "\"" + this.border + "\"");
            sb.append((this.cellSpacing == null) ? "" : " cellspacing=" + "\"" + this.cellSpacing + "\"");
            sb.append((this.cellPadding == null) ? "" : " cellpadding=" + "\"" + this.cellPadding + "\"");
            sb.append((this.bgColor == null) ? "" : " bgcolor=" + "\"" + this.bgColor + "\"");
            sb.append((this.width == null) ? "" : " width=" + "\"" + this.width + "\"");
            sb.append((this.height == null) ? "" : " height=" + "\"" + this.height + "\"");
            sb.append((this.styleClass == null) ? "" : " class=" + "\"" + this.styleClass + "\"");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
            sb.append((this.borderColor == null) ? "" : " bordercolor=" + "\"" + this.borderColor + "\"");
            sb.append((this.borderColorDark == null) ? "" : " bordercolordark=" + "\"" + this.borderColorDark + "\"");
            sb.append((this.borderColorLight == null) ? "" : " bordercolorlight=" + "\"" + this.borderColorLight + "\"");
        } else if(type.toUpperCase().equals("LIST")){
            // LIST, INPUT and BUTTON add a full width, while SEARCH and MEMO do not; in every
            // preset branch border, width, class and colour properties are ignored.
            sb.append(" border=0 cellspacing=1 cellpadding=2 class=ListTable width=\"100%\"");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else if (type.toUpperCase().equals("INPUT")){
            sb.append(" border=0 cellspacing=1 cellpadding=2 class=InputTable width=\"100%\"");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else if(type.toUpperCase().equals("BUTTON")){
            sb.append(" border=0 cellspacing=1 cellpadding=2 class=ButtonTable width=\"100%\"");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else if(type.toUpperCase().equals("SEARCH")){
            sb.append(" border=0 cellspacing=1 cellpadding=2 class=SearchTable");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else if(type.toUpperCase().equals("MEMO")){
            sb.append(" border=0 cellspacing=1 cellpadding=2 class=MemoTable");
            sb.append((this.style == null) ? "" : " style=" + "\"" + this.style + "\"");
        } else {
        	sb.append("");
        }
        // The tag is closed here, after every branch, so each path yields a complete opening tag.
        sb.append(">");
        // Print this field to our output writer
        ResponseUtils.write(pageContext, sb.toString());

        // Continue processing the tag body
        return (EVAL_BODY_INCLUDE);

    }

  /**
   * Render the end of the table.
   *
   * @exception JspException if a JSP exception has occurred
   */
  public int doEndTag() throws JspException
{
    // Render a tag representing the end of the table
    ResponseUtils.write(pageContext, "</table>");

    if(type!=null&&!type.toUpperCase().equals("LIST")&&!type.toUpperCase().equals("INPUT")&&!type.toUpperCase().equals("BUTTON")&&!type.toUpperCase().equals("SEARCH")&&!type.toUpperCase().equals("MEMO")){
    	//得到特殊数据,自己进行处理
    	
    }
    
    // Continue processing this page
    return (EVAL_PAGE);

  }


}
