<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add failed login", null, false, null, false, null); %>
<h3>Add failed login</h3>
<%@ include file="AttemptloginlogForm.jspf" %>
<% Includes.getFoot(out); %>
