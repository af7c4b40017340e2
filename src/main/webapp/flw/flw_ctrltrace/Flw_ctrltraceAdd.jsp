<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add control trace", null, false, null, false, null); %>
<h3>Add control trace</h3>
<%@ include file="Flw_ctrltraceForm.jspf" %>
<% Includes.getFoot(out); %>
