<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the subsystems (result: PORTAL_SYSTEMS rows without the portal itself)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Subsystems", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Subsystems</h3>
<form name="listForm" method="post" action="<%=ctx%>/Systems.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Name</th><th>URL prefix</th><th>Manner</th><th>Login interface</th><th>Home page</th><th>Proxy</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=v(rows[i].get("SYSID"))%>"></td>
      <td><a href="<%=ctx%>/Systems.do?task=view&step=init&sysID=<%=v(rows[i].get("SYSID"))%>"><%=v(rows[i].get("SYSID"))%></a></td>
      <td><%=v(rows[i].get("SYSNAME"))%></td>
      <td><%=v(rows[i].get("URLPRE"))%></td>
      <td><%=v(rows[i].get("MANNER"))%></td>
      <td><%=v(rows[i].get("INTERFACE"))%></td>
      <td><%=v(rows[i].get("HOMEPAGE"))%></td>
      <td><%=v(rows[i].get("PROXY"))%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Systems.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Systems.do?task=edit&step=init&sysID='); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
</p>
<% Includes.getFoot(out); %>
