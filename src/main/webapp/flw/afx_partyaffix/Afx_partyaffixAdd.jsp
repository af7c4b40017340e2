<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add party attachment", null, false, null, false, null); %>
<h3>Add party attachment</h3>
<%@ include file="Afx_partyaffixForm.jspf" %>
<% Includes.getFoot(out); %>
