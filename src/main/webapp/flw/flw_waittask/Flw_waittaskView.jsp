<%@ include file="/includes/jsp/head.jspf" %>
<%
    com.privenex.flw.flw_waittask.Flw_waittaskFormBean f = (com.privenex.flw.flw_waittask.Flw_waittaskFormBean) request.getAttribute("form");
    Includes.getHead(out, "Wait task", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Wait task <%=f.getTaskno()%></h3>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Instance</td><td><%=f.getInstanceid()%></td></tr>
  <tr><td>Step</td><td><%=f.getFlowstep()%></td></tr>
  <tr><td>Status</td><td><%=f.getStatus()%></td></tr>
  <tr><td>Belongs to</td><td><%=f.getBelong_to()%></td></tr>
  <tr><td>Performer</td><td><%=f.getPerformer()%></td></tr>
  <tr><td>Task model</td><td><%=f.getTaskmodel()%></td></tr>
  <tr><td>Transferred from</td><td><%=f.getTransferid()%></td></tr>
  <tr><td>Created</td><td><%=f.getCreate_date()%> <%=f.getCreate_time()%></td></tr>
  <tr><td>Accepted</td><td><%=f.getAccepte_date()%> <%=f.getAccepte_time()%></td></tr>
  <tr><td>Activated</td><td><%=f.getActivation_date()%> <%=f.getActivation_time()%></td></tr>
  <tr><td>Hasten count</td><td><%=f.getHastennum()%> (<%=f.getHastendate01()%> <%=f.getHastentime01()%>, <%=f.getHastendate02()%> <%=f.getHastentime02()%>)</td></tr>
</table>
<p><a href="<%=ctx%>/Flw_waittask.do?task=edit&step=init&instanceid=<%=f.getInstanceid()%>&flowstep=<%=f.getFlowstep()%>&belong_to=<%=f.getBelong_to()%>">Edit</a>
   <a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
