/*
 * Builds the print output for one print template id, either as an XML description (getXmlConfig)
 * or as an HTML page with an embedded cell control and VBScript that opens the template, fills its
 * variables and prints (getPage). Every path first reads the template path and its PRTSQL from
 * PRT_TEMPLET_MAIN, then the variable/value pairs from PRT_COMPARE, and evaluates each value as an
 * expression against the DataPool. PRTSQL decides whether grid lines are printed and, with a
 * caller-supplied condition, whether an update runs and is committed. The instance fields carry
 * state between calls: setInternet must precede getXmlConfig to take effect, and printTableLine is
 * set to true but never reset.
 */
package com.privenex.page.view.voucher;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.ReadProperties;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;
import org.apache.struts.util.ResponseUtils;

public class BuildPrintPage {
    private String voucherid;
    /**
     * Caller-owned buffer; getPage appends the HTML to it and returns the same object, so the
     * caller's buffer is filled even if it ignores the return value.
     */
    private StringBuffer page;
    private DataPool pool;
    /**
     * Path prefixes loaded once per class load by the static block below and prepended to the
     * template path in getXmlConfig only.
     */
    private static String PRINT_PATH = "";
    private static String PRINT_PATH_INTERNET = "";
    /**
     * Read only by getXmlConfig, where it picks PRINT_PATH_INTERNET over PRINT_PATH.
     */
    private boolean isInternet = false;
    /**
     * Switched on when PRTSQL is "true" or an update is run; no code sets it back to false, so a
     * later call on the same instance keeps the grid settings and the rollback behaviour.
     */
    private boolean printTableLine = false;

    static {
        PRINT_PATH = ReadProperties.getString("print_path");
        PRINT_PATH_INTERNET = ReadProperties.getString("print_path_internet");
    }

    /**
     * 生成打印界面的类，这个类将负责套打信息的整形；同时动态根据数据库的配置情况去生成ActiveX所需的<br>
     * HTML
     *
     * @param voucher_templet_id  打印模板的唯一号
     * @param page                保存生成的HTML打印界面
     * @param pool                数据池系统中的数据
     */
    public BuildPrintPage(String voucher_templet_id, StringBuffer page, DataPool pool) {
        this.voucherid = voucher_templet_id;
        this.page = page;
        this.pool = pool;
    }

