<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the customer managers (operators of role 00002528): result
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Customer managers", null, false, null, false, null);
%>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Operator ID</th><th>Name</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
  <tr>
    <td><%=rows[i].get("OPERID")%></td>
    <td><%=rows[i].get("OPERNAME")%></td>
    <td><a href="<%=ctx%>/Auth.do?task=distributeCust&step=custList&cliMgrID=<%=rows[i].get("OPERID")%>" target="_top">Customers</a></td>
  </tr>
<% } %>
</table>
<% Includes.getFoot(out); %>
