<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit dictionary item link", null, false, null, false, null); %>
<h3>Edit dictionary item link</h3>
<%@ include file="MSG_BUSIDICForm.jspf" %>
<% Includes.getFoot(out); %>