    /**
     * Unlike getPage, failures are not thrown: the catch returns an XML string carrying the
     * exception message, so callers must inspect the content rather than rely on an exception.
     */
    public String getXmlConfig(String context, String where_sql) throws Exception {
        try {
            String xml = "";
            String config_sql_main = "SELECT PRTPATH,PRTSQL FROM PRT_TEMPLET_MAIN WHERE PRTID=";
            String config_sql_comp = "SELECT PRTVARIABLE,PRTVALUE FROM PRT_COMPARE WHERE PRTID=";
            // The reads use the instance obtained with false; the update branch below asks for a
            // new instance with true before executing anything.
            PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
            PageRoll pageRoll = new PageRoll();
            config_sql_main += this.voucherid;
            pageRoll.setSql(config_sql_main);
            BaseBean[] beans = persistentTool.query(pageRoll);
            if (beans != null && beans.length > 0) {
                // Only the first row of the main query is used; a null PRTPATH or PRTSQL makes
                // toString throw, which ends up in the error XML.
                String templet_abs_file_no = beans[0].get("PRTPATH").toString();
                // Plain concatenation with no separator added, e.g. context "/app" and PRTPATH
                // "/tpl/a.cll" give "/app/tpl/a.cll".
                String templet_abs_file_path = context + templet_abs_file_no;
                String update_sql = beans[0].get("PRTSQL").toString();
                config_sql_comp += this.voucherid;
                pageRoll.setSql(config_sql_comp);
                beans = persistentTool.query(pageRoll);
                if (beans != null && beans.length > 0) {
                    // Three outcomes: PRTSQL equal to "true" in any case only turns grid lines on;
                    // other non-empty PRTSQL runs only when where_sql is non-empty; otherwise
                    // nothing runs and the flag keeps its current value.
                    if (update_sql != null && update_sql.length() > 0) {
                        if (update_sql.equalsIgnoreCase("true")) {
                            this.printTableLine = true;
                        } else if (where_sql != null && where_sql.length() > 0) {
                            this.printTableLine = true;
                            persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
                            // One space joins the two parts, e.g. "UPDATE T SET F=1" and "WHERE
                            // ID=5" become "UPDATE T SET F=1 WHERE ID=5".
                            update_sql = update_sql + " " + where_sql;
                            persistentTool.execute(update_sql);
                            PersistentTool.commit();
                        }
                    }
                    xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>" +
                            "<data retCode='1'";
                    // The chosen prefix is placed directly before the context-relative template
                    // path inside the path attribute.
                    if (isInternet)
                        xml = xml + " path=\"" + PRINT_PATH_INTERNET + templet_abs_file_path + "\"";
                    else
                        xml = xml + " path=\"" + PRINT_PATH + templet_abs_file_path + "\"";
                    xml = xml + ">";
                    for (int i = 0; i < beans.length; i++) {
                        String prtvariable = beans[i].get("PRTVARIABLE").toString();
                        String prtvalue = (String) beans[i].get("PRTVALUE");
                        // A missing pool or an empty PRTVALUE yields an empty value instead of
                        // evaluating; otherwise PRTVALUE is treated as an expression over the
                        // pool's data.
                        if (pool == null || prtvalue == null || prtvalue.length() == 0) {
                            prtvalue = "";
                        } else {
                            //取表达式的值
                            prtvalue = ParseExpression.mathExp(pool, prtvalue);
                        }
                        // ResponseUtils.filter escapes HTML special characters such as quotes and
                        // ampersands, so keys and values cannot break the attribute syntax.
                        xml = xml + "<row key=\"" + ResponseUtils.filter(prtvariable) + "\" value=\"" + ResponseUtils.filter(prtvalue) + "\"/>";
                    }

                    xml = xml + "</data>";
                    return xml;
                } else {
                    throw new Exception("指定模板没有任何数据项,模板编号为:" + this.voucherid);
                }

            } else {
                throw new Exception("指定模板不存在,请求模板编号为:" + this.voucherid);
            }
        } catch (Exception e) {
            // Rollback depends only on the flag, so it also happens in the "true" case where
            // nothing was executed, and when the flag remains from an earlier call.
            if (printTableLine == true) {
                PersistentTool.rollback();
            }
            e.printStackTrace();
            // The message is wrapped in CDATA so markup characters in it do not need escaping.
            return "<?xml version=\"1.0\" encoding=\"GBK\"?>" +
                    "<data retCode='1'><![CDATA[" + e.getMessage() + "]]></data>";
        }
    }

