<%@ include file="/includes/jsp/head.jspf" %>
<%
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Departments", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Departments</h3>
<form name="listForm" method="post" action="<%=ctx%>/Dept.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Name</th><th>Status</th><th>Created by</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selID" value="<%=rows[i].get("DEPTID")%>"></td>
      <td><a href="<%=ctx%>/Dept.do?task=view&step=init&deptID=<%=rows[i].get("DEPTID")%>"><%=rows[i].get("DEPTID")%></a></td>
      <td><%=rows[i].get("DEPTNAME")%></td>
      <td><%="1".equals(rows[i].get("STATUS")) ? "valid" : "invalid"%></td>
      <td><%="1".equals(rows[i].get("TYPE")) ? "this org" : "upper org"%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Dept.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Dept.do?task=edit&step=init&deptID=', 'selID'); return false;">Edit</a>
  <a href="#" onclick="deleteSelected('selID'); return false;">Delete</a>
</p>
<% Includes.getFoot(out); %>
