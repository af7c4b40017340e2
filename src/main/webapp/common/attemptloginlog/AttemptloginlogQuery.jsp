<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query failed logins", null, false, null, false, null); %>
<h3>Query failed logins</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Attemptloginlog.do"
    onsubmit="if (this.logindate.value == '') this.logindate.disabled = true;">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Login ID contains</td><td><input type="text" name="loginid" value=""></td></tr>
    <tr><td>Time (yyyy-mm-dd hh:mm:ss)</td><td><input type="text" name="logindate" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Attemptloginlog.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
