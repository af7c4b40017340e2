<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit flow instance", null, false, null, false, null); %>
<h3>Edit flow instance</h3>
<%@ include file="Flw_instanceForm.jspf" %>
<% Includes.getFoot(out); %>
