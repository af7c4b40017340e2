<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View history task", null, false, null, false, null); %>
<h3>View history task</h3>
<%@ include file="Flw_historytaskForm.jspf" %>
<% Includes.getFoot(out); %>
