<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the flow definitions found (FLW_DEFINE rows); form: the criteria of this list, which
    // the action also keeps in the user's context (Flw_definf) for the list after add/edit
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.flw.flw_define.Flw_defineFormBean form = (com.privenex.flw.flw_define.Flw_defineFormBean) request.getAttribute("form");
    Includes.getHead(out, "Flow definitions", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Flow definitions</h3>
<form name="listForm" method="post" action="<%=ctx%>/Flw_define.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <%@ include file="Flw_defineCriteria.jspf" %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Flow ID</th><th>Name</th><th>Current version</th><th>Sort</th><th>State</th><th>Created</th><th>Created by</th><th>Memo</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       Object id = rows[i].get("FLOWID"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=id%>"></td>
      <td><a href="<%=ctx%>/Flw_define.do?task=view&step=init&flowid=<%=id%>"><%=id%></a></td>
      <td><%=rows[i].get("FLOWNAME")%></td>
      <td><%=rows[i].get("CURRVERS") == null ? "" : rows[i].get("CURRVERS")%></td>
      <td><%=rows[i].get("FLOWSORT") == null ? "" : rows[i].get("FLOWSORT")%></td>
      <td><%=rows[i].get("FLOWSTATE") == null ? "" : rows[i].get("FLOWSTATE")%></td>
      <td><%=rows[i].get("CREATEDATE")%> <%=rows[i].get("CREATETIME")%></td>
      <td><%=rows[i].get("CREATEUSR")%></td>
      <td><%=rows[i].get("FLOWMEMO") == null ? "" : rows[i].get("FLOWMEMO")%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Flw_define.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Flw_define.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Flw_define.do?task=edit&step=init&flowid='); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
  <a href="<%=ctx%>/Flw_define.do?task=listvar&step=listvar">Variables</a>
</p>
<% Includes.getFoot(out); %>
