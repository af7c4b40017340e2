<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query flow instance steps", null, false, null, false, null); %>
<h3>Query flow instance steps</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Flw_inststep.do" onsubmit="dropEmpty(this);">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Instance</td><td><input type="text" name="instanceid" value=""></td></tr>
    <tr><td>Step contains</td><td><input type="text" name="flowstep" value=""></td></tr>
    <tr><td>Step name contains</td><td><input type="text" name="stepname" value=""></td></tr>
    <tr><td>Started on (yyyy-mm-dd)</td><td><input type="text" name="createdate" value=""></td></tr>
    <tr><td>Ended on (yyyy-mm-dd)</td><td><input type="text" name="stopdate" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Flw_inststep.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
