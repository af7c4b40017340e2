<%@ page contentType="text/xml; charset=GBK" import="com.privenex.common.bo.UserContext,com.privenex.common.util.Paras,com.privenex.common.util.treeview.TreeView2" %><%
    // children of node pid of the tree name that TreeView2.initTree set up on a page (its default
    // requestUrl): the tree's SQL, data source and id type are kept in the user context
    UserContext user = (UserContext) session.getAttribute(Paras.get("session"));
    String name = request.getParameter("name");
    String pid = request.getParameter("pid");
    out.clear();
    String sql = user == null ? null : (String) user.getAttribute("_MSQL" + name);
    if (sql == null) {
        out.print("<?xml version=\"1.0\" encoding=\"GBK\"?><Root retCode=\"1\"/>");
    } else {
        TreeView2 tree = new TreeView2();
        String dbSource = (String) user.getAttribute("_DBSource" + name);
        if (dbSource != null)
            tree.setDBSource(dbSource);
        out.print(tree.getTreeXml(sql, pid == null || pid.length() == 0 ? "null" : pid, user.getAttribute("_MINT" + name) != null));
    }
%>
