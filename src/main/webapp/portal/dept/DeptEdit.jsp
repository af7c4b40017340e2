<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit department", null, false, null, false, null); %>
<h3>Edit department</h3>
<%@ include file="DeptForm.jspf" %>
<% Includes.getFoot(out); %>
