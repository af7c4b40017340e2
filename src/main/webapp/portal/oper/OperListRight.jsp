<%@ include file="/includes/jsp/head.jspf" %>
<%
    // operators of every organisation, short form (opened beside another page)
    String rowLink = "<a href='" + ctx + "/Oper.do?task=view&step=init&operID=#ID#' target='_blank'>view</a>";
    Includes.getHead(out, "Operators", null, false, null, false, null);
%>
<form name="listForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="right">
<%@ include file="OperRows.jspf" %>
</form>
<% Includes.getFoot(out); %>
