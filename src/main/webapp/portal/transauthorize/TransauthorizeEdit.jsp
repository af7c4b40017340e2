<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit transfer authorization", null, false, null, false, null); %>
<h3>Edit transfer authorization</h3>
<%@ include file="TransauthorizeForm.jspf" %>
<% Includes.getFoot(out); %>
