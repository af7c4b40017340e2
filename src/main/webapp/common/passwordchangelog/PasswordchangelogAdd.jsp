<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add password change", null, false, null, false, null); %>
<h3>Add password change</h3>
<%@ include file="PasswordchangelogForm.jspf" %>
<% Includes.getFoot(out); %>
