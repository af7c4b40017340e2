<%@ include file="/includes/jsp/head.jspf" %>
<%
    // operators of this organisation and of the one above it, by role (task queryMng): roles and
    // parentRoles ({id, name} rows of the two organisations), roleID/parentRoleID (the filter used)
    String[][] roles = (String[][]) request.getAttribute("roles");
    String[][] parentRoles = (String[][]) request.getAttribute("parentRoles");
    String roleID = (String) request.getAttribute("roleID");
    String parentRoleID = (String) request.getAttribute("parentRoleID");
    String choose = roleID.length() > 0 ? "1" : parentRoleID.length() > 0 ? "2" : "";
    String rowLink = "<a href='" + ctx + "/Oper.do?task=view&step=init&operID=#ID#'>view</a>";
    Includes.getHead(out, "Operators by role", null, false, null, false, null);
%>
<h3>Operators by role</h3>
<form name="listForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="task" value="queryMng">
  <input type="radio" name="choose" value="" <%=choose.equals("") ? "checked" : ""%>> all
  <input type="radio" name="choose" value="1" <%=choose.equals("1") ? "checked" : ""%>> role of this organisation
  <select name="roleID">
<% for (int i = 0; roles != null && i < roles.length; i++) { %>
    <option value="<%=roles[i][0]%>" <%=roles[i][0].equals(roleID) ? "selected" : ""%>><%=roles[i][1]%></option>
<% } %>
  </select>
  <input type="radio" name="choose" value="2" <%=choose.equals("2") ? "checked" : ""%>> role of the organisation above
  <select name="parentRoleID">
<% for (int i = 0; parentRoles != null && i < parentRoles.length; i++) { %>
    <option value="<%=parentRoles[i][0]%>" <%=parentRoles[i][0].equals(parentRoleID) ? "selected" : ""%>><%=parentRoles[i][1]%></option>
<% } %>
  </select>
  <input type="submit" value="Search">
<%@ include file="OperRows.jspf" %>
</form>
<% Includes.getFoot(out); %>
