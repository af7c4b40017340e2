<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit operator", null, false, null, false, null); %>
<h3>Edit operator</h3>
<%@ include file="OperForm.jspf" %>
<% Includes.getFoot(out); %>
