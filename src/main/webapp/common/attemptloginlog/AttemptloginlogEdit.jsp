<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit failed login", null, false, null, false, null); %>
<h3>Edit failed login</h3>
<%@ include file="AttemptloginlogForm.jspf" %>
<% Includes.getFoot(out); %>
