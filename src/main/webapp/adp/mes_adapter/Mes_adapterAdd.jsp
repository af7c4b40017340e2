<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add message adapter", null, false, null, false, null); %>
<h3>Add message adapter</h3>
<%@ include file="Mes_adapterForm.jspf" %>
<% Includes.getFoot(out); %>
