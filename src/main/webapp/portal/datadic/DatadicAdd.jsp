<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add data-dictionary entry", null, false, null, false, null); %>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Add data-dictionary entry</h3>
<%@ include file="DatadicForm.jspf" %>
<% Includes.getFoot(out); %>
