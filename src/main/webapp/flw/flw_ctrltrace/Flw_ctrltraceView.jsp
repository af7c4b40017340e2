<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View control trace", null, false, null, false, null); %>
<h3>View control trace</h3>
<%@ include file="Flw_ctrltraceForm.jspf" %>
<% Includes.getFoot(out); %>
