<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Functions of the role", null, false, null, false, null); %>
<p class="message">The functions of role <%=request.getParameter("roleID")%> are saved.</p>
<p><a href="<%=ctx%>/Role.do?task=distributeFunc&step=funcListSJ&roleID=<%=request.getParameter("roleID")%>">Functions held</a></p>
<% Includes.getFoot(out); %>
