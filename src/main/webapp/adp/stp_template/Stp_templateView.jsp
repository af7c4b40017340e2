<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View message template", null, false, null, false, null); %>
<h3>View message template</h3>
<%@ include file="Stp_templateForm.jspf" %>
<% Includes.getFoot(out); %>