    /**
     * 生成打印界面的接口方法，这个类将负责套打信息的整形；同时动态根据数据库的配置情况去生成ActiveX所需的<br>
     * HTML
     *
     * @param context      web系统的context路径
     * @param where_sql    附加在模板更新sql之后的条件
     * @param datasource   数据源，为ht时使用chdc配置
     * @return             保存生成的HTML打印的内容
     * @exception Exception 打印界面生成出错
     */
    public StringBuffer getPage(String context, String where_sql, String datasource) throws Exception {
        //根据模板号取出打印模板的路径，同时取出用来更新模板的sql
        String config_sql_main = "SELECT PRTPATH,PRTSQL FROM PRT_TEMPLET_MAIN WHERE PRTID=";
        // Same two-query flow as getXmlConfig, but the result is HTML with script appended to
        // page, and errors are rethrown after the optional rollback; datasource only chooses the
        // configuration used for the update.
        String config_sql_comp = "SELECT PRTVARIABLE,PRTVALUE FROM PRT_COMPARE WHERE PRTID=";
        PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
        PageRoll pageRoll = new PageRoll();
        config_sql_main += this.voucherid;
        pageRoll.setSql(config_sql_main);
        try {
            BaseBean[] beans = persistentTool.query(pageRoll);
            if (beans != null && beans.length > 0) {
                String templet_abs_file_no = beans[0].get("PRTPATH").toString();
                String templet_abs_file_path = context + templet_abs_file_no;
                String update_sql = beans[0].get("PRTSQL").toString();
                config_sql_comp += this.voucherid;
                pageRoll.setSql(config_sql_comp);
                beans = persistentTool.query(pageRoll);
                if (beans != null && beans.length > 0) {
                    if (update_sql != null && update_sql.length() > 0) {
                        if (update_sql.equalsIgnoreCase("true")) {
                            this.printTableLine = true;
                        } else if (where_sql != null && where_sql.length() > 0) {
                            this.printTableLine = true;

                            // Only "ht" selects the chdc configuration for the update; any other
                            // value, including the servlet's default "qt", uses the workflow
                            // configuration, and the reads above always use the workflow one.
                            if ("ht".equals(datasource)) {
                                persistentTool = PersistentTool.getInstance("resources/chdc.cfg.xml", true);
                            } else {
                                persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
                            }
                            update_sql = update_sql + " " + where_sql;
                            persistentTool.execute(update_sql);
                            PersistentTool.commit();
                        }
                    }
                    //动态生成显示ActiveX以及装载套打模板的代码
                    //先设定动态显示ActiveX所需要代码
                    appendPageTitle(page, context);

                    //设定js方法
                    page.append("<script language=javascript>");
                    page.append("function getPath(){var url=window.location.href;\n" +
                            "var i=url.indexOf('//')+2;\n" +
                            "var j=url.indexOf('/',i) ;\n" +
                            "return url.substring(0,j);\n};\n" +
                            " function ok(){ \n" +
                            " if(parent.printOk) { parent.printOk();}" +
                            "}\n");
                    page.append("</script>");

                    //主代码
                    page.append("<script id=\"clientEventHandlersVBS\" language=\"vbscript\">\n" +
                            "<!-- \n" +
                            "Sub window_onload\n");
                    page.append("Dcellweb1.Login \"示例单位\",\"\",\"00000000000\",\"0000-0000-0000-0000\"\n");

                    //加载模板
                    page.append("Dcellweb1.LocalizeControl &H804\n");
                    // The template is fetched from the same server as the page: the host part from
                    // getPath followed by the context path and PRTPATH.
                    page.append("num =Dcellweb1.openfile  (getPath()+\"" + templet_abs_file_path + "\",\"\")\n");
                    // Opens a VBScript loop over every variable in the template; for each one its
                    // cell position is read, and the if-lines generated below write the matching
                    // value there, while the closing next is appended after them.
                    page.append("dim name,eType,col,row,col2,row2,sheet\n\n" +
                            "for i=0 to Dcellweb1.GetVarCount-1\n" +
                            "Dcellweb1.EnumVar i,name,eType\n" +
                            "Dcellweb1.GetAreaVar name,col,row,col2,row2,sheet\n");

                    //装载套打数据
                    for (int i = 0; i < beans.length; i++) {
                        String prtvariable = beans[i].get("PRTVARIABLE").toString();
                        String prtvalue = (String) beans[i].get("PRTVALUE");
                        if (pool == null || prtvalue == null || prtvalue.length() == 0) {
                            prtvalue = "";
                        } else {
                            //取表达式的值
                            prtvalue = ParseExpression.mathExp(pool, prtvalue);
                            // Newlines become spaces because each value must stay inside a
                            // single-line VBScript string literal.
                            if (prtvalue.indexOf("\n") >= 0) {
                                prtvalue = prtvalue.replaceAll("\n", " ");
                            }
                        }

                        // Each configured variable adds one if-line; double quotes in the value
                        // are doubled, VBScript's escape inside a string literal, e.g. a"b becomes
                        // a""b.
                        page.append("if name=\"" + prtvariable + "\" then  Dcellweb1.S col,row,sheet,\"" +
                                prtvalue.replaceAll("\"", "\"\"") +
                                "\"\n");
                    }

                    // The grid choice also closes the variable loop, so both branches must start
                    // with next.
                    if (this.printTableLine) {
                        //加网格
                        page.append("next\n" +
                                "Dcellweb1.PrintPara 1,0,0,1\n" +
                                "Dcellweb1.PrintPara1 1,0\n");
                    } else {
                        //无网格
                        page.append("next\n" +
                                "Dcellweb1.PrintPara 0,0,0,0\n" +
                                "Dcellweb1.PrintPara1 0,0\n");
                    }

                    // Prints sheet 0 on the default printer, closes the template and calls the
                    // JavaScript ok to notify the parent frame.
                    page.append("Dcellweb1.PrintSetDefautPrinter\n");
                    page.append("Dcellweb1.PrintSheet 0,0\n" +
                            "Dcellweb1.closefile\n" +
                            "call ok\n" +
                            "End Sub\n" +
                            "-->\n");
                } else {
                    throw new Exception("指定模板没有任何数据项,模板编号为:" + this.voucherid);
                }
            } else {
                throw new Exception("指定模板不存在,请求模板编号为:" + this.voucherid);
            }
        } catch (Exception e) {
            // If expression evaluation fails during the variable loop, page already holds partial
            // HTML when the exception is rethrown.
            if (printTableLine == true) {
                PersistentTool.rollback();
            }
            throw e;
        }
        //附上结束符
        page.append("</script>");
        // The closing script tag is appended only on success, matching the VBScript block opened
        // above.
        return page;
    }


