<%@ include file="/includes/jsp/head.jspf" %>
<%
    // form: the stored entry; sortSel: the positions it can take; success: "1" after a save
    com.privenex.common.util.SLD.SLDFormBean form = (com.privenex.common.util.SLD.SLDFormBean) request.getAttribute("form");
    String[][] sortSel = (String[][]) request.getAttribute("sortSel");
    String success = (String) request.getAttribute("success");
    Includes.getHead(out, "Edit entry", null, false, null, false, null);
%>
<% if ("1".equals(success)) { %><p class="message">The entry has been saved.</p><% } %>
<h4>Edit entry</h4>
<form name="sldForm" method="post" action="<%=ctx%>/SLD.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="systemID" value="<%=form.getSystemID()%>">
  <input type="hidden" name="itemID" value="<%=form.getItemID()%>">
  <input type="hidden" name="outOrder" value="<%=form.getOutOrder()%>">
  <table>
    <tr><td>Type</td><td><input type="text" name="typeID" value="<%=form.getTypeID()%>" readonly></td></tr>
    <tr><td>Type description</td><td><input type="text" name="typeDesc" value="<%=form.getTypeDesc() == null ? "" : form.getTypeDesc()%>"></td></tr>
    <tr><td>Code</td><td><input type="text" name="newItemID" value="<%=form.getItemID()%>"></td></tr>
    <tr><td>Value</td><td><input type="text" name="itemVal" value="<%=form.getItemVal() == null ? "" : form.getItemVal()%>"></td></tr>
    <tr><td>Position</td><td>
      <select name="newOutOrder">
<% for (int i = 0; sortSel != null && i < sortSel.length; i++) { %>
        <option value="<%=sortSel[i][0]%>" <%=sortSel[i][0].equals(String.valueOf(form.getOutOrder())) ? "selected" : ""%>><%=sortSel[i][1]%></option>
<% } %>
      </select></td></tr>
    <tr><td>Status</td><td>
      <select name="status">
        <option value="1" <%="1".equals(form.getStatus()) ? "selected" : ""%>>valid</option>
        <option value="0" <%="0".equals(form.getStatus()) ? "selected" : ""%>>invalid</option>
      </select></td></tr>
    <tr><td>Can be changed</td><td>
      <select name="updMark">
        <option value="1" <%="1".equals(form.getUpdMark()) ? "selected" : ""%>>yes</option>
        <option value="0" <%="0".equals(form.getUpdMark()) ? "selected" : ""%>>no</option>
      </select></td></tr>
    <tr><td>Default</td><td>
      <select name="isDefault">
        <option value="0" <%="0".equals(form.getIsDefault()) ? "selected" : ""%>>no</option>
        <option value="1" <%="1".equals(form.getIsDefault()) ? "selected" : ""%>>yes</option>
      </select></td></tr>
    <tr><td>Remark</td><td><input type="text" name="recdec" value="<%=form.getRecdec() == null ? "" : form.getRecdec()%>"></td></tr>
  </table>
  <input type="submit" value="Save">
  <a href="<%=ctx%>/SLD.do?task=delete&step=submit&systemID=<%=form.getSystemID()%>&typeID=<%=java.net.URLEncoder.encode(form.getTypeID(), "GBK")%>">Delete</a>
  <a href="<%=ctx%>/SLD.do?task=itemList&step=init&typeID=<%=java.net.URLEncoder.encode(form.getTypeID(), "GBK")%>">Entries of this type</a>
</form>
<% Includes.getFoot(out); %>
