<%@ include file="/includes/jsp/head.jspf" %>
<% String readonly = "";
    Includes.getHead(out, "Edit attachment", null, false, null, false, null); %>
<h3>Edit attachment</h3>
<%@ include file="Afx_flowaffixForm.jspf" %>
<% Includes.getFoot(out); %>
