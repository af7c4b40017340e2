<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add operator", null, false, null, false, null); %>
<h3>Add operator</h3>
<%@ include file="OperForm.jspf" %>
<% Includes.getFoot(out); %>
