<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add flow instance", null, false, null, false, null); %>
<h3>Add flow instance</h3>
<%@ include file="Flw_instanceForm.jspf" %>
<% Includes.getFoot(out); %>
