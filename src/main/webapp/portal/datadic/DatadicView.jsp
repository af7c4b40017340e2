<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View data-dictionary entry", null, false, null, false, null); %>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>View data-dictionary entry</h3>
<%@ include file="DatadicForm.jspf" %>
<% Includes.getFoot(out); %>
