<%@ include file="/includes/jsp/head.jspf" %>
<%
    // typeID: the type to add to ("" for a new type); typesInfo: TYPEID, TYPEDESC of the types;
    // sortSel: the positions the new entry can take; success: "1" after an add, "deleteSuccess" after a delete
    String typeID = (String) request.getAttribute("typeID");
    com.privenex.common.bean.BaseBean[] typesInfo = (com.privenex.common.bean.BaseBean[]) request.getAttribute("typesInfo");
    String[][] sortSel = (String[][]) request.getAttribute("sortSel");
    String success = (String) request.getAttribute("success");
    String typeDesc = "";
    for (int i = 0; typesInfo != null && i < typesInfo.length; i++)
        if (typesInfo[i].get("TYPEID").equals(typeID) && typesInfo[i].get("TYPEDESC") != null)
            typeDesc = (String) typesInfo[i].get("TYPEDESC");
    Includes.getHead(out, "Add entry", null, false, null, false, null);
%>
<% if ("1".equals(success)) { %><p class="message">The entry has been added.</p><% } %>
<% if ("deleteSuccess".equals(success)) { %><p class="message">The entry has been deleted.</p><% } %>
<h4>Add entry</h4>
<form name="sldForm" method="post" action="<%=ctx%>/SLD.do">
  <input type="hidden" name="task" value="add">
  <input type="hidden" name="step" value="submit">
  <table>
    <tr><td>Type</td><td><input type="text" name="typeID" value="<%=typeID%>"></td></tr>
    <tr><td>Type description</td><td><input type="text" name="typeDesc" value="<%=typeDesc%>"></td></tr>
    <tr><td>Code</td><td><input type="text" name="itemID" value=""></td></tr>
    <tr><td>Value</td><td><input type="text" name="itemVal" value=""></td></tr>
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
    <tr><td>Default</td><td>
      <select name="isDefault"><option value="0" selected>no</option><option value="1">yes</option></select></td></tr>
    <tr><td>Remark</td><td><input type="text" name="recdec" value=""></td></tr>
  </table>
  <input type="submit" value="Save">
<% if (typeID != null && typeID.length() > 0) { %>
  <a href="<%=ctx%>/SLD.do?task=itemList&step=init&typeID=<%=java.net.URLEncoder.encode(typeID, "GBK")%>">Entries of this type</a>
<% } %>
</form>
<% Includes.getFoot(out); %>
