package com.privenex.page.view.html;

import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSTrace;
import com.privenex.common.includes.IncludesJSP;
import com.privenex.common.util.Paras;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.StringUtil;
import com.privenex.common.util.TurnPageResult;
import com.privenex.common.util.tablelist.TableList;
import com.privenex.common.util.tablelist.TableListDesc;
import com.privenex.expression.ParseExpression;
import com.privenex.page.util.DataFormatter;
import com.privenex.page.util.ReadSessionKey;
import com.privenex.page.util.Tools;
import com.privenex.page.util.XMLReader;
import com.privenex.page.view.html.proxy.AreaProxy;
import com.privenex.page.view.html.proxy.ButtonProxy;
import com.privenex.page.view.html.proxy.CheckBoxProxy;
import com.privenex.page.view.html.proxy.CtrlProxy;
import com.privenex.page.view.html.proxy.DateProxy;
import com.privenex.page.view.html.proxy.GraphProxy;
import com.privenex.page.view.html.proxy.ImageProxy;
import com.privenex.page.view.html.proxy.MLDProxy;
import com.privenex.page.view.html.proxy.NumberProxy;
import com.privenex.page.view.html.proxy.RadioProxy;
import com.privenex.page.view.html.proxy.SelectProxy;
import com.privenex.page.view.html.proxy.TextAreaProxy;
import com.privenex.page.view.html.proxy.TextProxy;
import com.privenex.page.view.html.proxy.TreeProxy;
import com.privenex.pool.DataPool;
import com.privenex.pool.HtmlTurnPage;
import com.privenex.pool.LoadPool;
import com.privenex.pool.PersistentPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.jdom.Element;
import org.apache.commons.lang.StringEscapeUtils;

public class HtmlModel extends XMLReader {
    /**
     * Key/value store read by every expression, proxy and query in this class; it is replaced by
     * the pruned pool at the end of execForm.
     */
    private DataPool pool = null;
    /**
     * Counts repeating rows written in paged mode; it is only reset by the constructors, so
     * several looping rows in one model share one record_num cap.
     */
    private int total = 0;
    /**
     * Created in execForm before any row is rendered; getPageString depends on it being set, which
     * holds because rows are only rendered from inside execForm.
     */
    private IncludesJSP includes;
    /**
     * Set only when the request carries currentpageno; while it stays null, the pager shows zero
     * counts on page 1 and queries get a null paging object.
     */
    private HtmlTurnPage htmlturnpage;
    /**
     * Proxies keyed by their jdom input element; a looping row reuses the same element for every
     * record, so only the proxy of the last rendered record is kept.
     */
    private Map ctrlProxyList = new HashMap();
    /**
     * Null when the model is built from a plain map, which makes every request-dependent branch
     * (sorting, paging, vdaType) skip.
     */
    HttpServletRequest request = null;
    /**
     * Finished page; stays empty until a form element has been expanded.
     */
    private String html = "";
    UserContext user = null;
    /**
     * Set when an iframes element is expanded.
     */
    boolean isIFrame = false;
    /**
     * Becomes true when a non-looping row marked ispage writes the pager; later looping rows then
     * render a fixed record_num rows instead of running until an empty row, so the pager row must
     * come before the looping row.
     */
    boolean pageshow = false;
    HttpSession session = null;
    JspWriter out = null;
    String contextPath = "";
    /**
     * Accumulates one "name=value&" pair per paras child and is handed to every ButtonProxy.
     */
    String parainfo = "";
    String language = "";
    boolean isPreview = false;
    /**
     * Comma-terminated list of data source keys not marked scope_all, for example "A,B,"; passed
     * to deletePool so those results are dropped once the form is written.
     */
    private String viewName = "";
    /**
     * Set by getCellString when an expression containing # names a pool key that does not exist,
     * meaning the records have run out; setTDContent turns it into an early return and
     * showLoopTdCellText resets it.
     */
    private boolean isBreak = false;
    LoadPool loadpool = new LoadPool();
    /**
     * Page name embedded in the iframe submit URL and in button proxies; it has to be set through
     * setFilename before the form is expanded.
     */
    private String filename = "";

    /**
     * Builds a model with no request, user or session, so only map data is available to
     * expressions; every value must be a String, since each is cast.
     */
    public HtmlModel(HashMap map, String language) {
        this.total = 0;
        this.pool = new DataPool();
        Set keys = map.keySet();
        Iterator iter = keys.iterator();
        String key = "";
        String temp = "";
        while (iter.hasNext()) {
            key = (String) iter.next();
            temp = (String) map.get(key);
            // Null and empty values are both stored as the empty string, so later lookups find the
            // key rather than missing it.
            if (temp == null || temp.length() == 0) {
                this.pool.put(key, "");
            } else {
                this.pool.put(key, temp);
            }
        }
        this.language = language;
    }

