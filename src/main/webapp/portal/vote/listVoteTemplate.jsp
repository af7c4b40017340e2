<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.portal.vote.VoteTemplate" %>
<%
    // vote templates: result.getForms() are VoteTemplates
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.FormBean[] templates = result.getForms();
    Includes.getHead(out, "Vote templates", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Vote templates</h3>
<form name="listForm" method="post" action="<%=ctx%>/VoteTemplate.do">
  <input type="hidden" name="task" value="list_all">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Name</th><th>Pass rate</th><th>Reject rate</th><th>Finish rate</th><th>Parties</th><th>Party role</th><th>Anonymous</th></tr>
<% for (int i = 0; templates != null && i < templates.length; i++) {
       VoteTemplate t = (VoteTemplate) templates[i]; %>
    <tr>
      <td><a href="<%=ctx%>/VoteTemplate.do?task=update&step=init&id=<%=t.getId()%>"><%=t.getId()%></a></td>
      <td><%=t.getName()%></td>
      <td><%=t.getPassRate()%></td>
      <td><%=t.getRejectRate()%></td>
      <td><%=t.getFinishRate()%></td>
      <td><%=t.getMinPartyNum()%> - <%=t.getMaxPartyNum()%></td>
      <td><%=t.getPartyRole()%></td>
      <td><%=new Integer(1).equals(t.getIfAnonymous()) ? "yes" : "no"%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<% Includes.getFoot(out); %>
