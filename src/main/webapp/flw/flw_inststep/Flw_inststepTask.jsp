<%@ include file="/includes/jsp/head.jspf" %>
<%
    // task=view&step=task: the step (form) and its tasks, the open ones (waitTask, FLW_WAITTASK
    // rows) and the finished ones (historyTask, FLW_HISTORYTASK rows)
    com.privenex.flw.flw_inststep.Flw_inststepFormBean form = (com.privenex.flw.flw_inststep.Flw_inststepFormBean) request.getAttribute("form");
    com.privenex.common.bean.BaseBean[] waitTask = (com.privenex.common.bean.BaseBean[]) request.getAttribute("waitTask");
    com.privenex.common.bean.BaseBean[] historyTask = (com.privenex.common.bean.BaseBean[]) request.getAttribute("historyTask");
    Includes.getHead(out, "Tasks of a step", null, false, null, false, null);
%>
<h3>Tasks of step <%=form == null ? "" : form.getFlowstep() + " " + form.getStepname()%> of instance <%=form == null ? "" : String.valueOf(form.getInstanceid())%></h3>
<h4>Open tasks</h4>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Task</th><th>Status</th><th>Held by</th><th>Organisation</th><th>Performer</th><th>Mode</th><th>Created</th><th>Accepted</th><th>Hastened</th></tr>
<% for (int i = 0; waitTask != null && i < waitTask.length; i++) { com.privenex.common.bean.BaseBean t = waitTask[i]; %>
  <tr>
    <td><%=t.get("TASKNO")%></td>
    <td><%=t.get("STATUS")%></td>
    <td><%=t.get("BELONG_TO")%></td>
    <td><%=t.get("BELONG_ORG") == null ? "" : t.get("BELONG_ORG")%></td>
    <td><%=t.get("PERFORMER") == null ? "" : t.get("PERFORMER")%></td>
    <td><%=t.get("TASKMODEL") == null ? "" : t.get("TASKMODEL")%></td>
    <td><%=t.get("CREATE_DATE")%> <%=t.get("CREATE_TIME")%></td>
    <td><%=t.get("ACCEPTE_DATE") == null ? "" : t.get("ACCEPTE_DATE")%> <%=t.get("ACCEPTE_TIME") == null ? "" : t.get("ACCEPTE_TIME")%></td>
    <td><%=t.get("HASTENNUM") == null ? "" : t.get("HASTENNUM")%></td>
  </tr>
<% } %>
</table>
<h4>Finished tasks</h4>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Task</th><th>Status</th><th>Held by</th><th>Organisation</th><th>Performer</th><th>Mode</th><th>Created</th><th>Completed</th></tr>
<% for (int i = 0; historyTask != null && i < historyTask.length; i++) { com.privenex.common.bean.BaseBean t = historyTask[i]; %>
  <tr>
    <td><a href="<%=ctx%>/Flw_historytask.do?task=view&step=init&taskno=<%=t.get("TASKNO")%>"><%=t.get("TASKNO")%></a></td>
    <td><%=t.get("STATUS")%></td>
    <td><%=t.get("BELONG_TO")%></td>
    <td><%=t.get("BELONG_TO_ORG") == null ? "" : t.get("BELONG_TO_ORG")%></td>
    <td><%=t.get("PERFORMER") == null ? "" : t.get("PERFORMER")%></td>
    <td><%=t.get("TASKMODE") == null ? "" : t.get("TASKMODE")%></td>
    <td><%=t.get("CREATE_DATE")%> <%=t.get("CREATE_TIME")%></td>
    <td><%=t.get("COMPELETION_DATE") == null ? "" : t.get("COMPELETION_DATE")%> <%=t.get("COMPELETION_TIME") == null ? "" : t.get("COMPELETION_TIME")%></td>
  </tr>
<% } %>
</table>
<p><a href="<%=ctx%>/Flw_inststep.do?task=list&step=list">Back</a></p>
<% Includes.getFoot(out); %>
