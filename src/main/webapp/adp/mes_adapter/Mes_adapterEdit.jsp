<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit message adapter", null, false, null, false, null); %>
<h3>Edit message adapter</h3>
<%@ include file="Mes_adapterForm.jspf" %>
<% Includes.getFoot(out); %>
