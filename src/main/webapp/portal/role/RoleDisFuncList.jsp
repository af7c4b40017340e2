<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the function tree of a role (roleID): to check the functions it gets in the operator's
    // organisation (step funcList), or the ones it holds there, read-only (step funcListSJ)
    com.privenex.common.util.treeview.CheckboxTreeView treeView = (com.privenex.common.util.treeview.CheckboxTreeView) request.getAttribute("treeView");
    String roleID = (String) request.getAttribute("roleID");
    boolean readOnly = "funcListSJ".equals(request.getParameter("step"));
    Includes.getHead(out, "Functions of the role", null, false, null, false, null);
%>
<h3>Functions of role <%=roleID%></h3>
<form name="funcForm" method="post" action="<%=ctx%>/Role.do">
  <input type="hidden" name="task" value="distributeFunc">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="roleID" value="<%=roleID%>">
<% treeView.display(out); %>
<% if (!readOnly) { %>
  <input type="submit" value="Save">
<% } %>
</form>
<% Includes.getFoot(out); %>
