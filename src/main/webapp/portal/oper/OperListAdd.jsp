<%@ include file="/includes/jsp/head.jspf" %>
<%
    // operators of every organisation, with the way to add one (its list comes back here)
    String rowLink = "<a href='" + ctx + "/Oper.do?task=view&step=init&back=listAdd&operID=#ID#'>view</a>";
    Includes.getHead(out, "Add operators", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Add operators</h3>
<form name="listForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="listAdd">
<%@ include file="OperRows.jspf" %>
</form>
<p><a href="<%=ctx%>/Oper.do?task=new&step=init&back=listAdd">Add</a></p>
<% Includes.getFoot(out); %>
