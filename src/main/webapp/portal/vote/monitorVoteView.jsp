<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="java.util.List,java.util.Map,com.privenex.portal.vote.*" %>
<%
    // one vote (attribute Vote) with its tally, its variables by group and every party's task (VoteTasks)
    VoteBean v = (VoteBean) request.getAttribute("Vote");
    VoteTask[] tasks = (VoteTask[]) request.getAttribute("VoteTasks");
    List groups = v.getVariableGroups();
    Includes.getHead(out, "Vote", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Vote <%=v.getId()%>: <%=v.getTitle()%></h3>
<table>
  <tr><td>Template</td><td><%=v.getTemplate() == null ? v.getTemplateId() : v.getTemplate().getName()%></td></tr>
  <tr><td>Status</td><td id="status"><%=v.getStatusName()%></td></tr>
  <tr><td>Result</td><td id="result"><%=v.isFinished() && v.getResult() == null ? "" : v.getResultDesc()%></td></tr>
  <tr><td>Parties / offered</td><td><%=v.getPartyNum()%> / <%=v.getTotalNum()%></td></tr>
  <tr><td>Voted</td><td id="finished"><%=v.getFinishedNum()%></td></tr>
  <tr><td>Pass</td><td id="pass"><%=v.getPassNum()%></td></tr>
  <tr><td>Reject</td><td id="reject"><%=v.getRejectNum()%></td></tr>
  <tr><td>Rates (pass / reject / finish)</td><td><%=v.getPassRate()%> / <%=v.getRejectRate()%> / <%=v.getFinishRate()%></td></tr>
  <tr><td>Vote date</td><td><%=v.getVoteDate() == null ? "" : v.getVoteDate().toString()%></td></tr>
  <tr><td>Meeting</td><td><%=v.getMeetingId() == null ? "" : v.getMeetingId()%></td></tr>
  <tr><td>Launched by</td><td><%=v.getOper() == null ? v.getOperId() : v.getOper().getOperName()%> on <%=v.getCreateDate()%></td></tr>
  <tr><td valign="top">Introduction</td><td><%=v.getIntroductionHtml()%></td></tr>
  <tr><td valign="top">Content</td><td><%=v.getContentHtml()%></td></tr>
  <tr><td>Manager opinion</td><td><%=v.getManagerMemo()%></td></tr>
</table>
<% for (int i = 0; i < groups.size(); i++) {
       Map g = (Map) groups.get(i);
       TemplateVariableGroup group = (TemplateVariableGroup) g.get("group");
       List vars = (List) g.get("variables"); %>
<h4><%=group.getName()%></h4>
<table border="1" cellspacing="0" cellpadding="3">
<%   for (int j = 0; j < vars.size(); j++) {
         VoteVariable vv = (VoteVariable) vars.get(j); %>
  <tr><td><%=vv.getTemplateVariable() == null ? vv.getId() : vv.getTemplateVariable().getDesc()%></td><td><%=vv.getShowName()%></td></tr>
<%   } %>
</table>
<% } %>
<h4>Parties</h4>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Operator</th><th>Vote</th><th>Comment</th></tr>
<% for (int i = 0; i < tasks.length; i++) { %>
  <tr><td><%=tasks[i].getOper() == null ? tasks[i].getOperId() : tasks[i].getOper().getOperName()%></td>
    <td><%=tasks[i].getResultDesc()%></td><td><%=tasks[i].getRemarkHtml()%></td></tr>
<% } %>
</table>
<p><a href="<%=ctx%>/Vote.do?task=monitor_list">Back</a></p>
<% Includes.getFoot(out); %>
