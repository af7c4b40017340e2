<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add subsystem", null, false, null, false, null); %>
<h3>Add subsystem</h3>
<%@ include file="SystemsForm.jspf" %>
<% Includes.getFoot(out); %>
