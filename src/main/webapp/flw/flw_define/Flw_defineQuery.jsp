<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query flow definitions", null, false, null, false, null); %>
<h3>Query flow definitions</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Flw_define.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Flow ID</td><td><input type="text" name="flowid" value=""></td></tr>
    <tr><td>Name contains</td><td><input type="text" name="flowname" value=""></td></tr>
    <tr><td>Current version</td><td><input type="text" name="currvers" value=""></td></tr>
    <tr><td>State</td><td><input type="text" name="flowstate" value=""></td></tr>
    <tr><td>Created on (yyyy-mm-dd, or part of it)</td><td><input type="text" name="createdate" value=""></td></tr>
    <tr><td>Created by</td><td><input type="text" name="createusr" value=""></td></tr>
    <tr><td>Memo contains</td><td><input type="text" name="flowmemo" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Flw_define.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
