<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.portal.vote.VoteBean,com.privenex.portal.vote.VoteTask" %>
<%
    // this operator's unanswered tasks of running votes: result.getForms() are VoteTasks
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.FormBean[] tasks = result.getForms();
    Includes.getHead(out, "My vote tasks", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>My vote tasks</h3>
<form name="listForm" method="post" action="<%=ctx%>/Vote.do">
  <input type="hidden" name="task" value="task_list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Title</th><th>Vote date</th><th>Launched by</th><th></th></tr>
<% for (int i = 0; tasks != null && i < tasks.length; i++) {
       VoteTask t = (VoteTask) tasks[i];
       VoteBean v = t.getVote(); %>
    <tr>
      <td><%=t.getVoteId()%></td>
      <td><%=v.getTitle()%></td>
      <td><%=v.getVoteDate() == null ? "" : v.getVoteDate().toString()%></td>
      <td><%=v.getOper() == null ? v.getOperId() : v.getOper().getOperName()%></td>
      <td><a href="<%=ctx%>/VoteTask.do?task=task_do&step=input&voteId=<%=t.getVoteId()%>">Vote</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<% Includes.getFoot(out); %>
