<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add flow definition", null, false, null, false, null); %>
<h3>Add flow definition</h3>
<%@ include file="Flw_defineForm.jspf" %>
<% Includes.getFoot(out); %>
