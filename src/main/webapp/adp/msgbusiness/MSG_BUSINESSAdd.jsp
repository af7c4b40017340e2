<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add message business", null, false, null, false, null); %>
<h3>Add message business</h3>
<%@ include file="MSG_BUSINESSForm.jspf" %>
<% Includes.getFoot(out); %>
