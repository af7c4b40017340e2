<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View message business", null, false, null, false, null); %>
<h3>View message business</h3>
<%@ include file="MSG_BUSINESSForm.jspf" %>
<% Includes.getFoot(out); %>
