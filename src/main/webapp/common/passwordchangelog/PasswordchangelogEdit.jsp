<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit password change", null, false, null, false, null); %>
<h3>Edit password change</h3>
<%@ include file="PasswordchangelogForm.jspf" %>
<% Includes.getFoot(out); %>
