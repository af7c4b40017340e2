<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the roles of the operator's organisation (result: ROLEID, STATUS, TYPE, ROLENAME)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Roles", null, false, null, false, null);
%>
<form name="listForm" method="post" action="<%=ctx%>/Role.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="innerList">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Name</th><th>Status</th><th>Created by</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><a href="<%=ctx%>/Role.do?task=view&step=init&roleID=<%=v(rows[i].get("ROLEID"))%>" target="_parent"><%=v(rows[i].get("ROLEID"))%></a></td>
      <td><%=v(rows[i].get("ROLENAME"))%></td>
      <td><%="1".equals(rows[i].get("STATUS")) ? "valid" : "invalid"%></td>
      <td><%="1".equals(rows[i].get("TYPE")) ? "this org" : "upper org"%></td>
      <td><a href="<%=ctx%>/Role.do?task=edit&step=init&roleID=<%=v(rows[i].get("ROLEID"))%>" target="_parent">edit</a>
        <a href="<%=ctx%>/Role.do?task=delete&step=submit&roleID=<%=v(rows[i].get("ROLEID"))%>" target="_parent" onclick="return confirm('delete?')">delete</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<% Includes.getFoot(out); %>
