<%@ include file="/includes/jsp/head.jspf" %>
<%
    // parentForm: the node to add a child to; sortSel: the positions the child can take; success: "1"
    // after an add, "deleteSuccess" after a delete. Under the root (1) a child is a new category with a
    // type code of its own; deeper, a child carries the type code of its parent.
    com.privenex.common.util.MLD.MLDFormBean parent = (com.privenex.common.util.MLD.MLDFormBean) request.getAttribute("parentForm");
    String[][] sortSel = (String[][]) request.getAttribute("sortSel");
    String success = (String) request.getAttribute("success");
    boolean category = parent.getSystemID().intValue() == 1;
    Includes.getHead(out, "Add node", null, false, null, false, null);
%>
<% if ("1".equals(success)) { %><p class="message">The node has been added.</p><% } %>
<% if ("deleteSuccess".equals(success)) { %><p class="message">The node has been deleted.</p><% } %>
<h3>Add a node under <%=parent.getItemVal()%> (<%=parent.getItemID()%>)</h3>
<form name="mldForm" method="post" action="<%=ctx%>/MLD.do">
  <input type="hidden" name="task" value="add">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="upSysID" value="<%=parent.getSystemID()%>">
  <input type="hidden" name="p_level" value="<%=parent.getP_level() == null ? 1 : parent.getP_level().intValue() + 1%>">
  <table>
    <tr><td>Type code</td><td><input type="text" name="typeID" value="<%=category ? "" : parent.getTypeID()%>" <%=category ? "" : "readonly"%>></td></tr>
    <tr><td>Code</td><td><input type="text" name="itemID" value=""></td></tr>
    <tr><td>Value</td><td><input type="text" name="itemVal" value=""></td></tr>
    <tr><td>Other value</td><td><input type="text" name="itemValOther" value=""></td></tr>
    <tr><td>Position</td><td>
      <select name="outOrder">
<% for (int i = 0; sortSel != null && i < sortSel.length; i++) { %>
        <option value="<%=sortSel[i][0]%>" <%=i == sortSel.length - 1 ? "selected" : ""%>><%=sortSel[i][1]%></option>
<% } %>
      </select></td></tr>
    <tr><td>Status</td><td>
      <select name="status"><option value="1" selected>valid</option><option value="0">invalid</option></select></td></tr>
    <tr><td>Can be changed</td><td>
      <select name="updMark"><option value="1" selected>yes</option><option value="0">no</option></select></td></tr>
    <tr><td>Logic code</td><td><input type="text" name="logicID" value=""></td></tr>
    <tr><td>Remark</td><td><input type="text" name="recdec" value=""></td></tr>
  </table>
  <input type="submit" value="Save">
  <a href="<%=ctx%>/MLD.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
