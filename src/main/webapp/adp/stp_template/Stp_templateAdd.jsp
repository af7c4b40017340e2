<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add message template", null, false, null, false, null); %>
<h3>Add message template</h3>
<%@ include file="Stp_templateForm.jspf" %>
<% Includes.getFoot(out); %>
