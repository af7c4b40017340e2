<%@ include file="/includes/jsp/head.jspf" %>
<%
    // a new organisation above the one being edited (orgID): the check goes back to its edit page
    String orgID = (String) request.getAttribute("orgID");
    com.privenex.common.util.treeview.CheckboxTreeView treeView = new com.privenex.common.util.treeview.CheckboxTreeView(
            user.getOrgName(), "PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", user.getOrgID(), "chosenUpOrgID", null, true);
    treeView.setWhereClause("STATUS <> '2' AND ORGID <> '" + orgID.replace("'", "''") + "'");
    treeView.setOrderBy("LEVELID");
    treeView.create();
    Includes.getHead(out, "Choose the organisation above", null, false, null, false, null);
%>
<h3>Choose the organisation above <%=orgID%></h3>
<form name="chooseForm" method="get" action="<%=ctx%>/Org.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="init">
  <input type="hidden" name="orgID" value="<%=orgID%>">
<% treeView.display(out); %>
  <input type="submit" value="Choose">
</form>
<% Includes.getFoot(out); %>
