<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View instance step", null, false, null, false, null); %>
<h3>View instance step</h3>
<%@ include file="Flw_inststepForm.jspf" %>
<% Includes.getFoot(out); %>
