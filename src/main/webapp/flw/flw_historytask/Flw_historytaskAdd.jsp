<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add history task", null, false, null, false, null); %>
<h3>Add history task</h3>
<%@ include file="Flw_historytaskForm.jspf" %>
<% Includes.getFoot(out); %>
