<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the subsystems whose properties are mapped per operator (result)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Operator subsystem properties", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Operator subsystem properties</h3>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Subsystem</th><th>Name</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
  <tr>
    <td><%=v(rows[i].get("SYSID"))%></td>
    <td><%=v(rows[i].get("SYSNAME"))%></td>
    <td><a href="<%=ctx%>/OperMap.do?task=operMapList&step=operMapList&sysID=<%=v(rows[i].get("SYSID"))%>">operators</a></td>
  </tr>
<% } %>
</table>
<% Includes.getFoot(out); %>
