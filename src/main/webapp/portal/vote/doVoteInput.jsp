<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="java.util.List,java.util.Map,com.privenex.portal.vote.*" %>
<%
    // cast a vote: the form bean (this operator's task, its vote) -> result 1 agree / 2 disagree and a comment
    VoteTask task = (VoteTask) request.getAttribute("voteTask");
    VoteBean v = task.getVote();
    List groups = v.getVariableGroups();
    Includes.getHead(out, "Vote", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Vote <%=v.getId()%>: <%=v.getTitle()%></h3>
<table>
  <tr><td>Vote date</td><td><%=v.getVoteDate() == null ? "" : v.getVoteDate().toString()%></td></tr>
  <tr><td>Meeting</td><td><%=v.getMeetingId() == null ? "" : v.getMeetingId()%></td></tr>
  <tr><td valign="top">Introduction</td><td><%=v.getIntroductionHtml()%></td></tr>
  <tr><td valign="top">Content</td><td><%=v.getContentHtml()%></td></tr>
<% for (int i = 0; i < groups.size(); i++) {
       Map g = (Map) groups.get(i);
       List vars = (List) g.get("variables");
       for (int j = 0; j < vars.size(); j++) {
           VoteVariable vv = (VoteVariable) vars.get(j); %>
  <tr><td><%=vv.getTemplateVariable() == null ? vv.getId() : vv.getTemplateVariable().getDesc()%></td><td><%=vv.getShowName()%></td></tr>
<%     }
   } %>
</table>
<form name="voteTaskForm" method="post" action="<%=ctx%>/VoteTask.do">
  <input type="hidden" name="task" value="task_do">
  <input type="hidden" name="step" value="confirm">
  <input type="hidden" name="voteId" value="<%=task.getVoteId()%>">
  <p>
    <label><input type="radio" name="result" value="1" <%=new Integer(2).equals(task.getResult()) ? "" : "checked"%>>Agree</label>
    <label><input type="radio" name="result" value="2" <%=new Integer(2).equals(task.getResult()) ? "checked" : ""%>>Disagree</label>
  </p>
  <p>Comment<br><textarea name="remark" rows="4" cols="60"><%=task.getRemark() == null ? "" : task.getRemark()%></textarea></p>
  <input type="submit" value="Vote">
  <a href="<%=ctx%>/Vote.do?task=task_list">Back</a>
</form>
<% Includes.getFoot(out); %>
