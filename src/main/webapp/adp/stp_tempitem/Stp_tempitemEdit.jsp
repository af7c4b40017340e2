<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit template item", null, false, null, false, null); %>
<h3>Edit template item</h3>
<%@ include file="Stp_tempitemForm.jspf" %>
<% Includes.getFoot(out); %>
