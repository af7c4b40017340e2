<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View department", null, false, null, false, null); %>
<h3>View department</h3>
<%@ include file="DeptForm.jspf" %>
<% Includes.getFoot(out); %>
