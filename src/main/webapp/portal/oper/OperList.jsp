<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the operators of the list views (step list: the org's own, AllPt: every org, admin: the admin
    // accounts): result (PORTAL_OPER rows), form (the search values)
    Result result = (Result) request.getAttribute("result");
    com.privenex.portal.oper.OperFormBean form = (com.privenex.portal.oper.OperFormBean) request.getAttribute("form");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    String step = request.getParameter("step");
    String loginID = form.getLoginID() == null ? "" : form.getLoginID();
    String status = form.getStatus() == null ? "" : form.getStatus();
    String orgID = form.getOrgID() == null ? "" : form.getOrgID();
    Includes.getHead(out, "Operators", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Operators<%="AllPt".equals(step) ? " of every organisation" : "admin".equals(step) ? " (administrators)" : ""%></h3>
<p>
  <a href="<%=ctx%>/Oper.do?task=list&step=list">This organisation</a> |
  <a href="<%=ctx%>/Oper.do?task=list&step=AllPt">All organisations</a> |
  <a href="<%=ctx%>/Oper.do?task=list&step=admin">Administrators</a> |
  <a href="<%=ctx%>/Oper.do?task=queryMng">By role</a> |
  <a href="<%=ctx%>/Oper.do?task=list&step=listAdd">Add list</a> |
  <a href="<%=ctx%>/Oper.do?task=list&step=listModi">Edit list</a> |
  <a href="<%=ctx%>/Oper.do?task=list&step=right">Short list</a> |
  <a href="<%=ctx%>/Oper.do?task=list&step=selList">Choose an operator</a>
</p>
<form name="listForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="<%=step%>">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Login ID <input type="text" name="loginID" value="<%=loginID%>">
<% if ("AllPt".equals(step)) { %>
  Organisation ID <input type="text" name="orgID" value="<%=orgID%>">
<% } else if ("list".equals(step)) { %>
  Status <select name="status">
    <option value="">all</option>
    <option value="1" <%="1".equals(status) ? "selected" : ""%>>valid</option>
    <option value="0" <%="0".equals(status) ? "selected" : ""%>>invalid</option>
    <option value="2" <%="2".equals(status) ? "selected" : ""%>>deleted</option>
  </select>
<% } %>
  <input type="submit" value="Search">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Login ID</th><th>Name</th><th>Organisation</th><th>Role</th><th>Phone</th><th>E-mail</th><th>Status</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=v(rows[i].get("OPERID"))%>"></td>
      <td><a href="<%=ctx%>/Oper.do?task=view&step=init&operID=<%=v(rows[i].get("OPERID"))%>"><%=v(rows[i].get("LOGINID"))%></a></td>
      <td><%=v(rows[i].get("OPERNAME"))%></td>
      <td><%=v(rows[i].get("ORGID"))%></td>
      <td><%=v(rows[i].get("ROLEID"))%></td>
      <td><%=v(rows[i].get("PHONE"))%></td>
      <td><%=v(rows[i].get("EMAIL"))%></td>
      <td><%="1".equals(rows[i].get("STATUS")) ? "valid" : "2".equals(rows[i].get("STATUS")) ? "deleted" : "invalid"%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Oper.do?task=new&step=init&back=<%=step%>">Add</a>
  <a href="#" onclick="withOne('edit'); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(null, document.listForm.step.value); return false;">Delete</a>
</p>
<form name="pasForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="step" value="<%=step%>">
  Login ID <input type="text" name="loginID">
  send the new password by <select name="sendPasType"><option value="1">SMS</option><option value="2">mail</option></select>
  <input type="submit" name="task" value="reSetPas" title="reset the password">
  <input type="submit" name="task" value="qy" title="enable the operator and reset the password">
</form>
<script>
function withOne(task) {
  var ids = selected();
  if (ids.length == 1) location.href = "<%=ctx%>/Oper.do?task=" + task + "&step=init&back=<%=step%>&operID=" + ids[0];
}
</script>
<% Includes.getFoot(out); %>
