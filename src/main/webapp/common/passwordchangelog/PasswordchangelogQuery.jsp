<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query password changes", null, false, null, false, null); %>
<h3>Query password changes</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Passwordchangelog.do"
    onsubmit="if (this.changedate.value == '') this.changedate.disabled = true;">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Login ID contains</td><td><input type="text" name="loginID" value=""></td></tr>
    <tr><td>Password contains</td><td><input type="text" name="password" value=""></td></tr>
    <tr><td>Changed at (yyyy-mm-dd hh:mm:ss)</td><td><input type="text" name="changedate" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Passwordchangelog.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
