<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add instance step", null, false, null, false, null); %>
<h3>Add instance step</h3>
<%@ include file="Flw_inststepForm.jspf" %>
<% Includes.getFoot(out); %>
