/*
 * Builds the HTML framing for generated JSP pages. It produces page heads with script and
 * stylesheet links and onload/onunload hooks, the matching feet, heads and feet for list, input,
 * search, memo and button tables, paging controls and an inline date picker. Setting a style ID
 * loads, by reflection, the AbstractIncludes subclass named in that style's configuration, and
 * most fragment methods hand their work to that object. Most fragments come in two forms: one
 * returns the markup as a String, and the other prints it to a JspWriter, logs any exception and
 * rethrows it. A page is expected to emit a head first, then its tables, then the matching foot
 * that closes body and html. Preview mode lives in a static field of Paras, so it is shared by
 * every instance.
 */
package com.privenex.common.includes;

import com.privenex.common.util.Paras;
import com.privenex.common.util.TurnPageResult;
import com.privenex.page.view.jsp.proxy.GridFormatProxy;

import java.util.List;

import javax.servlet.jsp.JspWriter;

import org.jdom.Element;

/**
 * 说明：HTML JSP的页面通用类。
 */
public class IncludesJSP {
    /**
     * Style key passed to Paras.getStyleContent to look up both the include class name and the CSS
     * path. It changes only through setStyleID, which also reloads includeObj, so the key and the
     * loaded style object stay in step.
     */
    private String styleID = null;

    /**
     * Handed to includeObj during init only. The head builders below use their own literal prefix,
     * not this field, so this value reaches the markup only through the style object. Setting it
     * after the style is loaded has no effect on includeObj until setStyleID runs again.
     */
    private String contextPath = null;

    /**
     * Style-specific renderer created by init. Every constructor goes through setStyleID, and init
     * either assigns this field or throws, so on a successfully constructed instance it is never
     * null and the delegating methods can call it without a check.
     */
    private AbstractIncludes includeObj = null;

    /**
     * 构造函数
     */
    public IncludesJSP() throws Exception {
        // The style is loaded before preview is set, but init does not read the preview flag, so
        // this order does not change which class is loaded.
        setStyleID( "default" );
        // Resets the shared static preview flag to false for every instance, not only this one; a
        // page built after this by any other instance sees non-preview output.
        setPreview(false);
    }

    /**
     * 构造函数
     * @param styleID String 样式ID
     */
    public IncludesJSP( String styleID ) throws Exception {
        // A style ID with no configured class, or with a class that does not extend
        // AbstractIncludes, makes construction fail with an exception, so no half-initialised
        // instance is returned.
        setStyleID( styleID );
        setPreview(false);
    }

    /**
     * Unlike the other constructors, this one never touches the static preview flag, so the
     * instance inherits whatever value the most recent caller set.
     */
    public IncludesJSP( String styleID,String contextPath ) throws Exception {
        // Must run before setStyleID: init copies the context path into the style object, and
        // reversing these two calls would hand it null instead.
        setContextPath(contextPath);
        setStyleID( styleID );
    }

    /**
     *构造函数
     * @param styleID String 样式ID
     * @param isPreview boolean 是否预览
     */
    public IncludesJSP( String styleID, boolean isPreview ) throws Exception {
        // Preview is set before the style loads here; since init ignores the flag, either order
        // gives the same style object.
        setPreview(isPreview);
        setStyleID( styleID );
    }

    /**
     * 设置是否预览状态
     * @param isPreview boolean 是否预览
     */
    public void setPreview( boolean isPreview ){
        // Static assignment: the head builders read Paras.isPreview, so this changes the output
        // for pages built by any instance until another call sets it again.
        Paras.isPreview = isPreview;
    }

    /**
     * 取得当前样式ID号
     * @return String 样式ID号
     */
    public String getStyleID() {
        return this.styleID;
    }

    /**
     * 获取ContextPath
     * @return String ContextPath
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * 设置ContextPath
     * @param contextPath String ContextPath
     */
    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    /**
     * 设置当前样式ID号
     * @param styleID String 样式ID号
     * @throws Exception 出错时
     */
    public void setStyleID( String styleID ) throws Exception {
        // Stored first because init reads it back through getStyleID when looking up the class
        // name and when configuring the new style object.
        this.styleID = styleID;
        // Each call creates a fresh style object and replaces includeObj, so the previous style
        // object is no longer used by this instance.
        init();
    }

    /**
     * 初始化当前样式
     * @throws Exception 出错时
     */
    private void init() throws Exception {
        // 取得当前样式的对应的Include类文件类型
        Class includeClass = Class.forName( Paras.getStyleContent( getStyleID(), Paras.CLASS_PATH ) );
        // 创建该对象
        Object includeObj = includeClass.newInstance();
        // 判断这个Include类文件类型的对不对
        boolean isAbstractIncludes = includeObj instanceof AbstractIncludes;
        // Instantiation has already happened by this point, so the type check only decides whether
        // the object is kept. An unknown class name or a class without an accessible no-argument
        // constructor fails earlier, from Class.forName or newInstance, without the descriptive
        // message below.
        if( isAbstractIncludes ) {
            // 如果对则转换到实际的对象类型上
            this.includeObj = ( AbstractIncludes )includeObj;
            // 初始化这个类的样式ID
            this.includeObj.setStyleID( getStyleID() );
            // Passes the current field value, which is null unless setContextPath ran before
            // setStyleID, as only the two-string constructor ensures.
            this.includeObj.setContextPath(getContextPath());
        }
        else {
            // 如果不对则抛出出错信息
            throw new Exception( getStyleID() + "对应的样式配置中指定的Include类文件类型不对，请确认其是否继承了AbstractIncludes类！" );
        }
    }

