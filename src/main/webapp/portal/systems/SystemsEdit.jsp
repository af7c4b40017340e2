<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit subsystem", null, false, null, false, null); %>
<h3>Edit subsystem</h3>
<%@ include file="SystemsForm.jspf" %>
<% Includes.getFoot(out); %>
