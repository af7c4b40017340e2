<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query flow instances", null, false, null, false, null); %>
<h3>Query flow instances</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Flw_instance.do" onsubmit="dropEmpty(this);">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Instance</td><td><input type="text" name="instanceid" value=""></td></tr>
    <tr><td>Flow name contains</td><td><input type="text" name="workflowname" value=""></td></tr>
    <tr><td>Created on (yyyy-mm-dd)</td><td><input type="text" name="createdate" value=""></td></tr>
    <tr><td>Created by</td><td><input type="text" name="createusr" value=""></td></tr>
    <tr><td>State</td><td><input type="text" name="status" value=""></td></tr>
    <tr><td>Task held by (operator)</td><td><input type="text" name="ownerid" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Flw_instance.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
