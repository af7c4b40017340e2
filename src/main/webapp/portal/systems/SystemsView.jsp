<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View subsystem", null, false, null, false, null); %>
<h3>View subsystem</h3>
<%@ include file="SystemsForm.jspf" %>
<% Includes.getFoot(out); %>
