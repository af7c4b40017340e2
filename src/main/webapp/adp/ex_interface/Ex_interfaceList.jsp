<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the interfaces with the names of their adapters (result)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Interfaces", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Interfaces</h3>
<form name="listForm" method="post" action="<%=ctx%>/Ex_interface.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Name</th><th>Adapter</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><a href="<%=ctx%>/Ex_interface.do?task=edit&step=init&infid=<%=h(rows[i].get("INFID"))%>"><%=h(rows[i].get("INFID"))%></a></td>
      <td><%=h(rows[i].get("INFNAME"))%></td>
      <td><%=h(rows[i].get("ADAPTERID"))%> <%=h(rows[i].get("ADAPTERNAME"))%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Mes_adapter.do?task=list&step=list">Adapters</a>
</p>
<% Includes.getFoot(out); %>
