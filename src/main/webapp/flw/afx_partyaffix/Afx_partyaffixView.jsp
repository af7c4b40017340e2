<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View party attachment", null, false, null, false, null); %>
<h3>View party attachment</h3>
<%@ include file="Afx_partyaffixForm.jspf" %>
<% Includes.getFoot(out); %>
