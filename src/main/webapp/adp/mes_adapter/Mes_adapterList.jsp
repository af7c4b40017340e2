<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the adapters found (result) and the filter used (form)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.mes_adapter.Mes_adapterFormBean form = (com.privenex.adp.mes_adapter.Mes_adapterFormBean) request.getAttribute("form");
    Includes.getHead(out, "Message adapters", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Message adapters</h3>
<form name="listForm" method="post" action="<%=ctx%>/Mes_adapter.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Name <input type="text" name="adaptername" value="<%=h(form.getAdaptername())%>">
  Class <input type="text" name="packagename" value="<%=h(form.getPackagename())%>">
  <input type="submit" value="Find">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Name</th><th>Type</th><th>State</th><th>Adapter class</th><th>Updated</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("ADAPTERID"))%>"></td>
      <td><a href="<%=ctx%>/Mes_adapter.do?task=view&step=init&adapterid=<%=h(rows[i].get("ADAPTERID"))%>"><%=h(rows[i].get("ADAPTERID"))%></a></td>
      <td><%=h(rows[i].get("ADAPTERNAME"))%></td>
      <td><%=h(rows[i].get("ADAPTERTYPE"))%></td>
      <td><%=h(rows[i].get("ADAPTERSTATE"))%></td>
      <td><%=h(rows[i].get("PACKAGENAME"))%></td>
      <td><%=h(rows[i].get("UPDATEDATE"))%></td>
      <td><a href="<%=ctx%>/Mes_adapter.do?task=edit&step=init&adapterid=<%=h(rows[i].get("ADAPTERID"))%>">Edit</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Mes_adapter.do?task=new&step=init">Add</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete checked</a>
  <a href="<%=ctx%>/Mes_adapter.do?task=query&step=init">Search</a>
  <a href="<%=ctx%>/Ex_interface.do?task=list&step=list">Interfaces</a>
</p>
<% Includes.getFoot(out); %>
