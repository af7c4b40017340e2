<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Daily vouchers", null, false, null, false, null); %>
<h3>Daily vouchers</h3>
<%@ include file="/includes/jsp/message.jspf" %>
<% if ("delete".equals(request.getAttribute("task"))) { %>
<p class="message">Voucher instance <%=request.getParameter("_IS")%> deleted.</p>
<% } %>
<p><a href="<%=ctx%>/ficos/dayvoumng/DayvoumngList.jsp">Daily vouchers</a>
   <a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
