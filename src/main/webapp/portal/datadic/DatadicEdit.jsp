<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit data-dictionary entry", null, false, null, false, null); %>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Edit data-dictionary entry</h3>
<%@ include file="DatadicForm.jspf" %>
<% Includes.getFoot(out); %>
