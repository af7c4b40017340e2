<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit party attachment", null, false, null, false, null); %>
<h3>Edit party attachment</h3>
<%@ include file="Afx_partyaffixForm.jspf" %>
<% Includes.getFoot(out); %>
