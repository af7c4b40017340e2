<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.common.util.Message" %>
<%@ page import="java.util.Map" %>
<%
    // choose the performers of the next step (model "map": alluser = "name,operid" entries, _IS, _ST);
    // the chosen operators (opers) get the wait tasks
    Map map = (Map) request.getAttribute("map");
    String[] alluser = (String[]) map.get("alluser");
    Includes.getHead(out, "Choose the performers", null, false, null, false, null);
%>
<h3>Choose the performers of the next step</h3>
<form name="selectForm" method="post" action="<%=ctx%>/handleselectoper.wf">
  <input type="hidden" name="_IS" value="<%=map.get("_IS")%>">
  <input type="hidden" name="_ST" value="<%=map.get("_ST")%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Operator</th><th>Name</th></tr>
<% for (int i = 0; alluser != null && i < alluser.length; i++) {
       String name = alluser[i].substring(0, alluser[i].lastIndexOf(','));
       String id = alluser[i].substring(alluser[i].lastIndexOf(',') + 1); %>
    <tr><td><input type="checkbox" name="opers" value="<%=id%>"></td><td><%=id%></td><td><%=name%></td></tr>
<% } %>
  </table>
  <p><input type="submit" value="OK" onclick="var b = document.getElementsByName('opers'); for (var i = 0; i < b.length; i++) if (b[i].checked) return true; alert('Choose at least one operator'); return false;"></p>
</form>
<% Includes.getFoot(out); %>
