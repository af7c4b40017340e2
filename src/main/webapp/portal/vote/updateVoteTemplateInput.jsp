<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="java.util.List,com.privenex.portal.vote.*" %>
<%
    // edit a template: the form bean (the stored template); its variables by group are shown for reference
    VoteTemplate t = (VoteTemplate) request.getAttribute("voteTemplate");
    List groups = t.getVariableGroups();
    Includes.getHead(out, "Edit vote template", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Edit vote template <%=t.getId()%></h3>
<form name="templateForm" method="post" action="<%=ctx%>/VoteTemplate.do">
  <input type="hidden" name="task" value="update">
  <input type="hidden" name="step" value="confirm">
  <input type="hidden" name="id" value="<%=t.getId()%>">
  <table>
    <tr><td>Name</td><td><input type="text" name="name" value="<%=t.getName() == null ? "" : t.getName()%>"></td></tr>
    <tr><td>Pass rate</td><td><input type="text" name="passRate" value="<%=t.getPassRate() == null ? "" : t.getPassRate()%>"> (m/n or n%)</td></tr>
    <tr><td>Reject rate</td><td><input type="text" name="rejectRate" value="<%=t.getRejectRate() == null ? "" : t.getRejectRate()%>"></td></tr>
    <tr><td>Finish rate</td><td><input type="text" name="finishRate" value="<%=t.getFinishRate() == null ? "" : t.getFinishRate()%>"></td></tr>
    <tr><td>Parties from</td><td><input type="text" name="minPartyNum" value="<%=t.getMinPartyNum() == null ? "" : t.getMinPartyNum().toString()%>">
      to <input type="text" name="maxPartyNum" value="<%=t.getMaxPartyNum() == null ? "" : t.getMaxPartyNum().toString()%>"></td></tr>
    <tr><td>Party role</td><td><input type="text" name="partyRole" value="<%=t.getPartyRole() == null ? "" : t.getPartyRole()%>"></td></tr>
    <tr><td>Anonymous</td><td><select name="ifAnonymous">
      <option value="0">no</option>
      <option value="1" <%=new Integer(1).equals(t.getIfAnonymous()) ? "selected" : ""%>>yes</option>
    </select></td></tr>
  </table>
  <input type="submit" value="Save">
  <a href="<%=ctx%>/VoteTemplate.do?task=list_all">Back</a>
</form>
<% for (int i = 0; groups != null && i < groups.size(); i++) {
       TemplateVariableGroup g = (TemplateVariableGroup) groups.get(i);
       List vars = g.getVariables(); %>
<h4><%=g.getName()%>: <%=g.getDesc()%></h4>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>ID</th><th>Name</th><th>Label</th><th>Input</th></tr>
<%   for (int j = 0; vars != null && j < vars.size(); j++) {
         TemplateVariable tv = (TemplateVariable) vars.get(j); %>
  <tr><td><%=tv.getId()%></td><td><%=tv.getName()%></td><td><%=tv.getDesc()%></td><td><%=tv.getInputType()%></td></tr>
<%   } %>
</table>
<% } %>
<% Includes.getFoot(out); %>
