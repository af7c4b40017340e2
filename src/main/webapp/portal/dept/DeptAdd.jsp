<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add department", null, false, null, false, null); %>
<h3>Add department</h3>
<%@ include file="DeptForm.jspf" %>
<% Includes.getFoot(out); %>
