/*
 * Builds the browser side of expandable trees and the XML for one level of each tree. initTree
 * stores a query and the data source path in the user session under keys made from the tree name,
 * then emits a script that creates the client TreeView. getTreeXml runs a caller-given query
 * restricted to one parent id and returns those children as TreeNode XML. initFuncTree and
 * getFuncTreeXml do the same for the portal function menu, keeping only rows whose level id is in
 * the permitted list cached in the session under "_orgrolefunc_". DBSource chooses the database
 * for every query, and initFuncTree overwrites the shared requestUrl field.
 */
package com.privenex.common.util.treeview;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.portal.PortalApp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class TreeView2 {


    public String getRequestUrl() {
        return requestUrl;
    }


    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }


    /**
     * Image paths for the client tree; initTree emits no assignment for any one left null, so that
     * global is not set by the generated script.
     */
    private String imgTreeHead = null;
    private String imgPlus = null;
    private String imgMinus = null;
    private String imgFolder = null;
    private String imgNode = null;
    /**
     * Written into the script as _requestUrl; initFuncTree replaces it on this instance, so later
     * initTree calls on the same object emit the portal path.
     */
    private String requestUrl = "/includes/jsp/sqlSearch.jsp";
    private String imgTrans = null;

    public String getImgFolder() {
        return imgFolder;
    }


    public void setImgFolder(String imgFolder) {
        this.imgFolder = imgFolder;
    }


    public String getImgMinus() {
        return imgMinus;
    }


    public void setImgMinus(String imgMinus) {
        this.imgMinus = imgMinus;
    }


    public String getImgNode() {
        return imgNode;
    }


    public void setImgNode(String imgNode) {
        this.imgNode = imgNode;
    }


    public String getImgPlus() {
        return imgPlus;
    }


    public void setImgPlus(String imgPlus) {
        this.imgPlus = imgPlus;
    }


    public String getImgTrans() {
        return imgTrans;
    }


    public void setImgTrans(String imgTrans) {
        this.imgTrans = imgTrans;
    }


    public String getImgTreeHead() {
        return imgTreeHead;
    }


    public void setImgTreeHead(String imgTreeHead) {
        this.imgTreeHead = imgTreeHead;
    }


    /*
    * 生成初始化树形视图的脚本，sql和数据源按name存入用户会话
    * */
    public String initTree(UserContext user, String sql, String pid, String name, String desc) {
        // Both keys end with the tree name, so trees with different names keep separate queries in
        // one session; a second call with the same name replaces the stored query and data source.
        user.setAttribute("_MSQL" + name, sql);
        user.setAttribute("_DBSource" + name, DBSource);
        StringBuffer html = new StringBuffer();

        html.append("<script>\n");
        html.append("var _requestUrl='" + requestUrl + "'\n");
        html.append(imgTreeHead == null ? "" : "_imgTreeHead = \"" + imgTreeHead + "\"\n");
        html.append(imgPlus == null ? "" : "_imgPlus = \"" + imgPlus + "\"\n");
        html.append(imgMinus == null ? "" : "_imgMinus = \"" + imgMinus + "\"\n");
        html.append(imgFolder == null ? "" : "_imgFolder = \"" + imgFolder + "\"\n");
        html.append(imgNode == null ? "" : "_imgNode = \"" + imgNode + "\"\n");
        html.append(imgTrans == null ? "" : "_imgTrans = \"" + imgTrans + "\"\n");

        // name, pid and desc become the three constructor arguments of the client TreeView; e.g.
        // name "org", pid "0" and desc "Units" give new TreeView('org', '0','Units').
        html.append("var treeView = new TreeView('" + name + "', '" + pid + "','" + desc + "');");
        html.append("</script>");


        return html.toString();
    }


    /**
     * Numeric-parent variant: sets "_MINT"+name to "1" in the session, then delegates with the id
     * as text, e.g. 7 becomes "7".
     */
    public String initTree(UserContext user, String sql, int pid, String name, String desc) {
        user.setAttribute("_MINT" + name, "1");
        return initTree(user, sql, pid + "", name, desc);
    }

    /**
     * Renders the top-level function menu as HTML: each permitted root row gives a clickable
     * header table followed by a hidden tabMenu table for its submenu.
     */
    public String initFuncTree(UserContext user, String contexPath) throws Exception {
        // The permitted level ids are looked up once per session and cached; later calls reuse the
        // cached Vector until the attribute is removed.
        if (user.getAttribute("_orgrolefunc_") == null) {
            user.setAttribute("_orgrolefunc_", PortalApp.getParentLevelIDVec(user.getRoleID(), user.getRole(), user.getOrgID(), user));
        }

        StringBuffer html = new StringBuffer();
        // Changes the shared field, not just the emitted script.
        requestUrl = "/portal/sqlSearch.jsp";

        html.append("<script>\n");
        html.append("var _requestUrl='" + requestUrl + "'\n");
        html.append("</script>");


        // Root rows are those whose parent column equals the fixed value in this literal; the
        // children of any id can be read with getFuncTreeXml.
        String sql = "select URL,FUNCID, FUNCNAME,LEVELID,ISLEAF from PORTAL_FUNC WHERE PARENTFUNCID='$$$$$$$$' order by LEVELSORT";
        PersistentTool commonPersistent = PersistentTool.getInstance(DBSource, false);
        PageRoll roll = new PageRoll();
        roll.setSql(sql);
        BaseBean[] baseBeans = commonPersistent.query(roll);
        BaseBean curBean = null;
        Vector v = (Vector) user.getAttribute("_orgrolefunc_");
        for (int i = 0; i < baseBeans.length; i++) {
            curBean = baseBeans[i];
            // LEVELID is trimmed because the Vector is searched with equals against its elements;
            // a row whose level id is not found is left out.
            if (!v.contains(curBean.get("LEVELID").toString().trim())) {
                continue;
            }

            html.append("<table width='100%'");

            // Any ISLEAF value other than "1" counts as a branch and calls clickMenuFirst; a leaf
            // calls clickLeaf with its id, name and URL.
            if (!curBean.get("ISLEAF").equals("1")) {
                html.append(" onclick=\"clickMenuFirst('" + curBean.get("FUNCID") + "')\"");
            } else {
                html.append(" onclick=\"clickLeaf('" + curBean.get("FUNCID") + "','" + curBean.get("FUNCNAME") + "','" + curBean.get("URL") + "')\"");
            }
            html.append(" id=tabhead " +
                    "   border='0' cellspacing='0' cellpadding='0'  style='CURSOR: hand'>\n");
            html.append("                  <tr>\n");
            html.append("                   <td width='100%' height='28'  id=_font_" + curBean.get("FUNCID") + " >\n");

            html.append("<table width='100%' cellspacing='0' cellpadding='0' border='0' style='border-collapse: collapse' bordercolor='#111111' >");

            html.append("<tr>");
            html.append("<td width='100%' background='" + contexPath + "/includes/images/bg_title_blue_2.jpg' style='color:#6b6b6b;font-size:12px;font-weight:bold;background-repeat:repeat-x;height:26px;text-align:left;margin-left:100px;'>&nbsp;&nbsp;<img src='" + contexPath + "/includes/images/NameMenu.gif'>&nbsp;" + curBean.get("FUNCNAME") + "</td>");
            html.append(" </tr>");
            html.append("</table>");


            html.append("                  </tr>\n");
            html.append("                </table>\n");
            // Starts hidden; its _val and the inner row id both carry the FUNCID, tying this
            // submenu to the header above it.
            html.append("                <table height=100 id=tabMenu _val=" + curBean.get("FUNCID") + "  width='173'  border='0' cellspacing='0' cellpadding='0' style='display:none'>\n");
            html.append("                  <tr id=_~tr_" + curBean.get("FUNCID") + " style='display:block'>\n");
            html.append("                    <td width='173' height='28'  valign='top'>　</td>\n");
            html.append("                  </tr>\n");
            html.append("                </table>\n");
        }


        return html.toString();
    }

    /**
     * Configuration path passed to PersistentTool.getInstance; initTree also stores it in the
     * session beside the tree query.
     */
    private String DBSource = "resources/workflow.cfg.xml";


    /**
     * Returns the permitted children of one menu id as XML; haveChild is "0" when ISLEAF is "1"
     * and "1" otherwise, so no second query for children is needed here.
     */
    public String getFuncTreeXml(UserContext user, String pid) throws Exception {
        if (user.getAttribute("_orgrolefunc_") == null) {
            user.setAttribute("_orgrolefunc_", PortalApp.getParentLevelIDVec(user.getRoleID(), user.getRole(), user.getOrgID(), user));
        }

        // The cache step can still leave the attribute null when the permission lookup yields
        // null; that case becomes an exception instead of an empty menu.
        if (user.getAttribute("_orgrolefunc_") == null) {
            throw new Exception("没有给您分配权限");
        }
        Vector v = (Vector) user.getAttribute("_orgrolefunc_");
        Element Root = new Element("Root");
        Document doc = new Document(Root);
        Root.setAttribute("retCode", "0");

        // pid has its single quotes doubled so it fits inside the quoted literal, e.g. O'B becomes
        // 'O''B'.
        String sql = "select URL,FUNCID,PARENTFUNCID,FUNCNAME,LEVELID,ISLEAF from PORTAL_FUNC WHERE PARENTFUNCID='" + escapeLiteral(pid) + "' order by LEVELSORT";
        System.out.println("func--sql:" + sql);

        PersistentTool commonPersistent = PersistentTool.getInstance(DBSource, false);
        PageRoll roll = new PageRoll();
        roll.setSql(sql);
        BaseBean[] baseBeans = commonPersistent.query(roll);


        Element TreeNode = null;
        BaseBean curBean = null;
        for (int i = 0; i < baseBeans.length; i++) {
            curBean = baseBeans[i];
            if (!v.contains(curBean.get("LEVELID").toString().trim())) {
                continue;
            }

            TreeNode = new Element("TreeNode");
            Root.addContent(TreeNode);

            // Columns are read by position in select order: 0 URL (as Code, only when not null), 1
            // FUNCID, 2 PARENTFUNCID, 3 FUNCNAME.
            if (curBean.get(0) != null) {
                TreeNode.setAttribute("Code", curBean.get(0).toString());
            }


            TreeNode.setAttribute("id", curBean.get(1).toString());


            TreeNode.setAttribute("pid", curBean.get(2).toString());

            TreeNode.setAttribute("Title", curBean.get(3).toString());

            TreeNode.setAttribute("haveChild", curBean.get("ISLEAF").equals("1") ? "0" : "1");
        }


        StringBuffer html = new StringBuffer();
        // The declaration is written by hand to name GBK; the outputter's text is then cut after
        // its first newline, dropping its own declaration line so only the Root element follows.
        html.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");


        if (doc != null) {
            String temp_xml = null;
            doc.getRootElement().getContent();
            XMLOutputter xmlOut = new XMLOutputter();
            temp_xml = xmlOut.outputString(doc);
            int pos = temp_xml.indexOf("\n");
            temp_xml = temp_xml.substring(pos + 1);
            html.append(temp_xml);
        }


        return html.toString();
    }


    /*
    isInt表示父ID的值是否为数字型
    */
    public String getTreeXml(String sql, String pid, boolean isInt) throws Exception {
        // The caller's select must list code, id, parent id and title as its first four columns;
        // the query is split around its ordering so the parent filter can be inserted before it.
        String orderBy = null;
        // Only the spellings "ORDER BY" and "order by" are recognised, and only after the first
        // character; other casings stay in sql.
        if (sql.indexOf("ORDER BY") > 0) {
            orderBy = sql.split("ORDER BY")[1];
            sql = sql.split("ORDER BY")[0];
        }
        System.out.println("getTreeXml=============================+");
        System.out.println(sql);
        System.out.println("getTreeXml=============================-");
        if (sql.indexOf("order by") > 0) {
            orderBy = sql.split("order by")[1];
            sql = sql.split("order by")[0];
        }


        StringBuffer html = null;
        // The third comma-separated piece of the select is taken as the parent column, e.g.
        // "select CODE,ID,PID,NAME from T" gives PID; surrounding spaces are kept as written.
        String PARENTFUNCID = sql.split(",")[2];
        String sql1 = sql;
        // The text "null" as pid selects rows whose parent column is null, the roots, instead of
        // comparing against a value.
        if (!pid.equals("null")) {
            if (isInt) {
                // Numeric ids are normalised through BigDecimal, which throws for non-numeric
                // text; e.g. " 007 " becomes "7", with trim needed because BigDecimal rejects
                // spaces.
                pid = new BigDecimal(pid.trim()).toString();
            } else {
                pid = escapeLiteral(pid);
            }
            // A WHERE or where after the first character decides between appending "and" and
            // starting a clause; numeric pid 5 on the sample above yields "select CODE,ID,PID,NAME
            // from T where PID=5".
            if (sql1.indexOf("WHERE") > 0 || sql1.indexOf("where") > 0) {
                if (isInt) {
                    sql1 = sql + " and " + PARENTFUNCID + "=" + pid;
                } else {
                    sql1 = sql + " and " + PARENTFUNCID + "='" + pid + "'";
                }

            } else {
                if (isInt) {
                    sql1 = sql + " where " + PARENTFUNCID + "=" + pid;
                } else {
                    sql1 = sql + " where " + PARENTFUNCID + "='" + pid + "'";
                }
            }
        } else if (sql1.indexOf("WHERE") > 0 || sql1.indexOf("where") > 0) {
            sql1 = sql + " and " + PARENTFUNCID + " is null ";
        } else {
            sql1 = sql + " where " + PARENTFUNCID + " is null ";
        }
        // The saved ordering is re-appended after the filter, always spelled "order by".
        if (orderBy != null) {
            sql1 += " order by " + orderBy;
        }


        Element Root = new Element("Root");
        Document doc = new Document(Root);
        Root.setAttribute("retCode", "0");


        PersistentTool commonPersistent = PersistentTool.getInstance(DBSource, false);
        PageRoll roll = new PageRoll();
        roll.setSql(sql1);
        BaseBean[] baseBeans = commonPersistent.query(roll);


        Element TreeNode = null;
        // hs maps each id string to its TreeNode so the child check can flag nodes by id; idSet
        // gathers the same ids for an IN list and begins with one entry so the list is never empty
        // when no rows come back.
        HashMap hs = new HashMap();
        String idSet = "'-1'";
        if (isInt) {
            idSet = "-1";
        }
        BaseBean curBean = null;
        for (int i = 0; i < baseBeans.length; i++) {
            idSet += ",";
            curBean = baseBeans[i];
            if (isInt) {
                idSet += curBean.get(1);
            } else {
                idSet += "'" + escapeLiteral(String.valueOf(curBean.get(1))) + "'";
            }

            TreeNode = new Element("TreeNode");
            hs.put(curBean.get(1).toString(), TreeNode);
            Root.addContent(TreeNode);

            if (curBean.get(0) != null) {
                TreeNode.setAttribute("Code", curBean.get(0).toString());
            }

            TreeNode.setAttribute("id", curBean.get(1).toString());
            TreeNode.setAttribute("pid", curBean.get(2).toString());
            TreeNode.setAttribute("Title", curBean.get(3).toString());

        }


// 子节点有无节点判断
        sql1 = sql;
        // The child check reuses everything after the first FROM or from of the unfiltered query,
        // so the caller's own conditions still apply, and asks which returned ids occur as a
        // parent value; e.g. ids 3 and 4 where only 4 has children flag node 4 alone.
        sql1 = "select distinct " + PARENTFUNCID + " from " + sql1.split(sql1.indexOf("FROM") > 0 ? "FROM" : "from")[1];

        if (sql1.indexOf("WHERE") > 0 || sql1.indexOf("where") > 0) {
            sql1 = sql1 + " and " + PARENTFUNCID + " in(" + idSet + ")";
        } else {
            sql1 = sql1 + " where " + PARENTFUNCID + " in(" + idSet + ")";
        }
        roll.setSql(sql1);
        baseBeans = commonPersistent.query(roll);

        for (int i = 0; i < baseBeans.length; i++) {

            // Keys are matched as strings, so a parent value must print exactly as the id did;
            // nodes never matched get no haveChild attribute at all.
            TreeNode = (Element) hs.get(baseBeans[i].get(0).toString());

            if (TreeNode != null) {
                TreeNode.setAttribute("haveChild", "1");

            }
        }


        html = new StringBuffer();
        html.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
        if (doc != null) {
            String temp_xml = null;
            doc.getRootElement().getContent();
            XMLOutputter xmlOut = new XMLOutputter();
            temp_xml = xmlOut.outputString(doc);
            int pos = temp_xml.indexOf("\n");
            temp_xml = temp_xml.substring(pos + 1);
            html.append(temp_xml);
        }


        // Closes the persistence sessions once both queries are done.
        PersistentTool.closeAllSession();
        return html.toString();
    }


    public String getDBSource() {
        return DBSource;
    }


    public void setDBSource(String source) {
        DBSource = source;
    }


    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; null is returned
     * as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }
}
