<%@ page contentType="text/xml; charset=GBK" import="com.privenex.common.bo.UserContext,com.privenex.common.util.Paras,com.privenex.common.util.treeview.TreeView2" %><%
    // children of a menu function, as the XML of TreeView2.getFuncTreeXml
    UserContext user = (UserContext) session.getAttribute(Paras.get("session"));
    out.clear();
    if (user == null)
        out.print("<?xml version=\"1.0\" encoding=\"GBK\"?><Root retCode=\"1\"/>");
    else
        out.print(new TreeView2().getFuncTreeXml(user, request.getParameter("pid")));
%>
