<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View operator", null, false, null, false, null); %>
<h3>View operator</h3>
<%@ include file="OperForm.jspf" %>
<% Includes.getFoot(out); %>
