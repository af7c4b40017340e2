<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit history task", null, false, null, false, null); %>
<h3>Edit history task</h3>
<%@ include file="Flw_historytaskForm.jspf" %>
<% Includes.getFoot(out); %>
