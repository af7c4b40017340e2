<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit role", null, false, null, false, null); %>
<h3>Edit role</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message"><%="delete".equals(request.getParameter("task")) ? "Deleted." : "Saved."%></p>
<% } %>
<%@ include file="RoleForm.jspf" %>
<% Includes.getFoot(out); %>
