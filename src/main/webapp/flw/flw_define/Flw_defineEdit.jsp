<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit flow definition", null, false, null, false, null); %>
<h3>Edit flow definition</h3>
<%@ include file="Flw_defineForm.jspf" %>
<% Includes.getFoot(out); %>
