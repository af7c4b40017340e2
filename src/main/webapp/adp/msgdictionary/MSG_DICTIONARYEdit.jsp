<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit message dictionary item", null, false, null, false, null); %>
<h3>Edit message dictionary item</h3>
<%@ include file="MSG_DICTIONARYForm.jspf" %>
<% Includes.getFoot(out); %>
