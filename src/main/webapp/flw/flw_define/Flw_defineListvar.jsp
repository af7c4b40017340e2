<%@ include file="/includes/jsp/head.jspf" %>
<%
    // task=listvar: the same search of flow definitions as the list, shown for choosing a flow by
    // its id and current version (the keys of its variables and versions)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.flw.flw_define.Flw_defineFormBean form = (com.privenex.flw.flw_define.Flw_defineFormBean) request.getAttribute("form");
    Includes.getHead(out, "Flows", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Flows</h3>
<form name="listvarForm" method="post" action="<%=ctx%>/Flw_define.do">
  <input type="hidden" name="task" value="listvar">
  <input type="hidden" name="step" value="listvar">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <%@ include file="Flw_defineCriteria.jspf" %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>Flow ID</th><th>Name</th><th>Current version</th><th>New version</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><%=rows[i].get("FLOWID")%></td>
      <td><a href="<%=ctx%>/Flw_define.do?task=view&step=init&flowid=<%=rows[i].get("FLOWID")%>"><%=rows[i].get("FLOWNAME")%></a></td>
      <td><%=rows[i].get("CURRVERS") == null ? "" : rows[i].get("CURRVERS")%></td>
      <td><%=rows[i].get("NEWVERS") == null ? "" : rows[i].get("NEWVERS")%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p><a href="<%=ctx%>/Flw_define.do?task=list&step=list">Flow definitions</a></p>
<% Includes.getFoot(out); %>
