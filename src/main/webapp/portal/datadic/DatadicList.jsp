<%@ include file="/includes/jsp/head.jspf" %>
<%
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Data dictionary", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Data dictionary</h3>
<form name="listForm" method="post" action="<%=ctx%>/Datadic.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Field</th><th>Mixed case</th><th>Chinese</th><th>Type</th><th>Length</th><th>Table</th><th>Table column</th><th>Explanation</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String field = (String) rows[i].get("FIELDUPPER"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=field%>"></td>
      <td><a href="<%=ctx%>/Datadic.do?task=view&step=init&fieldupper=<%=java.net.URLEncoder.encode(String.valueOf(field), "GBK")%>"><%=field%></a></td>
      <td><%=rows[i].get("FIELDMIXED")%></td>
      <td><%=rows[i].get("CHINESE")%></td>
      <td><%=rows[i].get("TYPE")%></td>
      <td><%=rows[i].get("LENGTH")%></td>
      <td><%=rows[i].get("TABLE")%></td>
      <td><%="1".equals(rows[i].get("ISTABLECOLUMN")) ? "yes" : "no"%></td>
      <td><%=rows[i].get("EXPLAIN")%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Datadic.do?task=new&step=init">Add</a>
  <a href="#" onclick="editOne(); return false;">Edit</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete</a>
</p>
<script>
function editOne() {
  var ids = selected();
  if (ids.length == 1) location.href = "<%=ctx%>/Datadic.do?task=edit&step=init&fieldupper=" + encodeURIComponent(ids[0]);
}
</script>
<% Includes.getFoot(out); %>
