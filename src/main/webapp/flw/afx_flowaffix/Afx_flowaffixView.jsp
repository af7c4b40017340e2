<%@ include file="/includes/jsp/head.jspf" %>
<% String readonly = "readonly";
    Includes.getHead(out, "View attachment", null, false, null, false, null); %>
<h3>View attachment</h3>
<%@ include file="Afx_flowaffixForm.jspf" %>
<% Includes.getFoot(out); %>