    /**
     * 根据参数打印出HTML界面的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param pageTitle 页面的标题，如：个人料理主页
     * @param operationTitle 页面的操作标题，如：我的资料
     * @param isIncludeOnloadEvent 是否需要Onload事件
     * @param onloadEvent String OnloadEvent的事件名，如"myresume.loadData();"
     * @param isIncludeOnunloadEvent 是否需要Onunload事件
     * @param onunloadEvent String OnunloadEvent的事件名，如"myresume.releasePageObject();"
     * @throws Exception 出错时
     */
    public void getHead( JspWriter out,
                         String pageTitle,
                         String operationTitle,
                         boolean isIncludeOnloadEvent,
                         String onloadEvent,
                         boolean isIncludeOnunloadEvent,
                         String onunloadEvent
                        ) throws Exception {
        // The whole head is built as one String before anything is printed, so a failure while
        // building writes nothing to out; the exception is logged to standard error and rethrown
        // to the JSP.
        try {
            out.println( getHead( pageTitle,
                                  operationTitle,
                                  isIncludeOnloadEvent,
                                  onloadEvent,
                                  isIncludeOnunloadEvent,
                                  onunloadEvent
                                ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回界面的前段代码
     * @param pageTitle 页面的标题，如：个人料理主页
     * @param operationTitle 页面的操作标题，如：我的资料
     * @param isIncludeOnloadEvent 是否需要Onload事件
     * @param onloadEvent String OnloadEvent的事件名，如"myresume.loadData();"
     * @param isIncludeOnunloadEvent 是否需要Onunload事件
     * @param onunloadEvent String OnunloadEvent的事件名，如"myresume.releasePageObject();"
     * @return String
     * @throws Exception 出错时
     */
    public String getHead( String pageTitle,
                           String operationTitle,
                           boolean isIncludeOnloadEvent,
                           String onloadEvent,
                           boolean isIncludeOnunloadEvent,
                           String onunloadEvent
                         ) throws Exception {
        // Everything is assembled in memory; the caller decides whether to print it or embed it
        // elsewhere.
        StringBuffer sb = new StringBuffer();
        try {
            // Local variable that shadows the contextPath field: it holds the literal JSP
            // expression text, which becomes a real path only where this output is itself
            // processed as JSP source. Printed straight to a JspWriter, it appears verbatim.
            String contextPath = "<%=_contexPath%>/";
            String jsPath = "includes/js/";

            // Defines the browser variable _contexPath ahead of the html tag: outside preview it
            // is copied from the top window, and in preview it is an empty string.
            if(!Paras.isPreview){
                sb.append("<script>var _contexPath=top._contexPath</script>");
            } else {
                sb.append("<script>var _contexPath=''</script>");
            }
            sb.append( "<html>\n" );

            sb.append( "<head>\n" );

            sb.append( "<meta http-equiv='content-type' content='text/html; charset=GBK'>\n" );
            sb.append( "<meta name='keywords' content='样板集团'>\n" );
            sb.append( "<meta http-equiv='Content-Style-Type' content='text/css'>\n" );
            // 通过样式ID对应到固定的CSS样式文件上
            sb.append( "<link rel='stylesheet' type='text/css' href='" + Paras.getStyleContent( getStyleID(), Paras.CSS_PATH ) + "'>" );

            // Script tags run in document order, so this sequence decides which file's definitions
            // the later ones can rely on.
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"default.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"validation.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"ComboBox/ComboBox.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"AreaSelect/AreaSelect.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"TreeView/TreeView.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"TreeView/CheckboxTreeView.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"tablelist/tablelist2.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"vda/vdaCommmon.js'></script>" ); 
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"table_op.js'></script>" );

            // A null title falls back to a fixed default; an empty string is kept as is and gives
            // an empty title.
            sb.append( "<title>" + ( pageTitle == null ? "样板集团" : pageTitle ) + "</title>\n" );

            sb.append( "<script language='javascript'>\n" );
            sb.append( "<!--\n" );
            // 页面Onload的方法
            sb.append( "function initPageOnload() {\n" );
            // onloadEvent is pasted in as a raw JavaScript statement, so a null value with the
            // flag set emits the text null. When the flag is false the function body is only a
            // return, and the body tag gets no onload attribute, so initPageOnload is defined but
            // never wired up.
            if( isIncludeOnloadEvent )
                sb.append( "        " + onloadEvent + "\n" );
            else
                sb.append( "        return;\n" );
            sb.append( "}\n" );
            // 页面Onunload的方法
            sb.append( "function initPageOnunload() {\n" );
            // In this head only the unload hook is wrapped in try/catch, so an error thrown by
            // onloadEvent reaches the browser uncaught, while one from onunloadEvent is shown in
            // an alert.
            sb.append( "    try {\n" );
            if( isIncludeOnunloadEvent )
                sb.append( "        " + onunloadEvent + "\n" );
            else
                sb.append( "        return;\n" );
            sb.append( "    } catch ( e ) {\n" );
            sb.append( "        alert( e );\n" );
            sb.append( "    }\n" );
            sb.append( "}\n" );
            sb.append( "-->\n" );
            sb.append( "</script>\n" );

            sb.append( "</head>\n" );

            // 页面Onload和Onunload事件的使用
            String onload = isIncludeOnloadEvent ? " onload='initPageOnload()'" : "";
            // Example: isIncludeOnloadEvent true and isIncludeOnunloadEvent false give <body
            // onload='initPageOnload()' style="margin-left: 5px">.
            String onunload = isIncludeOnunloadEvent ? " onunload='initPageOnunload()'" : "";

            sb.append( "<body" + onload + onunload + " style=\"margin-left: 5px\">\n" );

            // The date picker script is written just after the body tag rather than in head.
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"date/WdatePicker.js'></script>\n" );
            // 判断是否传入正确的操作名称
            if( operationTitle != null && operationTitle.length() > 0 ) {
                // Style-specific header markup is added only for a non-empty operation title; null
                // or empty leaves the page with just the generic head built above.
                sb.append( includeObj.getHead( operationTitle ) );
            }
        }
        catch( Exception e ) {
            // Logged and rethrown so the caller still sees the failure; the partly built buffer is
            // dropped and never returned.
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 返回界面的前段代码
     * @param pageTitle 页面的标题，如：个人料理主页
     * @param operationTitle 页面的操作标题，如：我的资料
     * @param isIncludeOnloadEvent 是否需要Onload事件
     * @param onloadEvent String OnloadEvent的事件名，如"myresume.loadData();"
     * @param isIncludeOnunloadEvent 是否需要Onunload事件
     * @param onunloadEvent String OnunloadEvent的事件名，如"myresume.releasePageObject();"
     * @return String
     * @throws Exception 出错时
     */
    public String getJspHead( String pageTitle,
                           String operationTitle,
                           boolean isIncludeOnloadEvent,
                           String onloadEvent,
                           boolean isIncludeOnunloadEvent,
                           String onunloadEvent,
                           boolean isGridTag,
                           Element grid_node
                         ) throws Exception {
        // Same structure as getHead, with two more scripts, a context-prefixed stylesheet,
        // optional Ext grid resources, and a grid-aware choice of header markup at the end.
        StringBuffer sb = new StringBuffer();
        try {
            String contextPath = "<%=_contexPath%>/";
            String jsPath = "includes/js/";
            // Base directory for the Ext library files, which are linked only when isGridTag is
            // true.
            String Ext_Path = "includes/ext/";
            if(!Paras.isPreview){
                sb.append("<script>var _contexPath=top._contexPath</script>");
            } else {
                sb.append("<script>var _contexPath=''</script>");
            }
            sb.append( "<html>\n" );
            sb.append( "<head>\n" );
            sb.append( "<meta http-equiv='content-type' content='text/html; charset=GBK'>\n" );
            sb.append( "<meta name='keywords' content='样板集团'>\n" );
            sb.append( "<meta http-equiv='Content-Style-Type' content='text/css'>\n" );
            // 通过样式ID对应到固定的CSS样式文件上
            sb.append( "<link rel='stylesheet' type='text/css' href='" + contextPath+Paras.getStyleContent( getStyleID(), Paras.CSS_PATH ) + "'>\n" );
            // The stylesheet link above is prefixed with contextPath here, while getHead and
            // getFrameHead link the configured CSS path as is.
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"qswhU2GB.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"workflow/speedKey.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"default.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"validation.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"ComboBox/ComboBox.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"AreaSelect/AreaSelect.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"TreeView/TreeView.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"TreeView/CheckboxTreeView.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"tablelist/tablelist2.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"vda/vdaCommmon.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"table_op.js'></script>\n" );
            // Ext scripts and stylesheets are linked only for grid pages, since getGridHead is the
            // only code in this class that emits Ext.onReady calls.
            if( isGridTag ){
                sb.append( "<script language=javascript src='"+contextPath+Ext_Path+"adapter/ext/ext-base.js'></script>\n" );
                sb.append( "<script language=javascript src='"+contextPath+Ext_Path+"ext-all-debug.js'></script>\n" );
                sb.append( "<link rel='stylesheet' type='text/css' href='"+contextPath+Ext_Path+"resources/css/ext-all.css'>\n" );
                sb.append( "<link rel='stylesheet' type='text/css' href='"+contextPath+Ext_Path+"ExtStart.css'>\n" );
            }

            sb.append( "<title>" + ( pageTitle == null ? "样板集团" : pageTitle ) + "</title>\n" );

            sb.append( "<script language='javascript'>\n" );
            sb.append( "<!--\n" );
            // 页面Onload的方法
            sb.append( "function initPageOnload() {\n" );
            if( isIncludeOnloadEvent )
                sb.append( "        " + onloadEvent + "\n" );
            else
                sb.append( "        return;\n" );
            sb.append( "}\n" );
            // 页面Onunload的方法
            sb.append( "function initPageOnunload() {\n" );
            sb.append( "    try {\n" );
            if( isIncludeOnunloadEvent )
                sb.append( "        " + onunloadEvent + "\n" );
            else
                sb.append( "        return;\n" );
            sb.append( "    } catch ( e ) {\n" );
            sb.append( "        alert( e );\n" );
            sb.append( "    }\n" );
            sb.append( "}\n" );
            sb.append( "-->\n" );
            sb.append( "</script>\n" );

            sb.append( "</head>\n" );

            // 页面Onload和Onunload事件的使用
            String onload = isIncludeOnloadEvent ? " onload='initPageOnload()'" : "";
            String onunload = isIncludeOnunloadEvent ? " onunload='initPageOnunload()'" : "";

            sb.append( "<body" + onload + onunload + " style=\"margin-left: 5px\">\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"date/WdatePicker.js'></script>\n" );

            // Without a grid this ending matches getHead's: style header markup only for a
            // non-empty operation title.
            if( isGridTag == false ){
            	// 判断是否传入正确的操作名称
                if(operationTitle != null && operationTitle.length() > 0)   {
                    sb.append( includeObj.getHead( operationTitle ) );
                }
            }else{ //如果有grid元素
                // With a grid, the Grid_position attribute of grid_node chooses the header. Absent
                // with a non-empty title gives the style header; over gives the style header even
                // for a null or empty title; above gives the generated grid layout instead; any
                // other value, or absent with no title, adds nothing.
                if(isGridTag == true && operationTitle != null && operationTitle.length() > 0 && grid_node.getAttributeValue("Grid_position") == null ){
                	 sb.append( includeObj.getHead( operationTitle ) );
                }else if(isGridTag == true && grid_node.getAttributeValue("Grid_position") != null && grid_node.getAttributeValue("Grid_position").equals("over") ){
                	 sb.append( includeObj.getHead( operationTitle ) );
                }else if(isGridTag == true && grid_node.getAttributeValue("Grid_position") != null && grid_node.getAttributeValue("Grid_position").equals("above") ){
                	 // Only this branch emits the Ext.onReady code and the layout table that
                	 // getGridHead leaves open for the page body.
                	 sb.append(getGridHead(grid_node));
                }         	 
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印出HTML界面的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getFoot( JspWriter out ) throws Exception {
        // Pairs with getHead or getJspHead. The printed text closes body and html, so it must be
        // the last fragment written for the page.
        try {
            out.println( getFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回界面的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // The style's footer is appended first so that it lands inside body, before the
            // closing tags.
            sb.append( includeObj.getFoot() );
            sb.append( "</body>\n" );
            sb.append( "</html>\n" );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // FRAME使用区段
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * 根据参数打印出HTML界面的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param pageTitle 页面的标题，如：个人料理主页
     * @param operationTitle 页面的操作标题，如：我的资料
     * @param isIncludeOnloadEvent 是否需要Onload事件
     * @param onloadEvent String OnloadEvent的事件名，如"myresume.loadData();"
     * @param isIncludeOnunloadEvent 是否需要Onunload事件
     * @param onunloadEvent String OnunloadEvent的事件名，如"myresume.releasePageObject();"
     * @throws Exception 出错时
     */
    public void getFrameHead( JspWriter out,
            String pageTitle,
            String operationTitle,
            boolean isIncludeOnloadEvent,
            String onloadEvent,
            boolean isIncludeOnunloadEvent,
            String onunloadEvent
	       ) throws Exception {
		try {
			// Same print-log-rethrow pattern as getHead, applied to the frame variant.
			out.println( getFrameHead( pageTitle,
			                      operationTitle,
			                      isIncludeOnloadEvent,
			                      onloadEvent,
			                      isIncludeOnunloadEvent,
			                      onunloadEvent
			                    ) );
		}
		catch( Exception e ) {
			e.printStackTrace();
			throw e;
		}
	}
	  
	/**
	 * 返回界面的前段代码
	 * @param pageTitle 页面的标题，如：个人料理主页
	 * @param operationTitle 页面的操作标题，如：我的资料
	 * @param isIncludeOnloadEvent 是否需要Onload事件
	 * @param onloadEvent String OnloadEvent的事件名，如"myresume.loadData();"
	 * @param isIncludeOnunloadEvent 是否需要Onunload事件
	 * @param onunloadEvent String OnunloadEvent的事件名，如"myresume.releasePageObject();"
	 * @return String
	 * @throws Exception 出错时
	 */
    public String getFrameHead( String pageTitle,
                           String operationTitle,
                           boolean isIncludeOnloadEvent,
                           String onloadEvent,
                           boolean isIncludeOnunloadEvent,
                           String onunloadEvent
                         ) throws Exception {
        // Frame variant of getHead. It differs in path handling, script set, hook wrapping and
        // body margin, and it always asks the style object for frame header markup.
        StringBuffer sb = new StringBuffer();
        try {
            String contextPath = "<%=_contexPath%>/";
            // Outside preview the script directory starts with a slash right after the prefix; in
            // preview it is relative, as in the other heads.
            String jsPath = "/includes/js/";
            if(Paras.isPreview) {
                jsPath = "includes/js/";
            }
            // Unlike getHead and getJspHead, no script defining the browser variable _contexPath
            // is written before the html tag.
            sb.append( "<html>\n" );
            sb.append( "<head>\n" );
            sb.append( "<meta http-equiv='content-type' content='text/html; charset=GBK'>\n" );
            sb.append( "<meta name='keywords' content='样板集团'>\n" );
            sb.append( "<meta http-equiv='Content-Style-Type' content='text/css'>\n" );
            // 通过样式ID对应到固定的CSS样式文件上
            sb.append( "<link rel='stylesheet' type='text/css' href='" + Paras.getStyleContent( getStyleID(), Paras.CSS_PATH ) + "'>" );
            // This set links tablelist.js rather than tablelist2.js and omits vdaCommmon.js and
            // table_op.js, so frame pages load a different table script from normal pages.
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"default.js'></script>" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"validation.js'></script>" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"ComboBox/ComboBox.js'></script>\n" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"AreaSelect/AreaSelect.js'></script>" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"TreeView/TreeView.js'></script>" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"TreeView/CheckboxTreeView.js'></script>" );
            sb.append( "<script language=javascript src='"+contextPath+jsPath+"tablelist/tablelist.js'></script>\n" );

            sb.append( "<title>" + ( pageTitle == null ? "样板集团" : pageTitle ) + "</title>\n" );

            sb.append( "<script language='javascript'>\n" );
            sb.append( "<!--\n" );
            // 页面Onload的方法
            sb.append( "function initPageOnload() {\n" );
            // Here both hooks are wrapped in try/catch, so an error from onloadEvent is shown in
            // an alert instead of escaping as it does in getHead.
            sb.append( "    try {\n" );
            if( isIncludeOnloadEvent )
            sb.append( "        " + onloadEvent + "\n" );
            else
            sb.append( "        return;\n" );
            sb.append( "    } catch ( e ) {\n" );
            sb.append( "        alert( e );\n" );
            sb.append( "    }\n" );
            sb.append( "}\n" );
            // 页面Onunload的方法
            sb.append( "function initPageOnunload() {\n" );
            sb.append( "    try {\n" );
            if( isIncludeOnunloadEvent )
            sb.append( "        " + onunloadEvent + "\n" );
            else
            sb.append( "        return;\n" );
            sb.append( "    } catch ( e ) {\n" );
            sb.append( "        alert( e );\n" );
            sb.append( "    }\n" );
            sb.append( "}\n" );
            sb.append( "-->\n" );
            sb.append( "</script>\n" );

            sb.append( "</head>\n" );

            // 页面Onload和Onunload事件的使用
            String onload = isIncludeOnloadEvent ? " onload='initPageOnload()'" : "";
            String onunload = isIncludeOnunloadEvent ? " onunload='initPageOnunload()'" : "";

            // Frame pages get a top margin, whereas the other heads use a left margin.
            sb.append( "<body" + onload + onunload + " style=\"margin-top: 5px\">\n" );

            sb.append( "<script language=javascript src='"+contextPath+jsPath+"date/WdatePicker.js'></script>\n" );
            // Called for every operationTitle, including null or empty, so the style object alone
            // decides what to emit in those cases.
            sb.append( includeObj.getFrameHead( operationTitle ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }  
                 
    /**
	 * 根据参数打印出HTML界面的尾端代码
	 * @param out 与客户端通讯的JspWriter类
	 * @throws Exception 出错时
	 */
    public void getFrameFoot( JspWriter out ) throws Exception {
        try {
            // Closes a page started with getFrameHead; it delegates to the style's frame footer,
            // not the normal one.
            out.println( getFrameFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
	 * 返回界面的尾端代码
	 * @return String
	 * @throws Exception 出错时
	 */
    public String getFrameFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame footer from the style object, then the closing body and html tags, in the same
            // order as getFoot.
            sb.append( includeObj.getFrameFoot() );
            sb.append( "</body>\n" );
            sb.append( "</html>\n" );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }
                         		  
    /**
     * 根据参数打印列表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 列表名称
     * @throws Exception 出错时
     */
    public void getListTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getListTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回列表的前段代码
     * @param tableName 列表名称
     * @return String
     * @throws Exception 出错时
     */
    public String getListTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Pure delegation: the list table head markup comes entirely from the loaded style
            // class, so switching the style ID changes it without touching this class.
            sb.append( includeObj.getListTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印列表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getListTableFoot( JspWriter out ) throws Exception {
        try {
            // Meant to follow getListTableHead; this class keeps no record of which heads were
            // written, so pairing heads with feet is the caller's job.
            out.println( getListTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回列表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getListTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append( includeObj.getListTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }
	  
	//jspu列表开始
	
	/**
     * 根据参数打印列表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 列表名称
     * @throws Exception 出错时
     */
    public void getFrameListTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getFrameListTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回列表的前段代码
     * @param tableName 列表名称
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameListTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame counterpart of getListTableHead; the style object supplies separate markup for
            // frame pages.
            sb.append( includeObj.getFrameListTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印列表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getFrameListTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getFrameListTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回列表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameListTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append( includeObj.getFrameListTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //jspu列表结束

    /**
     * 根据参数打印输入表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 输入表的名称
     * @throws Exception 出错时
     */
    public void getInputTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getInputTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回输入表的前段代码
     * @param tableName 输入表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getInputTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // tableName is passed through unchanged; any handling of it, including a null, is left
            // to the style class.
            sb.append( includeObj.getInputTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印输入表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getInputTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getInputTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回输入表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getInputTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Closes whatever getInputTableHead opened, as rendered by the same style object.
            sb.append( includeObj.getInputTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }
  
    //jsp输入表
  
    /**
     * 根据参数打印输入表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 输入表的名称
     * @throws Exception 出错时
     */
    public void getFrameInputTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getFrameInputTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回输入表的前段代码
     * @param tableName 输入表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameInputTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame counterpart of the input table head, again supplied wholly by the style class.
            sb.append( includeObj.getFrameInputTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印输入表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getFrameInputTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getFrameInputTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回输入表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameInputTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append( includeObj.getFrameInputTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //jsp输入表结束

    /**
     * 根据参数打印查询表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 查询表的名称
     * @throws Exception 出错时
     */
    public void getSearchTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getSearchTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回查询表的前段代码
     * @param tableName 查询表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getSearchTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Search table heads take only a name, so layout and styling come entirely from the
            // style object.
            sb.append( includeObj.getSearchTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印查询表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getSearchTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getSearchTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回查询表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getSearchTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Meant to follow getSearchTableHead on the same page.
            sb.append( includeObj.getSearchTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }
  
    //Jsp查询表开始

    /**
    * 根据参数打印查询表的前段代码
    * @param out 与客户端通讯的JspWriter类
    * @param tableName 查询表的名称
    * @throws Exception 出错时
    */
    public void getFrameSearchTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getFrameSearchTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回查询表的前段代码
     * @param tableName 查询表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameSearchTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame counterpart of the search table head.
            sb.append( includeObj.getFrameSearchTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
    * 根据参数打印查询表的尾端代码
    * @param out 与客户端通讯的JspWriter类
    * @throws Exception 出错时
    */
    public void getFrameSearchTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getFrameSearchTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回查询表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameSearchTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append( includeObj.getFrameSearchTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //Jsp查询表结束

    /**
     * 根据参数打印说明表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 说明表的名称
     * @throws Exception 出错时
     */
    public void getMemoTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getMemoTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回说明表的前段代码
     * @param tableName 说明表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getMemoTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Memo table head from the style object; tableName is forwarded as is.
            sb.append( includeObj.getMemoTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印说明表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getMemoTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getMemoTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回说明表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getMemoTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Meant to follow getMemoTableHead on the same page.
            sb.append( includeObj.getMemoTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }
  
    ///Jsp说明表开始
  
    /**
    * 根据参数打印说明表的前段代码
    * @param out 与客户端通讯的JspWriter类
    * @param tableName 说明表的名称
    * @throws Exception 出错时
    */
    public void getFrameMemoTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getFrameMemoTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回说明表的前段代码
     * @param tableName 说明表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameMemoTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame counterpart of the memo table head.
            sb.append( includeObj.getFrameMemoTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
    * 根据参数打印说明表的尾端代码
    * @param out 与客户端通讯的JspWriter类
    * @throws Exception 出错时
    */
    public void getFrameMemoTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getFrameMemoTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回说明表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameMemoTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append( includeObj.getFrameMemoTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //Jsp说明表结束

    /**
     * 根据参数打印按钮表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 按钮表的名称
     * @throws Exception 出错时
     */
    public void getButtonTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getButtonTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回按钮表的前段代码
     * @param tableName 按钮表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getButtonTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Button table head from the style object; tableName is forwarded as is.
            sb.append( includeObj.getButtonTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印按钮表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getButtonTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getButtonTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回按钮表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getButtonTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Meant to follow getButtonTableHead on the same page.
            sb.append( includeObj.getButtonTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //jsp按钮表开始

    /**
     * 根据参数打印按钮表的前段代码
     * @param out 与客户端通讯的JspWriter类
     * @param tableName 按钮表的名称
     * @throws Exception 出错时
     */
    public void getFrameButtonTableHead( JspWriter out, String tableName ) throws Exception {
        try {
            out.println( getFrameButtonTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回按钮表的前段代码
     * @param tableName 按钮表的名称
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameButtonTableHead( String tableName ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame counterpart of the button table head.
            sb.append( includeObj.getFrameButtonTableHead( tableName ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 根据参数打印按钮表的尾端代码
     * @param out 与客户端通讯的JspWriter类
     * @throws Exception 出错时
     */
    public void getFrameButtonTableFoot( JspWriter out ) throws Exception {
        try {
            out.println( getFrameButtonTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回按钮表的尾端代码
     * @return String
     * @throws Exception 出错时
     */
    public String getFrameButtonTableFoot() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame counterpart of the button table foot, meant to follow getFrameButtonTableHead.
            sb.append( includeObj.getFrameButtonTableFoot() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //jsp按钮表结束

    /**
     * 向上翻页的翻页按钮
     * @param out JspWriter
     * @param result TurnPageResult
     * @throws Exception 出错时
     */
    public void turnPageUp( JspWriter out, TurnPageResult result ) throws Exception {
        try {
            // result carries the paging state that the style object renders; this class neither
            // reads nor checks it.
            out.println( turnPageUp( result ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 向上翻页的翻页按钮
     * @param result TurnPageResult
     * @return String
     * @throws Exception 出错时
     */
    public String turnPageUp( TurnPageResult result ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Paging controls above a list, rendered by the style class from the given result.
            sb.append( includeObj.turnPageUp( result ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 向下翻页的翻页按钮
     * @param out JspWriter
     * @param result TurnPageResult
     * @throws Exception 出错时
     */
    public void turnPageBottom( JspWriter out, TurnPageResult result ) throws Exception {
        try {
            out.println( turnPageBottom( result ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }
  
    /**
     * 向下翻页的翻页按钮
     * @param result TurnPageResult
     * @return String
     * @throws Exception 出错时
     */
    public String turnPageBottom( TurnPageResult result ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // turnPageBottom and frameTurnPageBottom take the same TurnPageResult; only the style
            // method called differs.
            sb.append( includeObj.turnPageBottom( result ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //FRAME下翻页开始

    /**
     * FRAME下重新定义向下翻页的翻页按钮
     * @param out JspWriter
     * @param result TurnPageResult
     * @throws Exception 出错时
     */
    public void frameTurnPageBottom( JspWriter out, TurnPageResult result ) throws Exception {
        try {
            out.println( frameTurnPageBottom( result ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
    * FRAME下重新定义向下翻页的翻页按钮
    * @param result TurnPageResult
    * @return String
    * @throws Exception 出错时
    */
    public String frameTurnPageBottom( TurnPageResult result ) throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // Frame pages use the style's separate frameTurnPageBottom markup.
            sb.append( includeObj.frameTurnPageBottom( result ) );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    //FRAME下翻页结束

    /**
     * 打印某条内容为必须输入的表记
     * @param out JspWriter
     * @throws Exception 出错时
     */
    public void mustInput( JspWriter out ) throws Exception {
        try {
            out.println( mustInput() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 返回某条内容为必须输入的表记
     * @return String
     * @throws Exception 出错时
     */
    public String mustInput() throws Exception {
        StringBuffer sb = new StringBuffer();
        try {
            // The required-field marker comes from the style object, so its look follows the style
            // ID.
            sb.append( includeObj.mustInput() );
        }
        catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * 日期输入框控件
     * @param out JspWriter
     * @param objName 对象名称
     * @param isReadonly 是否只读
     * @param initValue 初始值
     * @throws Exception 出错时
     */
    public void dateSelect( JspWriter out, String objName, boolean isReadonly, String initValue ) throws Exception {
        // Uses print rather than println and has no catch block, so the script is emitted inline
        // with no line break and any exception reaches the caller without being logged here.
        out.print( dateSelect( objName, isReadonly, initValue ) );
    }

    /**
     * Builds one inline script that creates a DateSelect for the field, without using the style
     * object. Example: objName birth, isReadonly false and initValue null give var
     * birth_DateSelect = new DateSelect('birth', false); a non-null initValue is added as a third
     * quoted argument. objName becomes part of a variable name, so it must form a valid JavaScript
     * identifier; neither value is escaped.
     */
    public String dateSelect( String objName, boolean isReadonly, String initValue ) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append( "<script language='javascript'>" );
        sb.append( "var " + objName + "_DateSelect = new DateSelect('" + objName + "'" +  ", " + ( isReadonly?"true":"false" ) + ( initValue == null ? "" : ", '" + initValue + "'" ) + ");" );
        sb.append( "</script>" );
        return sb.toString();
    }

	/**
	 * Builds the Ext grid scripts and layout table for pages whose Grid_position is above. It
	 * scans the tr children of grid_node's table child, keeps rows marked dynamic with
	 * grid_positon above, writes one shared Ext.onReady block holding each kept grid's Ext code,
	 * and then writes a table with one div per grid whose id is the grid's name.
	 */
	private String getGridHead( Element grid_node ) throws Exception
	{
		 StringBuffer sb = new StringBuffer();
		 
		 // grid_node must have a table child; when there is none, JDOM's getChild returns null and
		 // this line throws a NullPointerException.
		 List tr_children = grid_node.getChild( "table" ).getChildren( "tr" ); //只能有表元素才有效
		 int count = tr_children.size();
		 boolean isfilters = false;
		 boolean ishavegrid = false;
		 // Accumulates name<>align;; per grid. For example, grids g1 aligned left and g2 aligned
		 // center give g1<>left;;g2<>center;;, which the layout loop below splits apart again, so
		 // names and alignments must not contain ;; or <>.
		 String grid_name_group = "";
		 for( int i=0;i<count;i++ )
		 {
			 Element grid_child = (Element)tr_children.get( i );
			 // new Boolean(String) yields true only for the text true in any letter case, so a
			 // missing attribute or any other text counts as false.
			 boolean if_grid = new Boolean( grid_child.getAttributeValue( "dynamictag" ) ).booleanValue();
			 String position = grid_child.getAttributeValue( "grid_positon" );
			 // dynamictag is tested first, so only dynamic rows need grid_positon. A dynamic row
			 // without it is skipped.
			 if( if_grid && "above".equals( position ) )
			 {
				 GridFormatProxy grid = new GridFormatProxy( grid_child );
				 // String concatenation turns a null name or alignment into the text null, which
				 // would then appear as the div id or table alignment.
				 grid_name_group = grid_name_group + grid.grid_name + "<>" + grid.grid_align + ";;";
				 // Only the first grid that needs filtering contributes filter_js; filter code
				 // from later filtering grids is not written, although isfilters stays true.
				 if( grid.isFilter )
                 {
                     if( !isfilters )
                     {
                         sb.append( grid.filter_js );
                     }    
                     isfilters = true;
                 }    
                     
				 // The script tag and the Ext.onReady opener are written once, before the first
				 // kept grid's code, so every grid's Ext_Context ends up in the same function.
				 // Whether grid_checkbox_save is declared depends on the first kept grid alone.
				 if( !ishavegrid )
                 {
                     sb.append( "<script>\n" );
                     if( grid.query_sm_define != null ) 
                     {    
                         sb.append( "var grid_checkbox_save = null;\n");                 
                     }    
    				 sb.append( "Ext.onReady(function(){\n" );
                 }
                 ishavegrid = true;
				 sb.append( grid.Ext_Context );
			 }	
		 }
		 // The onReady function and script are closed only if they were opened, so a node with no
		 // matching rows emits no script at all.
		 if( ishavegrid )
         {    
             sb.append( "});\n" );
             sb.append( "</script>\n" );
         }    
         
         // The layout table is written even when no grid qualified; its first row holds the empty
         // cell with id dht, above any grid rows.
         sb.append( "    <table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>\n" );
         sb.append( "    <tr>\n" );
         sb.append( "        <td id=dht>\n" );
         sb.append( "       </td>\n" );
         sb.append( "    </tr>\n" );
		
         // Skipped when no row qualified, which leaves only the dht row before the open content
         // row.
         if( !grid_name_group.equals( "" ) )
         {
        	 // String.split drops the trailing empty piece after the last ;;, so the two-grid
        	 // example yields exactly two entries.
        	 String[] grid_group = grid_name_group.split( ";;" );
        	 for( int i=0;i<grid_group.length;i++ )
        	 {
        		 // Each entry holds one <> separator, giving the name in position 0 and the
        		 // alignment in position 1.
        		 String[] name_align = grid_group[i].split( "<>" );
               	 sb.append( "    <tr>\n" );
                 sb.append( "    <td>\n" );
             	 sb.append( "    <table align='" );
             	 sb.append( name_align[1] );
                 sb.append( "'>\n" );
                 sb.append( "    <tr>\n" );
                 sb.append( "    <td>\n" );
                 sb.append( "    <div id = '" );
                 sb.append( name_align[0] );
                 sb.append( "'>\n" );
                 sb.append( "</div>\n" );
                 sb.append( "    </td>\n" );
                 sb.append( "    </tr>\n" );
                 sb.append( "    </table>\n" );
                 sb.append( "    </td>\n" );
                 sb.append( "    </tr>\n" );
        	 }	 
         }
         // The final row and cell are left open so that page content written after this head lands
         // in the 95% high cell; the closing tags for this table must come later in the page.
         sb.append( "    <tr>\n" );
         sb.append( "        <td height='95%' valign=top align='center'>\n" );
        
 		return sb.toString();
	}

}
