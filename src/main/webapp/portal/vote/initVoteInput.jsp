<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="java.util.List,java.util.Map,com.privenex.portal.vote.VoteBean,com.privenex.portal.vote.VoteTemplate,com.privenex.portal.vote.TemplateVariable" %>
<%
    // create a launched vote: the form bean (the vote with its template's rates) -> parties, content, variables
    VoteBean vote = (VoteBean) request.getAttribute("voteBean");
    VoteTemplate template = vote.getTemplate();
    List users = template.getSelectUsers();
    List variables = template.getVariables();
    Includes.getHead(out, "Create vote", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Create vote <%=vote.getId()%>: <%=vote.getTitle()%></h3>
<form name="voteForm" method="post" action="<%=ctx%>/Vote.do">
  <input type="hidden" name="task" value="create">
  <input type="hidden" name="step" value="confirm">
  <input type="hidden" name="id" value="<%=vote.getId()%>">
  <table>
    <tr><td>Template</td><td><%=template.getName()%> (<%=template.getId()%>)</td></tr>
    <tr><td>Pass rate</td><td><span id="passRate"><%=vote.getPassRate()%></span></td></tr>
    <tr><td>Reject rate</td><td><%=vote.getRejectRate()%></td></tr>
    <tr><td>Finish rate</td><td><%=vote.getFinishRate()%></td></tr>
    <tr><td>Anonymous</td><td><%=new Integer(1).equals(template.getIfAnonymous()) ? "yes" : "no"%></td></tr>
    <tr><td>Vote date</td><td><input type="text" name="voteDate" size="10"
        value="<%=vote.getVoteDate() == null ? com.privenex.portal.util.DateUtils.getToday("yyyy-MM-dd") : vote.getVoteDate().toString()%>"> (yyyy-mm-dd)</td></tr>
    <tr><td>Meeting</td><td><input type="text" name="meetingId" value="<%=vote.getMeetingId() == null ? "" : vote.getMeetingId()%>"></td></tr>
    <tr><td valign="top">Introduction</td><td><textarea name="introduction" rows="3" cols="60"><%=vote.getIntroduction() == null ? "" : vote.getIntroduction()%></textarea></td></tr>
    <tr><td valign="top">Content</td><td><textarea name="content" rows="6" cols="60"><%=vote.getContent() == null ? "" : vote.getContent()%></textarea></td></tr>
    <tr><td valign="top">Voters</td><td>
<% for (int i = 0; i < users.size(); i++) { Map u = (Map) users.get(i); %>
      <label><input type="checkbox" name="selectedUsers" value="<%=u.get("id")%>"><%=u.get("name")%></label><br>
<% } %>
      (<%=template.getMinPartyNum()%> to <%=template.getMaxPartyNum()%>)</td></tr>
<% for (int i = 0; variables != null && i < variables.size(); i++) {
       TemplateVariable tv = (TemplateVariable) variables.get(i);
       if (!"1".equals(tv.getNeedInput())) continue; %>
    <tr><td><%=tv.getDesc()%></td><td><input type="hidden" name="inputVariableNames" value="<%=tv.getId()%>"><%=tv.getInputObj()%></td></tr>
<% } %>
  </table>
  <input type="submit" value="Create">
  <a href="<%=ctx%>/Vote.do?task=list_new">Back</a>
</form>
<% Includes.getFoot(out); %>
