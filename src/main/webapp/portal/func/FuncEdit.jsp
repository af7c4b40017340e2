<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit function", null, false, null, false, null); %>
<h3>Edit function</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message"><%=java.util.Arrays.asList(request.getParameterValues("task")).contains("delete") ? "Deleted." : "Saved."%></p>
<% } %>
<%@ include file="FuncForm.jspf" %>
<% Includes.getFoot(out); %>
