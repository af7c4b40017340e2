<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add transfer authorization", null, false, null, false, null); %>
<h3>Add transfer authorization</h3>
<%@ include file="TransauthorizeForm.jspf" %>
<% Includes.getFoot(out); %>
