<%@ include file="/includes/jsp/head.jspf" %>
<% String readonly = "";
    Includes.getHead(out, "Edit node", null, false, null, false, null); %>
<%@ include file="MLDForm.jspf" %>
<%
    // sortSel: the positions among its siblings; newUpSysID: the parent chosen on the chooseParent page
    String[][] sortSel = (String[][]) request.getAttribute("sortSel");
    String newUpSysID = request.getParameter("newUpSysID");
    if (newUpSysID == null || newUpSysID.length() == 0)
        newUpSysID = String.valueOf(form.getUpSysID());
%>
<% if ("1".equals(request.getAttribute("success"))) { %><p class="message">The node has been saved.</p><% } %>
<h3>Edit node <%=form.getSystemID()%></h3>
<form name="mldForm" method="post" action="<%=ctx%>/MLD.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="systemID" value="<%=form.getSystemID()%>">
  <input type="hidden" name="upSysID" value="<%=form.getUpSysID()%>">
  <input type="hidden" name="outOrder" value="<%=form.getOutOrder()%>">
  <table>
    <tr><td>Parent</td><td><input type="text" name="newUpSysID" value="<%=newUpSysID%>" readonly>
      <%=parent == null ? "" : "(now under " + parent.getItemVal() + ")"%>
      <a href="<%=ctx%>/MLD.do?task=chooseParent&step=init&systemID=<%=form.getSystemID()%>">Choose another parent</a></td></tr>
    <tr><td>Position</td><td>
      <select name="newOutOrder">
<% for (int i = 0; sortSel != null && i < sortSel.length; i++) { %>
        <option value="<%=sortSel[i][0]%>" <%=sortSel[i][0].equals(String.valueOf(form.getOutOrder())) ? "selected" : ""%>><%=sortSel[i][1]%></option>
<% } %>
      </select></td></tr>
<%@ include file="MLDRows.jspf" %>
  </table>
  <input type="submit" value="Save">
  <a href="<%=ctx%>/MLD.do?task=delete&step=submit&systemID=<%=form.getSystemID()%>&rootSysID=<%=form.getUpSysID()%>">Delete</a>
  <a href="<%=ctx%>/MLD.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
