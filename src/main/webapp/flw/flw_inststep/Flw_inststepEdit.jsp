<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit instance step", null, false, null, false, null); %>
<h3>Edit instance step</h3>
<%@ include file="Flw_inststepForm.jspf" %>
<% Includes.getFoot(out); %>
