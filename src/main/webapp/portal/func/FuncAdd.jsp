<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add function", null, false, null, false, null); %>
<h3>Add function</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message"><%=java.util.Arrays.asList(request.getParameterValues("task")).contains("delete") ? "Deleted." : "Saved."%></p>
<% } %>
<%@ include file="FuncForm.jspf" %>
<% Includes.getFoot(out); %>
