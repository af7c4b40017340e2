<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Query flow control trace", null, false, null, false, null); %>
<h3>Query flow control trace</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Flw_ctrltrace.do" onsubmit="dropEmpty(this);">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Instance</td><td><input type="text" name="instanceid" value=""></td></tr>
    <tr><td>Step contains</td><td><input type="text" name="flowstep" value=""></td></tr>
    <tr><td>Operator contains</td><td><input type="text" name="operid" value=""></td></tr>
    <tr><td>Command</td><td><input type="text" name="opercmd" value=""></td></tr>
    <tr><td>On (yyyy-mm-dd)</td><td><input type="text" name="operdate" value=""></td></tr>
    <tr><td>Result contains</td><td><input type="text" name="operresult" value=""></td></tr>
  </table>
  <input type="submit" value="Query">
  <a href="<%=ctx%>/Flw_ctrltrace.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
