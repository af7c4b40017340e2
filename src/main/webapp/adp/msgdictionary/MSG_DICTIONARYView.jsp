<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View message dictionary item", null, false, null, false, null); %>
<h3>View message dictionary item</h3>
<%@ include file="MSG_DICTIONARYForm.jspf" %>
<% Includes.getFoot(out); %>
