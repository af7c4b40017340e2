<%@ page contentType="text/html; charset=GBK" import="java.util.List,com.privenex.common.treedic.MultiDicNode,com.privenex.common.treedic.MultiDicTree,org.apache.struts.util.ResponseUtils" %><%
    // the list of chooseDic (vdaCommmon.js): the items below multi-level dictionary item id, level levels
    // deep, from the cache of MultiDicTree, as links holding the item's code
    out.clear();
    items(out, request.getParameter("id"), Integer.parseInt(request.getParameter("level")), 0);
%><%!
    private static void items(JspWriter out, String id, int levels, int depth) throws java.io.IOException {
        List nodes = MultiDicTree.getInstance().getChildMultiDic(id);
        for (int i = 0; levels > 0 && i < nodes.size(); i++) {
            MultiDicNode node = (MultiDicNode) nodes.get(i);
            out.println("<div style='padding-left: " + depth * 18 + "px'><a href='#' code='" + ResponseUtils.filter(node.getItemid())
                    + "'>" + ResponseUtils.filter(node.getItemvalue()) + "</a></div>");
            items(out, node.getSystemid(), levels - 1, depth + 1);
        }
    }
%>
