<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.portal.vote.VoteBean,com.privenex.portal.vote.VoteTemplate" %>
<%
    // votes launched by this operator and not yet created (status 0): result.getForms() are VoteBeans
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.FormBean[] votes = result.getForms();
    Includes.getHead(out, "New votes", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>New votes</h3>
<form name="listForm" method="post" action="<%=ctx%>/Vote.do">
  <input type="hidden" name="task" value="list_new">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Title</th><th>Template</th><th>Launched</th><th>Status</th><th></th></tr>
<% for (int i = 0; votes != null && i < votes.length; i++) {
       VoteBean v = (VoteBean) votes[i];
       VoteTemplate t = v.getTemplate(); %>
    <tr>
      <td><%=v.getId()%></td>
      <td><%=v.getTitle()%></td>
      <td><%=t == null ? v.getTemplateId() : t.getName()%></td>
      <td><%=v.getCreateDate()%></td>
      <td><%=v.getStatusName()%></td>
      <td><a href="<%=ctx%>/Vote.do?task=create&step=init&id=<%=v.getId()%>">Create</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<% Includes.getFoot(out); %>
