<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View transfer authorization", null, false, null, false, null); %>
<h3>View transfer authorization</h3>
<%@ include file="TransauthorizeForm.jspf" %>
<% Includes.getFoot(out); %>
