<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add message dictionary item", null, false, null, false, null); %>
<h3>Add message dictionary item</h3>
<%@ include file="MSG_DICTIONARYForm.jspf" %>
<% Includes.getFoot(out); %>
