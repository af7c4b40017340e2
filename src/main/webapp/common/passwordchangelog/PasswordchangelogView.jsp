<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View password change", null, false, null, false, null); %>
<h3>View password change</h3>
<%@ include file="PasswordchangelogForm.jspf" %>
<% Includes.getFoot(out); %>
