<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query my history tasks", null, false, null, false, null); %>
<h3>Query my history tasks</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Flw_historytask.do" onsubmit="dropEmpty(this);">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Flow ID</td><td><input type="text" name="flowId" value=""></td></tr>
    <tr><td>Task created from (yyyy-mm-dd)</td><td><input type="text" name="qryInsCreateDateFrom" value=""></td></tr>
    <tr><td>Task created to (yyyy-mm-dd)</td><td><input type="text" name="qryInsCreateDateTo" value=""></td></tr>
    <tr><td>Key information contains</td><td><input type="text" name="keyInfo" value=""></td></tr>
    <tr><td>Instance</td><td><input type="text" name="instanceid" value=""></td></tr>
    <tr><td>Step contains</td><td><input type="text" name="flowstep" value=""></td></tr>
    <tr><td>Instance state</td><td><input type="text" name="status" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Flw_historytask.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
