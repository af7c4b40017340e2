<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the organisation's operators, each to be edited (its list comes back here)
    String rowLink = "<a href='" + ctx + "/Oper.do?task=edit&step=init&back=listModi&operID=#ID#'>edit</a>";
    Includes.getHead(out, "Edit operators", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Edit operators</h3>
<form name="listForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="listModi">
<%@ include file="OperRows.jspf" %>
</form>
<% Includes.getFoot(out); %>
