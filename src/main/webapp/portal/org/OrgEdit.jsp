<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit organisation", null, false, null, false, null); %>
<h3>Edit organisation</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message">Saved.</p>
<% } %>
<% if ("isSelf".equals(request.getAttribute("isSelf"))) { %>
<p>This is your own organisation: its functions are not changed here.</p>
<% } %>
<%@ include file="OrgForm.jspf" %>
<% Includes.getFoot(out); %>
