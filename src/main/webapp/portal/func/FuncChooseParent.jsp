<%@ include file="/includes/jsp/head.jspf" %>
<%
    // a new function above the one being edited (funcID; parameter parentFuncID is its present
    // one): the check goes back to its edit page
    String funcID = (String) request.getAttribute("funcID");
    String parentFuncID = request.getParameter("parentFuncID") == null ? "$$$$$$$$" : request.getParameter("parentFuncID");
    com.privenex.common.util.treeview.CheckboxTreeView treeView = new com.privenex.common.util.treeview.CheckboxTreeView(
            "Functions", "PORTAL_FUNC", "FUNCID", "FUNCNAME", "PARENTFUNCID", "$$$$$$$$", "chosenParentFuncID", null, true);
    treeView.setWhereClause("FUNCID <> '" + funcID.replace("'", "''") + "'");
    treeView.setOrderBy("LEVELID");
    treeView.create();
    Includes.getHead(out, "Choose the function above", null, false, null, false, null);
%>
<h3>Choose the function above <%=funcID%></h3>
<form name="chooseForm" method="get" action="<%=ctx%>/Func.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="init">
  <input type="hidden" name="funcID" value="<%=funcID%>">
  <input type="hidden" name="parentFuncID" value="<%=parentFuncID%>">
<% treeView.display(out); %>
  <input type="submit" value="Choose">
</form>
<% Includes.getFoot(out); %>
