<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the customer managers to choose from: result
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Customer managers", null, false, null, false, null);
%>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Operator ID</th><th>Customer manager</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
  <tr>
    <td><%=rows[i].get("OPERID")%></td>
    <td><a href="<%=ctx%>/Auth.do?task=distributeCust&step=custList&cliMgrID=<%=rows[i].get("OPERID")%>" target="custList"><%=rows[i].get("OPERNAME")%></a></td>
  </tr>
<% } %>
</table>
<% Includes.getFoot(out); %>
