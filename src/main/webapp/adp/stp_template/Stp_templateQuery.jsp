<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Search message templates", null, false, null, false, null); %>
<h3>Search message templates</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Stp_template.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>ID</td><td><input type="text" name="templateid"></td></tr>
    <tr><td>Name</td><td><input type="text" name="tempname"></td></tr>
    <tr><td>Message type</td><td><input type="text" name="messagetype"></td></tr>
    <tr><td>State</td><td><input type="text" name="tempstate"></td></tr>
    <tr><td>Created by</td><td><input type="text" name="createuser"></td></tr>
    <tr><td>Memo</td><td><input type="text" name="tempmemo"></td></tr>
  </table>
  <input type="submit" value="Find">
  <a href="<%=ctx%>/Stp_template.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
