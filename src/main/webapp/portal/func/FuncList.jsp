<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the menu functions (the action gives no data: the tree is read here with the project's tree
    // helper); one checked function is the one the links act on
    com.privenex.common.util.treeview.CheckboxTreeView treeView = new com.privenex.common.util.treeview.CheckboxTreeView(
            "Functions", "PORTAL_FUNC", "FUNCID", "FUNCNAME", "PARENTFUNCID", "$$$$$$$$", "funcID", null, true);
    treeView.setOrderBy("LEVELID");
    treeView.create();
    Includes.getHead(out, "Functions", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Functions (menu)</h3>
<form name="funcForm" method="get" action="<%=ctx%>/Func.do">
<% treeView.display(out); %>
  <p>
    <a href="#" onclick="act('new'); return false;">Add a function under it</a>
    <a href="#" onclick="act('view'); return false;">View, edit or delete</a>
  </p>
</form>
<script>
function act(task) {
  var id = checkedTreeNode("funcID");
  if (id == null) { alert("check one function"); return; }
  if (task == "new") location.href = "<%=ctx%>/Func.do?task=new&step=init&parentFuncID=" + encodeURIComponent(id);
  else location.href = "<%=ctx%>/Func.do?task=view&step=init&funcID=" + id;
}
</script>
<% Includes.getFoot(out); %>
