<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Find a wait task", null, false, null, false, null); %>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Find a wait task</h3>
<%-- task=view shows the wait task of an instance, step and operator --%>
<form name="queryForm" method="post" action="<%=ctx%>/Flw_waittask.do">
  <input type="hidden" name="task" value="view">
  <input type="hidden" name="step" value="init">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><td>Instance</td><td><input type="text" name="instanceid"></td></tr>
    <tr><td>Step</td><td><input type="text" name="flowstep"></td></tr>
    <tr><td>Belongs to</td><td><input type="text" name="belong_to" value="<%=user == null ? "" : user.getOperID()%>"></td></tr>
  </table>
  <p><input type="submit" value="Find"></p>
</form>
<p><a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