    /**
     * 生成打印界面的接口方法，这个类将负责套打信息的整形；同时动态根据数据库的配置情况去生成ActiveX所需的<br>
     * HTML
     *
     * @param context      web系统的context路径
     * @param where_sql    附加在模板更新sql之后的条件
     * @exception Exception 打印界面生成出错
     */
    public StringBuffer getPage(String context, String where_sql) throws Exception {
        //根据模板号取出打印模板的路径，同时取出用来更新模板的sql
        String config_sql_main = "SELECT PRTPATH,PRTSQL FROM PRT_TEMPLET_MAIN WHERE PRTID=";
        // Identical to the three-argument form except that the update always goes through the
        // workflow configuration.
        String config_sql_comp = "SELECT PRTVARIABLE,PRTVALUE FROM PRT_COMPARE WHERE PRTID=";
        PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
        PageRoll pageRoll = new PageRoll();
        config_sql_main += this.voucherid;
        pageRoll.setSql(config_sql_main);
        try {
            BaseBean[] beans = persistentTool.query(pageRoll);
            if (beans != null && beans.length > 0) {
                String templet_abs_file_no = beans[0].get("PRTPATH").toString();
                String templet_abs_file_path = context + templet_abs_file_no;
                String update_sql = beans[0].get("PRTSQL").toString();

                config_sql_comp += this.voucherid;
                pageRoll.setSql(config_sql_comp);
                beans = persistentTool.query(pageRoll);
                if (beans != null && beans.length > 0) {
                    if (update_sql != null && update_sql.length() > 0) {
                        if (update_sql.equalsIgnoreCase("true")) {
                            this.printTableLine = true;
                        } else if (where_sql != null && where_sql.length() > 0) {
                            this.printTableLine = true;
                            persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
                            update_sql = update_sql + " " + where_sql;
                            persistentTool.execute(update_sql);
                            PersistentTool.commit();
                        }
                    }
                    //动态生成显示ActiveX以及装载套打模板的代码
                    //先设定动态显示ActiveX所需要代码
                    appendPageTitle(page, context);

                    //设定js方法
                    page.append("<script language=javascript>");
                    page.append("function getPath(){var url=window.location.href;\n" +
                            "var i=url.indexOf('//')+2;\n" +
                            "var j=url.indexOf('/',i) ;\n" +
                            "return url.substring(0,j);\n};\n" +
                            " function ok(){ \n" +
                            " if(parent.printOk) { parent.printOk();}" +
                            "}\n");
                    page.append("</script>");

                    //主代码
                    page.append("<script id=\"clientEventHandlersVBS\" language=\"vbscript\">\n" +
                            "<!-- \n" +
                            "Sub window_onload\n");
                    page.append("Dcellweb1.Login \"示例单位\",\"\",\"00000000000\",\"0000-0000-0000-0000\"\n");

                    //加载模板
                    page.append("Dcellweb1.LocalizeControl &H804\n");
                    page.append("num =Dcellweb1.openfile  (getPath()+\"" + templet_abs_file_path + "\",\"\")\n");
                    page.append("dim name,eType,col,row,col2,row2,sheet\n\n" +
                            "for i=0 to Dcellweb1.GetVarCount-1\n" +
                            "Dcellweb1.EnumVar i,name,eType\n" +
                            "Dcellweb1.GetAreaVar name,col,row,col2,row2,sheet\n");

                    //装载套打数据
                    for (int i = 0; i < beans.length; i++) {
                        String prtvariable = beans[i].get("PRTVARIABLE").toString();
                        String prtvalue = (String) beans[i].get("PRTVALUE");

                        if (pool == null || prtvalue == null || prtvalue.length() == 0) {
                            prtvalue = "";
                        } else {
                            //取表达式的值
                            prtvalue = ParseExpression.mathExp(pool, prtvalue);
                            if (prtvalue.indexOf("\n") >= 0) {
                                // As in the three-argument form, line breaks would split the
                                // VBScript string literal, so they are flattened to spaces.
                                prtvalue = prtvalue.replaceAll("\n", " ");
                            }
                        }

                        page.append("if name=\"" + prtvariable + "\" then  Dcellweb1.S col,row,sheet,\"" +
                                prtvalue.replaceAll("\"", "\"\"") +
                                "\"\n");
                    }

                    if (this.printTableLine) {
                        //加网格
                        page.append("next\n" +
                                "Dcellweb1.PrintPara 1,0,0,1\n" +
                                "Dcellweb1.PrintPara1 1,0\n");
                    } else {
                        //无网格
                        page.append("next\n" +
                                "Dcellweb1.PrintPara 0,0,0,0\n" +
                                "Dcellweb1.PrintPara1 0,0\n");
                    }

                    page.append("Dcellweb1.PrintSetDefautPrinter\n");
                    page.append("Dcellweb1.PrintSheet 0,0\n" +
                            "Dcellweb1.closefile\n" +
                            "call ok\n" +
                            "End Sub\n" +
                            "-->\n");
                } else {
                    throw new Exception("指定模板没有任何数据项,模板编号为:" + this.voucherid);
                }
            } else {
                throw new Exception("指定模板不存在,请求模板编号为:" + this.voucherid);
            }
        } catch (Exception e) {
            if (printTableLine == true) {
                PersistentTool.rollback();
            }
            throw e;
        }
        //附上结束符
        page.append("</script>");
        return page;
    }

