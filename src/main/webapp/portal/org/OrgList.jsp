<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the organisations under the operator's own (the action gives no data: the tree is read here
    // with the project's tree helper); one checked organisation is the one the links act on
    com.privenex.common.util.treeview.CheckboxTreeView treeView = new com.privenex.common.util.treeview.CheckboxTreeView(
            user.getOrgName(), "PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", user.getOrgID(), "orgID", null, true);
    treeView.setWhereClause("STATUS <> '2'");
    treeView.setOrderBy("LEVELID");
    treeView.create();
    Includes.getHead(out, "Organisations", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Organisations</h3>
<form name="orgForm" method="post" action="<%=ctx%>/Org.do">
  <input type="hidden" name="task" value="">
  <input type="hidden" name="step" value="init">
  <input type="hidden" name="upOrgID" value="">
  <input type="hidden" name="rootOrgID" value="<%=user.getOrgID()%>">
<% treeView.display(out); %>
  <p>
    <a href="#" onclick="act('add'); return false;">Add an organisation under it</a>
    <a href="#" onclick="act('edit'); return false;">Edit</a>
    <a href="#" onclick="act('view'); return false;">View</a>
    <a href="#" onclick="act('delete'); return false;">Delete</a>
  </p>
</form>
<script>
function act(task) {
  var id = checkedTreeNode("orgID");
  if (id == null) { alert("check one organisation"); return; }
  if (task == "add") location.href = "<%=ctx%>/Org.do?task=add&step=init&upOrgID=" + id;
  else if (task == "delete") {
    if (!confirm("delete?")) return;
    var f = document.orgForm;
    f.task.value = "delete";
    f.step.value = "submit";
    var boxes = document.getElementsByName("orgID");
    for (var i = 0; i < boxes.length; i++) if (boxes[i].value != id) boxes[i].disabled = true;
    f.submit();
  } else location.href = "<%=ctx%>/Org.do?task=" + task + "&step=init&orgID=" + id;
}
</script>
<% Includes.getFoot(out); %>
