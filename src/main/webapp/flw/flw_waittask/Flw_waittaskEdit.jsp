<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Edit a wait task", null, false, null, false, null); %>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Edit a wait task</h3>
<form name="editForm" method="post" action="<%=ctx%>/Flw_waittask.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="submit">
  <%@ include file="/flw/flw_waittask/Flw_waittaskForm.jspf" %>
  <%-- the row is found by its key as it was before the edit --%>
  <input type="hidden" name="instanceidFlag" value="<%=fb == null ? "" : String.valueOf(fb.getInstanceid())%>">
  <input type="hidden" name="flowstepFlag" value="<%=fb == null ? "" : fb.getFlowstep()%>">
  <input type="hidden" name="belong_toFlag" value="<%=fb == null ? "" : fb.getBelong_to()%>">
  <input type="hidden" name="taskno" value="<%=fb == null ? "" : String.valueOf(fb.getTaskno())%>">
  <p><input type="submit" value="Save"></p>
</form>
<p><a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
