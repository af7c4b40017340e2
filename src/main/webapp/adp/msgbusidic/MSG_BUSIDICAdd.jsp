<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Link a dictionary item", null, false, null, false, null); %>
<h3>Link a dictionary item</h3>
<%@ include file="MSG_BUSIDICForm.jspf" %>
<% Includes.getFoot(out); %>
