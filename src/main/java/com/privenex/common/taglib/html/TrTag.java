/*
 * Writes an HTML table row. doStartTag emits the opening tr, the body is included, and doEndTag
 * emits the closing tr. When type is unset, the height, class, style and bgColor attributes are
 * copied straight onto the row. When type is LIST, INPUT, BUTTON, SEARCH or MEMO (compared
 * case-insensitively), the class is built from that type plus a suffix chosen by rowType, and
 * height, styleClass and bgColor are ignored. onClick is added for every type, and LIST rows that
 * are not titles also get a mousedown handler.
 */
package com.privenex.common.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * Custom tag that renders an HTML <code>tr</code> element, choosing the row
 * style class from the "type" and "rowType" attributes.
 */
public class TrTag
        extends TagSupport
{

    // ----------------------------------------------------- Properties 属性


    protected String type = null;
    /**
     * Picks the class suffix, compared case-insensitively: JI gives Ji, OU gives Ou, and TITLE
     * gives Title (LIST rows only); any other value adds no suffix.
     */
    protected String rowType = null;
    /**
     * The style class for this element.
     */
    protected String styleClass = null;

    /**
     * The style attribute for this element.
     */
    protected String style = null;

    /**
     * Used only when type is null.
     */
    protected String height = null;


    public String getHeight() {
        return height;
    }

    public String getRowType() {
        return rowType;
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

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Used only when type is null, and written under the attribute name bordercolor.
     */
    protected String bgColor = null;

    public String getBgColor()
    {
        return bgColor;
    }

    public void setBgColor( String bgColor )
    {
        this.bgColor = bgColor;
    }

    /**
     * Written for every type, including unrecognised ones.
     */
    protected String onClick = null;

    public String getOnClick()
    {
        return onClick;
    }

    public void setOnClick( String onClick )
    {
        this.onClick = onClick;
    }


    //--------------------------------------------------------------

    /**
     * Generate the required opening <tr> element using attributes acquired from the tag attributes.
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
        StringBuffer sb = new StringBuffer("<tr");
        if( type == null )
        {
            sb.append( ( height == null ) ? "" : " height=\"" + height + "\"" );
            sb.append( ( styleClass == null ) ? "" : " class=\"" + styleClass + "\"" );
            sb.append( ( style == null ) ? "" : " style=\"" + style + "\"" );
            // With no type, only attributes that were set appear; if none are set the output is
            // just "<tr" followed by any onclick.
            sb.append( ( bgColor == null ) ? "" : " bordercolor=\"" + bgColor + "\"" );
        }
        else if ( type.toUpperCase().equals( "LIST" ) ) {
            // At most one of the three rowType tests can match. For example, type "list" with
            // rowType "ou" gives class=ListTrOu, and a null or unknown rowType gives plain ListTr;
            // the class value is written without quotes.
            sb.append( " class=ListTr" + ( ( rowType != null && rowType.toUpperCase().equals( "JI" ) ) ? "Ji" : "" ) + ( ( rowType != null && rowType.toUpperCase().equals( "OU" ) ) ? "Ou" : "" ) + ( ( rowType != null && rowType.toUpperCase().equals( "TITLE" ) ) ? "Title" : "" ) );
            // For a non-title LIST row with a style, the hand cursor goes inside that style: style
            // "color:red" with rowType "ji" gives style="color:red; cursor: hand".
            sb.append( ( style == null ) ? "" : " style=\"" + style + ( ( rowType != null && !rowType.toUpperCase().equals( "TITLE" ) ) ? "; cursor: hand" : "" ) + "\"" );
        }
        else if ( type.toUpperCase().equals( "INPUT" ) ) {
            // This branch has no Title suffix, so rowType "title" yields plain InputTr; the same
            // holds for the BUTTON, SEARCH and MEMO branches below.
            sb.append( " class=InputTr" + ( ( rowType != null && rowType.toUpperCase().equals( "JI" ) ) ? "Ji" : "" ) + ( ( rowType != null && rowType.toUpperCase().equals( "OU" ) ) ? "Ou" : "" ) );
            sb.append( ( style == null ) ? "" : " style=\"" + style + "\"" );
        }
        else if ( type.toUpperCase().equals( "BUTTON" ) ) {
            sb.append( " class=ButtonTr" + ( ( rowType != null && rowType.toUpperCase().equals( "JI" ) ) ? "Ji" : "" ) + ( ( rowType != null && rowType.toUpperCase().equals( "OU" ) ) ? "Ou" : "" ) );
            sb.append( ( style == null ) ? "" : " style=\"" + style + "\"" );
        }
        else if ( type.toUpperCase().equals( "SEARCH" ) ) {
            sb.append( " class=SearchTr" + ( ( rowType != null && rowType.toUpperCase().equals( "JI" ) ) ? "Ji" : "" ) + ( ( rowType != null && rowType.toUpperCase().equals( "OU" ) ) ? "Ou" : "" ) );
            sb.append( ( style == null ) ? "" : " style=\"" + style + "\"" );
        }
        else if ( type.toUpperCase().equals( "MEMO" ) ) {
            sb.append( " class=MemoTr" + ( ( rowType != null && rowType.toUpperCase().equals( "JI" ) ) ? "Ji" : "" ) + ( ( rowType != null && rowType.toUpperCase().equals( "OU" ) ) ? "Ou" : "" ) );
            sb.append( ( style == null ) ? "" : " style=\"" + style + "\"" );
        }
        else {
            // An unrecognised type writes no class, style or height; only onclick can follow.
            sb.append( "" );
        }

        sb.append( ( onClick == null ) ? "" : " onclick=\"" + onClick + "\"" );
        sb.append( ( ( ( type != null ) && ( type.toUpperCase().equals( "LIST" ) ) && ( rowType != null ) && ( !rowType.toUpperCase().equals( "TITLE" ) ) ) ? " onmousedown=\"_clickTr( this )\"" + ( ( style == null ) ? " style=\"cursor: hand\"" : "" ) : "" ) );
        sb.append( ">" );
        ResponseUtils.write(pageContext, sb.toString());
        // EVAL_BODY_INCLUDE writes the body cells straight to the output between the opening and
        // closing tags.
        return EVAL_BODY_INCLUDE;

    }


    /**
     * Render the closing </tr> element.
     * @exception JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {
        // The closing tag is written whatever type was used.
        ResponseUtils.write(pageContext, "</tr>");
        return EVAL_PAGE;
    }



}