    /**
     * 设置页面title部分的代码；其中包括打印ActiveX需要的代码
     *
     * @param sb    被修改的StringBuffer
     * @param path  web系统的context路径，打印控件包位于其下
     */
    private void appendPageTitle(StringBuffer sb, String path) {
        // Writes a complete HTML document whose only body content is the cell control object, with
        // its codebase under the given context path; the caller appends the script blocks after
        // it.
        String title = "<html>\n" +
                "<head>\n" +
                "<title></title>\n" +
                "<meta name=\"vs_defaultClientScript\" content=\"VBScript\">\n" +
                "<meta name=\"GENERATOR\" content=\"Microsoft Visual Studio .NET 7.1\">\n" +
                "<meta name=\"vs_targetSchema\" content=\"http://schemas.microsoft.com/intellisense/ie5\">\n" +
                "</head>\n" +
                "<body>\n" +
                "<OBJECT id=\"Dcellweb1\"  codebase=\"/" +
                path +
                "/includes/print/cellweb5.cab\"                        \n " +
                "style=\"WIDTH: 800px; HEIGHT: 600px\" classid=\"clsid:3F166327-8030-4881-8BD2-EA25350E574A\"  \n" +
                " VIEWASTEXT width=\"693\" height=\"29\">                                                       \n" +
                " </OBJECT>                                                       \t\t\t\t\t\t\t\t \n" +
                "</body>\n" +
                "</html>\n";
        sb.append(title);
    }

    /**
     * Affects only getXmlConfig, and only when called before it.
     */
    public void setInternet(boolean isInternet) {
        this.isInternet = isInternet;
    }
}
