<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View flow instance", null, false, null, false, null); %>
<h3>View flow instance</h3>
<%@ include file="Flw_instanceForm.jspf" %>
<% Includes.getFoot(out); %>
