<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View flow definition", null, false, null, false, null); %>
<h3>View flow definition</h3>
<%@ include file="Flw_defineForm.jspf" %>
<% Includes.getFoot(out); %>
