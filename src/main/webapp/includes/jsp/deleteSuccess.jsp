<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Deleted", null, false, null, false, null); %>
<h3>Workflow</h3>
<% if ("true".equals(request.getAttribute("waittask_delete"))) { %>
<p class="message">The flow instance <%=request.getParameter("_IS")%> and its tasks were deleted.</p>
<% } %>
<p><a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
