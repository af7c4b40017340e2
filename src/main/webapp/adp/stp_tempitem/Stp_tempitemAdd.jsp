<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add template item", null, false, null, false, null); %>
<h3>Add template item</h3>
<%@ include file="Stp_tempitemForm.jspf" %>
<% Includes.getFoot(out); %>
