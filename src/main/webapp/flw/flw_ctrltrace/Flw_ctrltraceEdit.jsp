<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit control trace", null, false, null, false, null); %>
<h3>Edit control trace</h3>
<%@ include file="Flw_ctrltraceForm.jspf" %>
<% Includes.getFoot(out); %>
