<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "add"; String readonly = "";
    Includes.getHead(out, "Add role", null, false, null, false, null); %>
<h3>Add role</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message"><%="delete".equals(request.getParameter("task")) ? "Deleted." : "Saved."%></p>
<% } %>
<%@ include file="RoleForm.jspf" %>
<% Includes.getFoot(out); %>
