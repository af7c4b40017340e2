<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View message adapter", null, false, null, false, null); %>
<h3>View message adapter</h3>
<%@ include file="Mes_adapterForm.jspf" %>
<% Includes.getFoot(out); %>
