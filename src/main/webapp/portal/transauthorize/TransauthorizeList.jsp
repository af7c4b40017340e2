<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the logged-in operator's transfers of his roles to other operators (result: PORTAL_TRANSAUTH rows)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Transfer authorizations", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Transfer authorizations of <%=user.getOperName()%></h3>
<form name="listForm" method="post" action="<%=ctx%>/Transauthorize.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>To operator</th><th>Role</th><th>From</th><th>To</th><th>Valid</th><th>Memo</th><th>Created</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=v(rows[i].get("TRANSID"))%>"></td>
      <td><a href="<%=ctx%>/Transauthorize.do?task=view&step=init&transId=<%=v(rows[i].get("TRANSID"))%>"><%=v(rows[i].get("TRANSID"))%></a></td>
      <td><%=v(rows[i].get("TRANSOPERID"))%></td>
      <td><%=v(rows[i].get("TRANSROLEID"))%></td>
      <td><%=v(rows[i].get("TRANSSTARTDATE"))%></td>
      <td><%=v(rows[i].get("TRANSENDDATE"))%></td>
      <td><%="1".equals(rows[i].get("TRANSFLAG")) ? "yes" : "no"%></td>
      <td><%=v(rows[i].get("TRANSMEMO"))%></td>
      <td><%=v(rows[i].get("TRANSCREATEDATE"))%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Transauthorize.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Transauthorize.do?task=edit&step=init&transId='); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
</p>
<% Includes.getFoot(out); %>
