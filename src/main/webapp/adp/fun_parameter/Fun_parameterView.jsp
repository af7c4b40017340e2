<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View interface parameter", null, false, null, false, null); %>
<h3>View interface parameter</h3>
<%@ include file="Fun_parameterForm.jspf" %>
<% Includes.getFoot(out); %>