    /**
     * Builds a model for one HTTP request: chooses a fresh or stored pool, merges the request data
     * into it, then adds the logged-in user's fields and configured session keys.
     */
    public HtmlModel(ServletRequest req, UserContext user, HttpSession session, JspWriter out) {
        user.writeLog("HtmlModel(ServletRequest req,UserContext user)");
        this.request = (HttpServletRequest) req;
        String delflag = this.request.getParameter("_CLEARDATA");
        // A context path of "/" is turned into "" so that joins such as contextPath + "/iframe"
        // yield "/iframe" rather than "//iframe".
        this.contextPath = this.request.getContextPath().equals("/") ? "" : this.request.getContextPath();
        this.total = 0;
        this.user = user;
        this.session = session;
        this.out = out;
        // _CLEARDATA=true (any case) starts from an empty pool; otherwise the pool saved on the
        // user at the end of the previous execForm is reused.
        if (delflag != null && delflag.length() > 0 && delflag.equalsIgnoreCase("true")) {
            this.pool = new DataPool();
        } else {
            this.pool = (DataPool) user.getAttribute("datapool");
            if (this.pool == null) {
                SSTrace.print("HtmlModel ", "datapool is null!");
                this.pool = new DataPool();
            }
        }
        // Request data is merged only after the pool has been chosen, so it goes into whichever
        // pool this request ends up using.
        this.loadpool.loadDataFromRequest(this.pool, this.request);
        if (user != null) {
            // User fields are stored under underscore-prefixed keys so page expressions can refer
            // to them like any other pool value.
            this.pool.put("_OPERID", user.getOperID());
            this.pool.put("_ROLEID", user.getRoleID());
            this.pool.put("_BRANCHID", user.getOrgID());
            this.pool.put("_OPERNAME", user.getOperName());
            this.pool.put("_BRANCHNAME", user.getOrgName());
            this.pool.put("_ROLENAME", user.getRoleName());
            this.pool.put("_LOGINID", user.getLoginID());
            this.pool.put("_ACCTSYS", user.getAcctSys());
            this.pool.put("_ACCTTYPE", user.getAcctType());
            this.pool.put("_CURRENCY", user.getCurrency());
            this.pool.put("_ACCDATE", user.getAccDate());
            this.pool.put("_TRANDATE", user.gettranDate());
            try {
                // session_key_count gives how many extra keys to copy; for a count of 2, the names
                // stored under session_key_1 and session_key_2 are looked up as user attributes
                // and put into the pool under those same names.
                int countnum = Integer.valueOf(ReadSessionKey.getString("session_key_count")).intValue();
                String temkey = null;
                for (int c = 1; c <= countnum; c++) {
                    temkey = "session_key_" + c;
                    this.pool.put(ReadSessionKey.getString(temkey), user.getAttribute(ReadSessionKey.getString(temkey)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // Language is always "cn" for request-built models, whatever the request carries.
        this.language = "cn";
    }

    @Override
    public void expandElementNode(Element node, Object father) throws SSException, Exception {
        // Tags other than the five listed are ignored; page hands its children to parseChildNodes
        // with no parent object, so nested elements are dispatched here again in document order.
        String tag = node.getName();
        if (tag.equals("page")) {
            parseChildNodes(node, null);
        } else if (tag.equals("iframes")) {
            this.isIFrame = true;
        } else if (tag.equals("paras")) {
            setParaToPool(node);
        } else if (tag.equals("data_source")) {
            execDataSource(node);
        } else if (tag.equals("form")) {
            execForm(node, tag);
        }
    }

    // Sort fields come from the request and end up in SQL and script, so only plain column names are accepted
    private static boolean isSafeSortField(String field) {
        // Requires one or more letters, digits, underscores or dots, so "NAME" and "T.NAME" pass
        // while "NAME desc", "a;b" and the empty string fail.
        return field != null && field.matches("[A-Za-z0-9_.]+");
    }

    /**
     * Writes the whole page into buffer in a fixed order: head, sorting and paging script, the
     * optional script from the first child, the form with one table per child, and the foot; then
     * it stores the result in html and saves the pruned pool on the user.
     */
    private void execForm(Element node, String tag) throws SSException, Exception {
        boolean showsbutton = false;
        String name = node.getAttributeValue("name");
        try {
            String temp = "";
            // The class attribute selects the style set for IncludesJSP; a missing or empty one
            // falls back to "default".
            String cssClass = node.getAttributeValue("class");
            if (cssClass == null || cssClass.length() == 0) {
                this.includes = new IncludesJSP("default", this.isPreview);
            } else {
                this.includes = new IncludesJSP(node.getAttributeValue("class"), this.isPreview);
            }
            String title = node.getAttributeValue("title");
            // A title beginning with "=" is evaluated against the pool, so "=X" shows the value of
            // expression X rather than the literal text.
            if (title != null && title.startsWith("=")) {
                String titleExp = title.substring(1);
                title = ParseExpression.mathExp(this.pool, titleExp);
            }
            // Outside preview mode the head registers vdaOnload() as the page's load call; in
            // preview mode it is written without one.
            if (!Paras.isPreview) {
                if (title != null && title.length() != 0) {
                    this.buffer.append(this.includes.getHead("示例公司", title, true, "vdaOnload();", false, null));
                } else {
                    this.buffer.append(this.includes.getHead("示例公司", "", true, "vdaOnload();", false, null));
                }
            } else if (title != null && title.length() != 0) {
                this.buffer.append(this.includes.getHead("示例公司", title, false, null, false, null));
            } else {
                this.buffer.append(this.includes.getHead("示例公司", "", false, null, false, null));
            }
        } catch (Exception e) {
            SSException se = new SSException();
            se.addDetail("读取style_para.xml文件有错，请检查配置文件的路径!");
            throw se;
        }
        // _IS is escaped for a JavaScript string before it is placed between single quotes, so
        // quotes in the pool value cannot end the string.
        this.buffer.append("<script>var _pn='" + name + "';\n        var _poolSel={'" + "_IS" + "':'" + StringEscapeUtils.escapeJavaScript(String.valueOf(this.pool.get("_IS"))) + "'}\n</script>\n");
        String page = "";
        if (this.request != null) {
            page = this.request.getParameter("$page");
        }
        String action = node.getAttributeValue("action");
        String target = node.getAttributeValue("target");
        if (name == null || name.length() == 0) {
            name = "mainform";
        }
        this.buffer.append("<script language='javascript'>\n");
        this.buffer.append("<!--\n");
        // Clicking a column header adds a hidden _VDASORTFD field and reloads page 1; clicking the
        // column already sorted on adds _VDASORTFD_IS_DESC, so a second click sorts descending and
        // a third, arriving with that flag, returns to ascending.
        this.buffer.append("function sortQueryByVda(name){\n");
        this.buffer.append("document.forms[0].insertAdjacentHTML(\"afterBegin\",\"<INPUT TYPE='hidden' NAME='_VDASORTFD' value='\"+name+\"'>\")\n");
        // The request's sort field is written into the script only after isSafeSortField has
        // accepted it.
        if (this.request != null && this.request.getParameter("_VDASORTFD") != null && isSafeSortField(this.request.getParameter("_VDASORTFD"))) {
            this.buffer.append("   if('" + this.request.getParameter("_VDASORTFD") + "'==name){\n");
            if (this.request.getParameter("_VDASORTFD_IS_DESC") == null) {
                this.buffer.append("document.forms[0].insertAdjacentHTML(\"afterBegin\",\"<INPUT TYPE='hidden' NAME='_VDASORTFD_IS_DESC' value='1'>\")\n");
            }
            this.buffer.append("   }\n");
        }
        this.buffer.append("turnPage(1)\n");
        this.buffer.append("}");
        this.buffer.append("function turnPage(pageno) {\n");
        // turnPage puts the current sort field back onto the form when it is missing, so moving
        // between pages keeps the same order.
        if (this.request != null && this.request.getParameter("_VDASORTFD") != null && isSafeSortField(this.request.getParameter("_VDASORTFD"))) {
            this.buffer.append("if(!" + name + "._VDASORTFD)\n");
            this.buffer.append("    " + name + ".insertAdjacentHTML(\"afterBegin\",\"<INPUT TYPE='hidden' NAME='_VDASORTFD' value='" + this.request.getParameter("_VDASORTFD") + "'>\")\n");
        }
        // The page number replaces any existing one: for location
        // ".../x?$page=a&currentpageno=3&y=1", page 2 submits to ".../x?$page=a&currentpageno=2",
        // which also drops everything after the old currentpageno.
        this.buffer.append(name + ".action=location.href.split('&currentpageno')[0]+'&currentpageno=' + pageno;\n");
        this.buffer.append(name + ".submit();\n");
        this.buffer.append("}\n");
        this.buffer.append("function iframesubmit(num) {\n");
        // Builds contextPath + "/iframe?$page=" + filename + "&iframenum=" + num in the browser
        // and submits it between the _IFrameBegin and _IFrameEnd calls.
        this.buffer.append("var url=\"" + this.contextPath + "/iframe?" + "$page" + "=" + getFilename() + "&iframenum=\"+ num;\n");
        this.buffer.append("if (_IFrameBegin()){\n");
        this.buffer.append("_IFrameSumit(url)\n");
        this.buffer.append("_IFrameEnd()\n");
        this.buffer.append("}\n");
        this.buffer.append("}\n");
        // Wired to the form's onKeyDown, so key code 222 is swallowed while typing in the form.
        this.buffer.append("function b_keydown(){ if(event.keyCode==222) {return false;}}\n");
        this.buffer.append("-->\n");
        this.buffer.append("</script>\n");
        List children = node.getChildren();
        // Only the first child of the form is read as a script holder; its value attribute gets
        // $enter$ turned into newlines and $return$ into carriage returns, and a form with no
        // children throws here.
        for (int w = 0; w < 1; w++) {
            Element scriptE = (Element) children.get(w);
            if (scriptE != null) {
                String scripts = scriptE.getAttributeValue("value");
                if (scripts == null) {
                    scripts = "";
                }
                // An empty script after substitution writes no script block at all.
                String scripts2 = StringUtil.replace(scripts, "$enter$", "\n");
                String scripts3 = StringUtil.replace(scripts2, "$return$", "\r");
                if (scripts3 != null && !scripts3.equals("")) {
                    this.buffer.append("\n<script language=\"javascript\">");
                    this.buffer.append("\n<!--\n");
                    this.buffer.append(scripts3);
                    this.buffer.append("\n-->");
                    this.buffer.append("\n</script>\n");
                }
            }
        }
        this.buffer.append("<fgbz>");
        this.buffer.append(" <form method='post' onKeyDown='return b_keydown()'");
        this.buffer.append(" name=\"" + name + "\"");
        if (target != null && target.length() > 0) {
            this.buffer.append(" target=\"" + target + "\"");
        }
        if (action != null && action.length() > 0) {
            showsbutton = true;
        }
        // The action is made relative to the web application: "save.do" becomes contextPath +
        // "/save.do" and "/save.do" becomes contextPath + "/save.do".
        if (action != null) {
            if (action.startsWith("/")) {
                action = this.contextPath + action;
            } else {
                action = this.contextPath + "/" + action;
            }
        }
        // Every submit first runs _validation on the form, which can cancel it by returning false.
        this.buffer.append(" action=\"" + action + "\"  onsubmit=\"return _validation( this )\">\n");
        this.buffer.append("<input type='hidden' name='_signText'>\n");
        // Every form child, including the first, becomes its own table; th children are rendered
        // by genTHString and tr children by genTRString, which gets the row's position m in the
        // table.
        for (int i = 0; i < children.size(); i++) {
            Element tableE = (Element) children.get(i);
            this.buffer.append("<table border='0' cellspacing='0' cellpadding='3'  style='border-collapse:collapse'>");
            List childs = tableE.getChildren();
            for (int m = 0; m < childs.size(); m++) {
                Element child = (Element) childs.get(m);
                String name2 = child.getName();
                if (name2.equals("th")) {
                    genTHString(child);
                } else if (name2.equals("tr")) {
                    genTRString(child, m);
                }
            }
            this.buffer.append("</table>\n");
        }
        this.buffer.append(" </form>\n");
        try {
            this.buffer.append(this.includes.getFoot());
        } catch (Exception e2) {
            SSException se2 = new SSException();
            se2.addDetail("读取style_para.xml文件有错，请检查配置文件的路径!");
            throw se2;
        }
        // the page head of IncludesJSP is written for generated JSPs: here its <%=_contexPath%> is the context path
        this.html = StringUtil.replace(this.buffer.toString(), "<%=_contexPath%>", this.contextPath);
        this.buffer.delete(0, this.buffer.capacity());
        // View-scoped query results are removed before the pool is saved on the user, so the next
        // request for this user starts with only the remaining keys.
        this.pool = this.loadpool.deletePool(this.pool, this.viewName);
        if (this.user != null) {
            this.user.setAttribute("datapool", this.pool);
        }
    }

    /**
     * Returns "" unless ispage is set; otherwise it fills a TurnPageResult and has includes render
     * the pager, returning "" if that fails.
     */
    private String getPageString(boolean ispage) {
        String page = "";
        if (ispage) {
            TurnPageResult turnPageSet = new TurnPageResult();
            // Without paging state the pager shows zero records, page 1 of 0, page size 0.
            if (this.htmlturnpage == null) {
                turnPageSet.setCounter(0);
                turnPageSet.setCurrentPageNO(1);
                turnPageSet.setMaxPageNO(0);
                turnPageSet.setPageSize(0);
            } else {
                turnPageSet.setCounter(this.htmlturnpage.getCounter());
                // A current page past the last one is clamped and written back to the pool:
                // current 5 with a maximum of 3 shows page 3 and stores "3" under currentpageno.
                if (this.htmlturnpage.getCurrentPageNO() > this.htmlturnpage.getMaxPageNO()) {
                    turnPageSet.setCurrentPageNO(this.htmlturnpage.getMaxPageNO());
                    this.pool.put("currentpageno", String.valueOf(this.htmlturnpage.getMaxPageNO()));
                } else {
                    turnPageSet.setCurrentPageNO(this.htmlturnpage.getCurrentPageNO());
                }
                turnPageSet.setMaxPageNO(this.htmlturnpage.getMaxPageNO());
                turnPageSet.setPageSize(this.htmlturnpage.getPageSize());
            }
            try {
                page = this.includes.turnPageUp(turnPageSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    /**
     * Runs each child query into the pool under its key; paging applies only when the request
     * carries currentpageno, and then only to the first query, while a sort field from the request
     * is spliced into every query.
     */
    private void execDataSource(Element node) throws SSException, Exception {
        boolean blnPage = false;
        if (this.request != null) {
            String strPage = this.request.getParameter("currentpageno");
            if (strPage != null && strPage.length() > 0) {
                SSTrace.print("currentpageno:", strPage);
                this.htmlturnpage = new HtmlTurnPage(strPage);
                blnPage = true;
            }
        }
        String key = "";
        String isext = "";
        String extvalue = "";
        String sql = "";
        String maxrow_str = "";
        String scope_all = "";
        String datasource_name = "";
        List list = node.getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.get(i);
            key = e.getAttributeValue("key");
            isext = e.getAttributeValue("isext");
            maxrow_str = e.getAttributeValue("maxrows");
            scope_all = e.getAttributeValue("scope_all");
            datasource_name = e.getAttributeValue("datasourcename");
            // Boolean.valueOf accepts "true" in any case; anything else, including a missing
            // attribute, leaves the key view-scoped so it is dropped at the end of the form.
            if (scope_all == null || !Boolean.valueOf(scope_all).booleanValue()) {
                this.viewName = this.viewName + key + ",";
            }
            // Missing values fall back to 100 rows and the workflow.cfg.xml data source
            // configuration.
            if (maxrow_str == null || maxrow_str.length() == 0) {
                maxrow_str = "100";
            }
            if (datasource_name == null || datasource_name.length() == 0) {
                datasource_name = "workflow.cfg.xml";
            }
            sql = e.getText();
            // With a valid sort field the SQL is evaluated first (a leading "=" is stripped), then
            // the field goes in front of any existing ordering: "select a from t order by b"
            // sorted on c descending becomes "select a from t order by c desc , b".
            if (this.request != null && this.request.getParameter("_VDASORTFD") != null && isSafeSortField(this.request.getParameter("_VDASORTFD"))) {
                String descFlag = "";
                if (this.request.getParameter("_VDASORTFD_IS_DESC") != null) {
                    descFlag = " desc ";
                }
                if (sql != null && sql.trim().startsWith("=")) {
                    sql = ParseExpression.mathExp(this.pool, sql.trim().substring(1));
                } else {
                    sql = ParseExpression.mathExp(this.pool, sql);
                }
                // The split is case-insensitive and limited to the first "order by", so only one
                // ordering clause is rewritten.
                String[] sqls = sql.split("(?i)order by", 2);
                if (sqls.length > 1) {
                    sql = sqls[0] + "order by " + this.request.getParameter("_VDASORTFD") + descFlag + "," + sqls[1];
                } else {
                    sql = sql + " order by " + this.request.getParameter("_VDASORTFD") + descFlag;
                }
                // The rewritten SQL is wrapped as ="..." so it is passed on in the same expression
                // form as an unsorted query written with a leading "=".
                sql = "=\"" + sql + "\"";
                System.out.println(this.request.getParameter("_VDASORTFD_IS_DESC"));
                System.out.println(sql);
            }
            PersistentPool persistent = new PersistentPool();
            persistent.setHtmlTurnPage(this.htmlturnpage);
            // A horizontally expanded data set needs extvalue; leaving it empty fails the whole
            // page with an SSException.
            if (isext != null && isext.equals("true")) {
                extvalue = e.getAttributeValue("extvalue");
                if (extvalue == null || extvalue.length() == 0) {
                    SSException e2 = new SSException();
                    e2.addDetail("数据集的类型选为横向扩展，则扩展键值不能为空!");
                    throw e2;
                }
                persistent.expandQuery(this.pool, key, sql, extvalue, maxrow_str, datasource_name);
            } else if (!blnPage || i >= 1) {
                persistent.executeQuery(this.pool, key, sql, maxrow_str, false, datasource_name);
            } else {
                persistent.executeQuery(this.pool, key, sql, maxrow_str, true, datasource_name);
            }
        }
    }

    /**
     * Reads each child's text as a pool key and appends "key=value&" to parainfo; with children A
     * and B holding 1 and 2 this adds "A=1&B=2&", and repeated paras elements keep appending.
     */
    private void setParaToPool(Element node) {
        String temp = "";
        String para = "";
        List list = node.getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.get(i);
            para = e.getText();
            temp = this.pool.getString(para);
            this.parainfo = this.parainfo + para + "=" + temp + "&";
        }
    }

    /**
     * Renders one tr definition: an optional TableList block, then either a single fixed row (plus
     * a template row when dynamictag is true) or, when getIsLoop says so, repeating rows through
     * showLoopTdCellText; sn is the row's index within its table.
     */
    private void genTRString(Element child, int sn) throws SSException, Exception {
        boolean isDeleteDynamicTag = false;
        String attri = child.getAttributeValue("dynamictag");
        if (attri != null && attri.equals("true")) {
            isDeleteDynamicTag = true;
        }
        boolean isExt = false;
        String attri_isTableList = child.getAttributeValue("EXT_IsEnable");
        if (attri_isTableList != null && attri_isTableList.equals("true")) {
            isExt = true;
        }
        // TableList writes into the shared buffer, so the current table is closed before it and a
        // new one is opened after it, keeping the list outside the form's table.
        if (isExt) {
            TableListDesc tld = new TableListDesc();
            tld.IsEnable = true;
            Element extElement_TABLE = child.getChild("EXT_LINETAG");
            // The list SQL is evaluated against the pool before use, and each EXT_fdListDic child
            // supplies one field name and description at its own index.
            tld.strSql = ParseExpression.mathExp(this.pool, extElement_TABLE.getChildText("EXT_strSql"));
            tld.name = extElement_TABLE.getAttributeValue("extname");
            tld.ds = extElement_TABLE.getAttributeValue("data_source");
            Element e = extElement_TABLE.getChild("EXT_fdListDic");
            List list = e.getChildren();
            for (int i2 = 0; i2 < list.size(); i2++) {
                Element row = (Element) list.get(i2);
                tld.setFdname(i2, row.getAttributeValue("EXT_fdname"));
                tld.setFdDesc(i2, row.getAttributeValue("EXT_fddesc"));
            }
            TableList tl = new TableList(this.user, tld, this.buffer);
            this.buffer.append("</table>");
            tl.create();
            this.buffer.append("<table>");
        }
        StringBuffer tempbuffer = new StringBuffer();
        List childs = child.getChildren();
        boolean isloop = true;
        isloop = getIsLoop(childs);
        if (!isloop) {
            String isPage = "";
            isPage = child.getAttributeValue("ispage");
            // The pager goes straight into buffer, ahead of this row's cells, as one cell spanning
            // colNum columns, and it sets pageshow for looping rows that follow.
            if (isPage != null && isPage.length() > 0 && isPage.equals("true")) {
                this.pageshow = true;
                this.buffer.append("<tr height=\"" + child.getAttributeValue("height") + "\"><td colspan='" + this.colNum + "'>");
                this.buffer.append(getPageString(isPage.equals("true")));
                this.buffer.append("</td></tr>");
            }
            tempbuffer.append("   <tr height=\"" + child.getAttributeValue("height") + "\"");
            tempbuffer.append(" class=\"" + child.getAttributeValue("class") + "\">\n");
            // i_dynamic_jz records the first column that reports a value or holds an input, and
            // j_dynamic_jz the last column with an input; together they mark the span the template
            // row makes clickable.
            int i_dynamic_jz = -1;
            int j_dynamic_jz = -1;
            for (int i3 = 0; i3 < childs.size(); i3++) {
                Element td3 = (Element) childs.get(i3);
                String tag = td3.getName();
                if (tag.equals("td")) {
                    tempbuffer.append(getTDHeadValue(td3));
                    boolean haveValue = showTdCellText(tempbuffer, td3);
                    if (haveValue && i_dynamic_jz == -1) {
                        i_dynamic_jz = i3;
                    }
                    Element input = td3.getChild("input");
                    if (input != null) {
                        if (isDeleteDynamicTag) {
                            showTdInput(input, 1, tempbuffer, -1);
                            if (i_dynamic_jz == -1) {
                                i_dynamic_jz = i3;
                            }
                            j_dynamic_jz = i3;
                        } else {
                            showTdInput(input, 1, tempbuffer, -1);
                        }
                    } else if (isDeleteDynamicTag && j_dynamic_jz >= 0 && i3 == j_dynamic_jz + 1 && !haveValue) {
                        tempbuffer.append("<input type='checkbox' name='_DELETEDYNAMICBOX_' style='cursor:hand;'>");
                    }
                    tempbuffer.append("</td>\n");
                }
            }
            tempbuffer.append("</tr>\n");
            // The dynamic template row repeats the cells, makes columns i_dynamic_jz..j_dynamic_jz
            // red and clickable for insertDynamicRow, puts the delete button in column
            // j_dynamic_jz + 1, and adds hidden _DMNUM=1 and _FUNBARNUM_ set to this row's index.
            if (isDeleteDynamicTag) {
                tempbuffer.append("   <tr height=\"" + child.getAttributeValue("height") + "\"");
                tempbuffer.append(" class=\"" + child.getAttributeValue("class") + "\">\n");
                for (int i4 = 0; i4 < childs.size(); i4++) {
                    Element td4 = (Element) childs.get(i4);
                    String tag2 = td4.getName();
                    if (tag2.equals("td")) {
                        tempbuffer.append(getTDHeadValue(td4));
                        if (isDeleteDynamicTag && i4 >= i_dynamic_jz && i4 <= j_dynamic_jz) {
                            tempbuffer.append(" style='background-color:red;cursor:hand' ");
                            tempbuffer.append(" onclick='javascript: insertDynamicRow(this);' ");
                        }
                        boolean haveValue2 = showTdCellText(tempbuffer, td4);
                        if (haveValue2) {
                            // Cuts the buffer back from its last newline to the end before the
                            // cell is closed.
                            int pos = tempbuffer.lastIndexOf("\n");
                            tempbuffer.replace(pos, tempbuffer.length(), "");
                        }
                        if (isDeleteDynamicTag && j_dynamic_jz >= 0 && i4 == j_dynamic_jz + 1) {
                            tempbuffer.append("<input type='button' onclick='javascript: deleteDynamicRow();' value='删 除'>");
                        }
                        tempbuffer.append("</td>\n");
                    }
                }
                tempbuffer.append("</tr>\n");
                tempbuffer.append("<input type='hidden' name='_DMNUM' value=1><input type='hidden' name='_FUNBARNUM_' value=" + sn + ">");
            }
        } else {
            showLoopTdCellText(child, tempbuffer);
        }
        // Row HTML is collected in tempbuffer first and appended to the page only once the row is
        // complete.
        this.buffer = this.buffer.append(tempbuffer.toString());
        tempbuffer.delete(0, tempbuffer.capacity());
    }

    /**
     * Writes repeated copies of a row definition, one per record number num starting at 1: with a
     * pager present it writes up to record_num rows, otherwise it continues until a row comes out
     * entirely empty, and that row is discarded.
     */
    private void showLoopTdCellText(Element child, StringBuffer tempbuffer) throws SSException, Exception {
        // record_num comes from the properties file; a missing or non-numeric value throws before
        // anything is written.
        int record_num = Integer.parseInt(ReadProperties.getString("record_num"));
        List list = child.getChildren();
        String showtype = "";
        String showstyle = "";
        String exphref = "";
        String tdvalue = "";
        int num = 1;
        boolean isend = false;
        boolean hasChechkBox = false;
        int idx = 0;
        // Finds whether any cell holds a checkbox input; if so, the other inputs in paged rows are
        // made read-only.
        while (true) {
            if (idx >= child.getChildren().size()) {
                break;
            }
            Element td = (Element) child.getChildren().get(idx);
            Element input2 = td.getChild("input");
            if (input2 == null || input2.getAttributeValue("type") == null || !input2.getAttributeValue("type").equalsIgnoreCase("checkbox")) {
                idx++;
            } else {
                hasChechkBox = true;
                break;
            }
        }
        int i = 0;
        if (this.pageshow) {
            while (num <= record_num) {
                tempbuffer.append("  <tr height=\"" + child.getAttributeValue("height") + "\"");
                if (child.getAttributeValue("ispage").equals("true")) {
                    tempbuffer.append(" plpz='1' ");
                }
                // Rows alternate classes by record number: odd rows get InputTrji and even rows
                // InputTrou.
                if (num % 2 == 0) {
                    tempbuffer.append(" class=\"InputTrou\">\n");
                } else {
                    tempbuffer.append(" class=\"InputTrji\">\n");
                }
                for (int i2 = 0; i2 < list.size(); i2++) {
                    Element td2 = (Element) list.get(i2);
                    String tag = td2.getName();
                    if (tag.equals("td")) {
                        tempbuffer.append(getTDHeadValue(td2));
                        String exp = td2.getAttributeValue("hiddenExp");
                        // In hiddenExp containing #, the record number is filled in before the
                        // expression is tested, so a cell can be hidden for particular records.
                        if (exp != null && exp.indexOf("#") >= 0) {
                            exp = StringUtil.replaceString(exp, num);
                        }
                        boolean isdisplay = ParseExpression.logicExp(this.pool, exp);
                        List childs = td2.getChildren();
                        int j2 = 0;
                        while (true) {
                            if (j2 >= childs.size()) {
                                break;
                            }
                            Element child2 = (Element) childs.get(j2);
                            String tag2 = child2.getName();
                            if (tag2.equals("style")) {
                                tempbuffer.append("\n     style=\"");
                                getStyle(child2, tempbuffer);
                                tempbuffer.append("\">\n");
                            }
                            // A hidden cell gets a one-point blank instead of its value, and the
                            // loop stops so no further children of that cell are read.
                            if (isdisplay) {
                                tempbuffer.append("<font style='font-size:1pt;'>&nbsp;</font>");
                                break;
                            } else if (tag2.equals("value") && setTDContent(tempbuffer, num, child2, false)) {
                                num = record_num + 1;
                                tempbuffer.delete(0, tempbuffer.capacity());
                                this.isBreak = false;
                                return;
                            } else {
                                j2++;
                            }
                        }
                        Element e = td2.getChild("input");
                        if (e != null) {
                            // In paged rows a checkbox input gets an onClick handler for
                            // _clkPLChk(); other inputs become read-only when the row has a
                            // checkbox, otherwise they get the plbz marker.
                            if (child.getAttributeValue("ispage").equals("true")) {
                                if (e.getAttributeValue("type").equals("checkbox")) {
                                    Element event = new Element("event");
                                    event.setAttribute("eventType", "onClick");
                                    event.setAttribute("eventScript", "_clkPLChk()");
                                    e.addContent(event);
                                } else if (hasChechkBox) {
                                    e.setAttribute("readOnlyExp", "1==1");
                                } else {
                                    e.setAttribute("plbz", "1");
                                }
                            }
                            showTdInput(e, num, tempbuffer, -1);
                        }
                        tempbuffer.append("</td>\n");
                    }
                }
                tempbuffer.append("</tr>\n");
                this.buffer.append(tempbuffer.toString());
                tempbuffer.delete(0, tempbuffer.capacity());
                this.total++;
                // total is shared by every looping row of the model, so once record_num rows have
                // been written in paged mode no further rows are added.
                if (this.total >= record_num) {
                    return;
                }
                num++;
            }
            return;
        }
        // Without a pager the number of rows is not fixed in advance: isSpace tracks whether the
        // current cell came out empty and isend whether every cell so far did.
        boolean isSpace = false;
        do {
            isend = true;
            tempbuffer.append(" <tr height=\"" + child.getAttributeValue("height") + "\"");
            if ("true".equals(child.getAttributeValue("ispage"))) {
                tempbuffer.append(" plbz='1' ");
            }
            if (num % 2 == 0) {
                tempbuffer.append(" class=\"InputTrou\">\n");
            } else {
                tempbuffer.append(" class=\"InputTrji\">\n");
            }
            for (i = 0; i < list.size(); i++) {
                Element td3 = (Element) list.get(i);
                String tag3 = td3.getName();
                if (tag3.equals("td")) {
                    tempbuffer.append(getTDHeadValue(td3));
                    String exp2 = td3.getAttributeValue("hiddenExp");
                    // Here # is filled in only when it is not the first character of the
                    // expression.
                    if (exp2 != null && exp2.indexOf("#") > 0) {
                        exp2 = StringUtil.replaceString(exp2.trim(), num);
                    }
                    boolean isdisplay2 = ParseExpression.logicExp(this.pool, exp2);
                    // A cell counts as empty unless a #-indexed value resolves, so cells with
                    // literal text, only an input or no value never keep the repetition going on
                    // their own.
                    isSpace = true;
                    List childs2 = td3.getChildren();
                    int j3 = 0;
                    while (true) {
                        if (j3 >= childs2.size()) {
                            break;
                        }
                        Element child3 = (Element) childs2.get(j3);
                        String tag4 = child3.getName();
                        if (tag4.equals("style")) {
                            tempbuffer.append("\n     style=\"");
                            getStyle(child3, tempbuffer);
                            tempbuffer.append("\">\n");
                        }
                        if (isdisplay2) {
                            tempbuffer.append("<font style='font-size:1pt;'>&nbsp;</font>");
                            break;
                        }
                        if (tag4.equals("value")) {
                            tdvalue = child3.getText();
                            showstyle = child3.getAttributeValue("showstyle");
                            showtype = child3.getAttributeValue("showtype");
                            if (tdvalue != null && tdvalue.length() != 0) {
                                if (tdvalue.startsWith("=")) {
                                    tdvalue = tdvalue.substring(1);
                                    if (tdvalue.indexOf("#") > 0) {
                                        tdvalue = StringUtil.replaceString(tdvalue.trim(), num);
                                        String tempvalue = ParseExpression.mathExp(this.pool, tdvalue);
                                        // An indexed value that evaluates to "" and is not itself
                                        // a pool key marks the cell empty; a key holding "" still
                                        // counts as filled.
                                        if (tempvalue.length() == 0 && !this.pool.containsKey(tdvalue)) {
                                            isSpace = true;
                                            tempbuffer.append("<font style='font-size:1pt;'>&nbsp;</font>");
                                            break;
                                        }
                                        isSpace = false;
                                        tdvalue = tempvalue;
                                        // Formatting applies only when showstyle is set and the
                                        // value is non-empty; showtype must then be numeric or
                                        // Integer.valueOf throws.
                                        if (showstyle != null && showstyle.length() > 0 && tdvalue.length() > 0) {
                                            tdvalue = DataFormatter.format(Integer.valueOf(showtype), tdvalue, showstyle);
                                        }
                                    }
                                }
                                String href = child3.getAttributeValue("href");
                                String hrefexp = child3.getAttributeValue("exp");
                                tempbuffer = genHrefBuffer(tempbuffer, href, hrefexp, false, num, tdvalue);
                            } else {
                                isSpace = true;
                                tempbuffer.append("<font style='font-size:1pt;'>&nbsp;</font>\n");
                            }
                        }
                        j3++;
                    }
                    Element input = td3.getChild("input");
                    if (input != null) {
                        if ("true".equals(child.getAttributeValue("ispage"))) {
                            if (input.getAttributeValue("type").equals("checkbox")) {
                                Element event2 = new Element("event");
                                event2.setAttribute("eventType", "onClick");
                                event2.setAttribute("eventScript", "_clkPLChk()");
                                input.addContent(event2);
                            } else if (hasChechkBox) {
                                input.setAttribute("readOnlyExp", "1==1");
                            } else {
                                input.setAttribute("plbz", "1");
                            }
                        }
                        showTdInput(input, num, tempbuffer, -1);
                    }
                    tempbuffer.append("</td>\n");
                }
                isend = isend && isSpace;
            }
            System.out.println("isend=" + isend);
            tempbuffer.append("</tr>\n");
            // A row whose cells are all empty is discarded and ends the loop; any other row is
            // appended to the page and the next record number is tried.
            if (isend) {
                tempbuffer.delete(0, tempbuffer.capacity());
                return;
            } else {
                this.buffer.append(tempbuffer.toString());
                tempbuffer.delete(0, tempbuffer.capacity());
                num++;
            }
        } while (!isend);
    }

    /**
     * Renders one input control for record num: its value expression is evaluated first, the
     * request's vdaType is copied onto the element as _vdaType, and a fresh proxy is built, stored
     * and asked for its HTML.
     */
    private void showTdInput(Element element, int num, StringBuffer tempbuffer, int sn) throws SSException, Exception {
        String value = getCtrlValue(element, num);
        if (this.request != null && this.request.getParameter("vdaType") != null) {
            element.setAttribute("_vdaType", this.request.getParameter("vdaType"));
        }
        CtrlProxy proxy = (CtrlProxy) this.ctrlProxyList.get(element);
        proxy = createCtrlProxy(element, num, sn);
        this.ctrlProxyList.put(element, proxy);
        tempbuffer.append(proxy.getScript(value));
    }

    /**
     * A missing value attribute becomes "", which has no leading "=" and is passed through
     * unchanged.
     */
    private String getCtrlValue(Element element, int num) throws SSException {
        return getCellString(getAttributeValue(element, "value"), num);
    }

    /**
     * Types are matched without regard to case; a missing, blank or unknown type is rendered as a
     * text input, button and image proxies also get the record number and context path, and the
     * graph proxy gets the session and writer in place of the row index.
     */
    private CtrlProxy createCtrlProxy(Element input, int num, int sn) throws SSException, Exception {
        String type = input.getAttributeValue("type");
        if (type == null || "".equals(type.trim())) {
            type = "text";
        }
        if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("hidden") || type.equalsIgnoreCase("password")) {
            return new TextProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("button")) {
            return new ButtonProxy(input, this.pool, num, getFilename(), this.parainfo, this.contextPath, sn);
        }
        if (type.equalsIgnoreCase("select")) {
            return new SelectProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("radio")) {
            return new RadioProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("checkbox")) {
            return new CheckBoxProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("textarea")) {
            return new TextAreaProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("date")) {
            return new DateProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("area")) {
            return new AreaProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("mld")) {
            return new MLDProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("image")) {
            return new ImageProxy(input, this.pool, num, this.contextPath, sn);
        }
        if (type.equalsIgnoreCase("number")) {
            return new NumberProxy(input, this.pool, sn);
        }
        if (type.equalsIgnoreCase("graph")) {
            return new GraphProxy(input, this.pool, this.session, this.out);
        }
        if (type.equalsIgnoreCase("tree")) {
            return new TreeProxy(input, this.pool, sn);
        }
        return new TextProxy(input, this.pool, sn);
    }

    /**
     * Missing attributes are written as the text "null"; the tag is left without its closing
     * bracket so a following style child can add its style attribute and the ">".
     */
    private String getTDHeadValue(Element child) {
        return "    <td name=\"" + child.getAttributeValue("name") + "\"" + " colspan=\"" + child.getAttributeValue("colspan") + "\"" + " rowspan=\"" + child.getAttributeValue("rowspan") + "\"" + " align=\"" + getAlign(child.getAttributeValue("align")) + "\"";
    }

    /**
     * Writes one cell value: empty text gives a one-point blank, "=" values go through
     * getCellString (the formatting variant when showstyle is set), and literal text is formatted
     * only when showstyle is set.
     */
    private boolean setTDContent(StringBuffer tempbuffer, int num, Element child, boolean isSingle) throws SSException {
        boolean isbreak = false;
        String href = child.getAttributeValue("href");
        String exphref = child.getAttributeValue("exp");
        String showstyle = child.getAttributeValue("showstyle");
        String showtype = child.getAttributeValue("showtype");
        String tdvalue = child.getText();
        if (tdvalue == null || tdvalue.length() == 0) {
            tempbuffer.append("<font style='font-size:1pt;'>&nbsp;</font>\n");
        } else {
            if (tdvalue.startsWith("=")) {
                if (showstyle == null || showstyle.length() == 0) {
                    tdvalue = getCellString(tdvalue.trim(), num);
                } else {
                    tdvalue = getCellString(tdvalue.trim(), num, showtype, showstyle);
                }
                // The method returns true only for looping rows (isSingle false) whose #-indexed
                // value found no pool key; the caller treats that as the end of the records.
                if (!isSingle && this.isBreak) {
                    return true;
                }
            } else if (showstyle != null && showstyle.length() > 0) {
                tdvalue = DataFormatter.format(Integer.valueOf(showtype), tdvalue, showstyle);
            }
            tempbuffer = genHrefBuffer(tempbuffer, href, exphref, isSingle, num, tdvalue);
        }
        return isbreak;
    }

    /**
     * Appends the value bare when there is no href; otherwise it builds the link and shows it only
     * when exp is empty or true, falling back to plain text.
     */
    private StringBuffer genHrefBuffer(StringBuffer tempbuffer, String href, String exphref, boolean isSingle, int num, String valueHerf) throws SSException {
        if (href == null || href.length() == 0) {
            tempbuffer.append(valueHerf);
        } else {
            // For looping rows the record number is filled into both href and exp before they are
            // resolved.
            if (!isSingle) {
                href = StringUtil.replaceString(href.trim(), num);
                exphref = StringUtil.replaceString(exphref, num);
            }
            String href2 = pareHREF(href.trim());
            SSTrace.print("HtmlModel getHrefBuffer!href:", href2);
            if (exphref == null || exphref == "" || exphref.length() == 0) {
                tempbuffer.append("     <a href=\"" + href2 + "\">" + valueHerf + "</a>\n");
            } else if (ParseExpression.logicExp(this.pool, exphref.trim())) {
                tempbuffer.append("     <a href=\"" + href2 + "\">" + valueHerf + "</a>\n");
            } else {
                tempbuffer.append("     " + valueHerf + "\n");
            }
        }
        return tempbuffer;
    }

    /**
     * Writes the style and value children of a single-row cell; when hiddenExp is true every child
     * is replaced by a one-point blank, though style children are still written first.
     */
    private boolean showTdCellText(StringBuffer tempbuffer, Element child) throws SSException {
        boolean haveValue = false;
        String tag = "";
        String hiddenExp = child.getAttributeValue("hiddenExp");
        boolean isdisplay = ParseExpression.logicExp(this.pool, hiddenExp);
        List childs = child.getChildren();
        for (int j = 0; j < childs.size(); j++) {
            Element child2 = (Element) childs.get(j);
            String tag2 = child2.getName();
            if (tag2.equals("style")) {
                tempbuffer.append("\n      style=\"");
                getStyle(child2, tempbuffer);
                tempbuffer.append("\">\n");
            }
            if (!isdisplay) {
                if (tag2.equals("value")) {
                    haveValue = setTDContent(tempbuffer, 1, child2, true);
                }
            } else {
                tempbuffer.append("<font style='font-size:1pt;'>&nbsp;</font>");
            }
        }
        return haveValue;
    }

    /**
     * Resolves an href expression to a URL: javascript links are returned unchanged, hrefs without
     * ".vda" are only prefixed with the context path, and ".vda" pages are routed through
     * common.jsp with their query joined by "&".
     */
    public String pareHREF(String href) throws SSException {
        String temp = "/common.jsp?$page=";
        String href2 = ParseExpression.mathExp(this.pool, href);
        if (href2.startsWith("javascript")) {
            return href2;
        }
        int mark = href2.indexOf("?");
        if (href2.indexOf(".vda") < 0) {
            temp = href2;
        } else if (mark < 0) {
            if (href2.startsWith("\"")) {
                href2 = href2.substring(1);
            }
            temp = temp + href2;
        } else if (href2.startsWith("\"")) {
            // the leading quote is dropped, so the '?' now sits at mark - 1
            String hrefstr = href2.substring(1);
            // The '?' becomes '&' so the page's own parameters follow $page: "a.vda?x=1" becomes
            // "/common.jsp?$page=a.vda&x=1".
            temp = temp + hrefstr.substring(0, mark - 1) + "&" + hrefstr.substring(mark);
        } else {
            temp = temp + href2.substring(0, mark) + "&" + href2.substring(mark + 1);
        }
        return this.contextPath + temp;
    }

    /**
     * Appends one CSS declaration per non-empty style attribute: colors are converted to hex,
     * border styles and text-align are numeric codes mapped to keywords, font-size gets "pt"
     * appended, and the other values are copied as given.
     */
    private void getStyle(Element child, StringBuffer tempbuffer) {
        if (child.getAttributeValue("text-align") != null && child.getAttributeValue("text-align").length() > 0) {
            tempbuffer.append("text-align:" + getAlign(child.getAttributeValue("text-align")) + ";");
        }
        if (child.getAttributeValue("background-color") != null && child.getAttributeValue("background-color").length() > 0) {
            tempbuffer.append("background-color:" + Tools.getHexFromColorRGB(child.getAttributeValue("background-color")) + ";");
        }
        if (child.getAttributeValue("border-bottom-color") != null && child.getAttributeValue("border-bottom-color").length() > 0) {
            tempbuffer.append("border-bottom-color:" + Tools.getHexFromColorRGB(child.getAttributeValue("border-bottom-color")) + ";");
        }
        if (child.getAttributeValue("border-bottom-style") != null && child.getAttributeValue("border-bottom-style").length() > 0) {
            tempbuffer.append("border-bottom-style:" + getBorderStyle(child.getAttributeValue("border-bottom-style")) + ";");
        }
        if (child.getAttributeValue("border-bottom-width") != null && child.getAttributeValue("border-bottom-width").length() > 0) {
            tempbuffer.append("border-bottom-width:" + child.getAttributeValue("border-bottom-width") + ";");
        }
        if (child.getAttributeValue("border-left-color") != null && child.getAttributeValue("border-left-color").length() > 0) {
            tempbuffer.append("border-left-color:" + Tools.getHexFromColorRGB(child.getAttributeValue("border-left-color")) + ";");
        }
        if (child.getAttributeValue("border-left-style") != null && child.getAttributeValue("border-left-style").length() > 0) {
            tempbuffer.append("border-left-style:" + getBorderStyle(child.getAttributeValue("border-left-style")) + ";");
        }
        if (child.getAttributeValue("border-left-width") != null && child.getAttributeValue("border-left-width").length() > 0) {
            tempbuffer.append("border-left-width:" + child.getAttributeValue("border-left-width") + ";");
        }
        if (child.getAttributeValue("border-right-color") != null && child.getAttributeValue("border-right-color").length() > 0) {
            tempbuffer.append("border-right-color:" + Tools.getHexFromColorRGB(child.getAttributeValue("border-right-color")) + ";");
        }
        if (child.getAttributeValue("border-right-style") != null && child.getAttributeValue("border-right-style").length() > 0) {
            tempbuffer.append("border-right-style:" + getBorderStyle(child.getAttributeValue("border-right-style")) + ";");
        }
        if (child.getAttributeValue("border-right-width") != null && child.getAttributeValue("border-right-width").length() > 0) {
            tempbuffer.append("border-right-width:" + child.getAttributeValue("border-right-width") + ";");
        }
        if (child.getAttributeValue("border-top-color") != null && child.getAttributeValue("border-top-color").length() > 0) {
            tempbuffer.append("border-top-color:" + Tools.getHexFromColorRGB(child.getAttributeValue("border-top-color")) + ";");
        }
        if (child.getAttributeValue("border-top-style") != null && child.getAttributeValue("border-top-style").length() > 0) {
            tempbuffer.append("border-top-style:" + getBorderStyle(child.getAttributeValue("border-top-style")) + ";");
        }
        if (child.getAttributeValue("border-top-width") != null && child.getAttributeValue("border-top-width").length() > 0) {
            tempbuffer.append("border-top-width:" + child.getAttributeValue("border-top-width") + ";");
        }
        if (child.getAttributeValue("font-weight") != null && child.getAttributeValue("font-weight").length() > 0) {
            tempbuffer.append("font-weight:" + child.getAttributeValue("font-weight") + ";");
        }
        if (child.getAttributeValue("color") != null && child.getAttributeValue("color").length() > 0) {
            tempbuffer.append("color:" + Tools.getHexFromColorRGB(child.getAttributeValue("color")) + ";");
        }
        if (child.getAttributeValue("font-family") != null && child.getAttributeValue("font-family").length() > 0) {
            tempbuffer.append("font-family:" + child.getAttributeValue("font-family") + ";");
        }
        if (child.getAttributeValue("font-style") != null && child.getAttributeValue("font-style").length() > 0) {
            tempbuffer.append("font-style:" + child.getAttributeValue("font-style") + ";");
        }
        if (child.getAttributeValue("font-size") != null && child.getAttributeValue("font-size").length() > 0) {
            tempbuffer.append("font-size:" + child.getAttributeValue("font-size") + "pt;");
        }
        if (child.getAttributeValue("text-decoration") != null && child.getAttributeValue("text-decoration").length() > 0) {
            tempbuffer.append("text-decoration:" + child.getAttributeValue("text-decoration") + ";");
        }
    }

    /**
     * Maps codes 1 to 4 to none, dashed, dotted and solid; any other number gives "", and
     * non-numeric text throws NumberFormatException, since nothing here catches it.
     */
    private String getBorderStyle(String value) {
        int temp = Integer.parseInt(value);
        String boderstyle = "";
        if (temp == 1) {
            boderstyle = "none";
        } else if (temp == 2) {
            boderstyle = "dashed";
        } else if (temp == 3) {
            boderstyle = "dotted";
        } else if (temp == 4) {
            boderstyle = "solid";
        }
        return boderstyle;
    }

    /**
     * Maps 0, 1 and 2 to left, center and right; null or non-numeric input parses as 0 and gives
     * left, while any other number gives "".
     */
    private String getAlign(String align) {
        int value = 0;
        try {
            value = Integer.parseInt(align);
        } catch (NumberFormatException e) {
        }
        String temp = "";
        switch (value) {
            case 0:
                temp = "left";
                break;
            case 1:
                temp = "center";
                break;
            case 2:
                temp = "right";
                break;
        }
        return temp;
    }

    /**
     * Exposes the live pool itself, so changes made by the caller affect later rendering.
     */
    public Map getHashSql() {
        return this.pool;
    }

    /**
     * Empty until a form element has been expanded.
     */
    public String getHtml() {
        return this.html;
    }

    private String getAttributeValue(Element element, String attr) {
        String attrValue = element.getAttributeValue(attr);
        return attrValue == null ? "" : attrValue;
    }

    /**
     * Formatting variant of getCellString: text without a leading "=" is returned as it is, a
     * #-indexed key missing from the pool sets isBreak and gives "", and otherwise the evaluated
     * value is formatted with showtype, which must be numeric.
     */
    private String getCellString(String exp, int num, String showtype, String showstyle) throws SSException {
        SSTrace.in("HtmlModel getCellString(String exp,int num,String showtype,String showstyle) exp:=", exp);
        String temp = exp;
        if (!exp.startsWith("=")) {
            return temp;
        }
        String exp2 = exp.substring(1);
        if (exp2.indexOf("#") > 0) {
            String exp3 = StringUtil.replaceString(exp2.trim(), num);
            if (!this.pool.containsKey(exp3)) {
                this.isBreak = true;
                return "";
            }
            exp2 = exp3;
        }
        // A null result is shown as "" rather than formatted.
        Object obj = ParseExpression.mathExp(this.pool, exp2);
        if (obj == null) {
            temp = "";
        } else {
            temp = DataFormatter.format(Integer.valueOf(showtype), obj, showstyle);
        }
        SSTrace.out("HtmlModel getCellString exp:=", temp);
        return temp;
    }

    /**
     * Evaluates a "=" cell expression, filling in the record number when it contains #; text
     * without "=" is returned as it is.
     */
    private String getCellString(String exp, int num) throws SSException {
        SSTrace.in("HtmlModel getCellString(String exp,int num) exp:=", exp);
        String temp = exp;
        if (!exp.startsWith("=")) {
            return temp;
        }
        String exp2 = exp.substring(1);
        if (exp2.indexOf("#") > 0) {
            String exp3 = StringUtil.replaceString(exp2.trim(), num);
            temp = ParseExpression.mathExp(this.pool, exp3);
            // An empty result ends the records only when the filled-in expression has no
            // parentheses and is not a pool key, so a function call such as f(A_#) that yields ""
            // does not stop the repetition.
            if (temp.length() == 0 && exp3.indexOf("(") == -1 && exp3.indexOf(")") == -1 && !this.pool.containsKey(exp3)) {
                this.isBreak = true;
                return "";
            }
            exp2 = exp3;
        } else {
            temp = ParseExpression.mathExp(this.pool, exp2);
        }
        SSTrace.out("HtmlModel getCellString exp value:=", temp);
        return temp;
    }

    public String getFilename() {
        return this.filename;
    }

    /**
     * Must be called before the form is expanded, because the iframe script and button proxies
     * read the name while the form is rendered.
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }
}
