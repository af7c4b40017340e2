<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View organisation", null, false, null, false, null); %>
<h3>View organisation</h3>
<%@ include file="OrgForm.jspf" %>
<% Includes.getFoot(out); %>
