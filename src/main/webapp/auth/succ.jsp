<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Customer manager assignment", null, false, null, false, null); %>
<p class="message">The customers have been assigned to customer manager <%=request.getParameter("climgrID")%>.</p>
<p><a href="<%=ctx%>/Auth.do?task=distributeCust&step=custList&cliMgrID=<%=request.getParameter("climgrID")%>">Back</a></p>
<% Includes.getFoot(out); %>
