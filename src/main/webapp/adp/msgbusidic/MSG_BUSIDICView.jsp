<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View dictionary item link", null, false, null, false, null); %>
<h3>View dictionary item link</h3>
<%@ include file="MSG_BUSIDICForm.jspf" %>
<% Includes.getFoot(out); %>
