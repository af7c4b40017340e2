<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit message business", null, false, null, false, null); %>
<h3>Edit message business</h3>
<%@ include file="MSG_BUSINESSForm.jspf" %>
<% Includes.getFoot(out); %>
