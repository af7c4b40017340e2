<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View role", null, false, null, false, null); %>
<h3>View role</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message"><%="delete".equals(request.getParameter("task")) ? "Deleted." : "Saved."%></p>
<% } %>
<%@ include file="RoleForm.jspf" %>
<%
    // the role's status in the operator's organisation (roleStatus), changed by task view, step submit
    String roleStatus = (String) request.getAttribute("roleStatus");
%>
<form name="statusForm" method="post" action="<%=ctx%>/Role.do">
  <input type="hidden" name="task" value="view">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="roleID" value="<%=v(form.getRoleID())%>">
  Status in this organisation
  <select name="status">
    <option value="1" <%="1".equals(roleStatus) ? "selected" : ""%>>valid</option>
    <option value="0" <%="0".equals(roleStatus) ? "selected" : ""%>>invalid</option>
  </select>
  <input type="submit" value="Change">
</form>
<p><a href="<%=ctx%>/Role.do?task=edit&step=init&roleID=<%=v(form.getRoleID())%>">Edit</a></p>
<% Includes.getFoot(out); %>
