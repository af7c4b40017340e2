<%@ page contentType="text/html; charset=GBK" import="java.util.HashMap,java.util.Iterator,org.apache.struts.util.ResponseUtils" %><%
    // frame page of the trees: a tree posts the title of the tree (treeTitle) and the position of its
    // open node (_TREENODEPOSITION_) to /TreePositionStorage, which keeps them in the session map
    // _TREENODEPOSITION_ and comes back here; the stored positions are handed to the tree as a script
    // object and listed
    String ctx = request.getContextPath();
    HashMap positions = (HashMap) session.getAttribute("_TREENODEPOSITION_");
%>
<html>
<head>
<meta http-equiv="content-type" content="text/html; charset=GBK">
<title>Tree positions</title>
<script>
var _treeNodePosition = {};
<%
    for (Iterator it = positions == null ? null : positions.keySet().iterator(); it != null && it.hasNext();) {
        Object title = it.next();
        Object position = positions.get(title);
%>_treeNodePosition["<%=jsString(title)%>"] = "<%=jsString(position)%>";
<%
    }
%></script>
</head>
<body>
<form name="treePositionForm" method="post" action="<%=ctx%>/TreePositionStorage">
  Tree <input type="text" name="treeTitle" size="20">
  Node position <input type="text" name="_TREENODEPOSITION_" size="30">
  <input type="submit" value="Store">
</form>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Tree</th><th>Node position</th></tr>
<%
    for (Iterator it = positions == null ? null : positions.keySet().iterator(); it != null && it.hasNext();) {
        Object title = it.next();
%>
  <tr><td><%=ResponseUtils.filter(String.valueOf(title))%></td><td><%=ResponseUtils.filter(String.valueOf(positions.get(title)))%></td></tr>
<%
    }
%>
</table>
</body>
</html>
<%!
    // text in a double-quoted script string
    private static String jsString(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&')
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            else
                sb.append(c);
        }
        return sb.toString();
    }
%>
