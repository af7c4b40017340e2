<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit interface parameter", null, false, null, false, null); %>
<h3>Edit interface parameter</h3>
<%@ include file="Fun_parameterForm.jspf" %>
<% Includes.getFoot(out); %>
