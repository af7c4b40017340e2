<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View template item", null, false, null, false, null); %>
<h3>View template item</h3>
<%@ include file="Stp_tempitemForm.jspf" %>
<% Includes.getFoot(out); %>
