<%@ include file="/includes/jsp/head.jspf" %>
<% if (request.getParameter("_VS") != null && request.getParameter("_ST") != null) { %>
<%-- the engine's step page in "init" mode (_SM=true) --%>
<%@ include file="/flw/flw_waittask/Flw_waittaskStep.jspf" %>
<% } else {
    // a wait task entered by hand (task=new&step=submit)
    Includes.getHead(out, "Add a wait task", null, false, null, false, null); %>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Add a wait task</h3>
<form name="addForm" method="post" action="<%=ctx%>/Flw_waittask.do">
  <input type="hidden" name="task" value="new">
  <input type="hidden" name="step" value="submit">
  <%@ include file="/flw/flw_waittask/Flw_waittaskForm.jspf" %>
  <p><input type="submit" value="Save"></p>
</form>
<p><a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); } %>
