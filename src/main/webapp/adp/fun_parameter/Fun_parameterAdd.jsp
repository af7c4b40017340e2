<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add interface parameter", null, false, null, false, null); %>
<h3>Add interface parameter</h3>
<%@ include file="Fun_parameterForm.jspf" %>
<% Includes.getFoot(out); %>
