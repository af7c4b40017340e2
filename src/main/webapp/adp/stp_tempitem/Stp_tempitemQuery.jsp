<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // search of the items of a template: the templates to choose from (templateid_SET)
    java.util.TreeMap templates = new java.util.TreeMap(((com.privenex.common.util.InputSet) request.getAttribute("templateid_SET")).getHm());
    Includes.getHead(out, "Template items", null, false, null, false, null);
%>
<h3>Template items</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Stp_tempitem.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Template</td><td><select name="templateid">
<% for (java.util.Iterator it = templates.keySet().iterator(); it.hasNext();) { Object key = it.next(); %>
      <option value="<%=h(key)%>"><%=h(key)%> <%=h(templates.get(key))%></option>
<% } %>
    </select></td></tr>
    <tr><td>Name</td><td><input type="text" name="itemname"></td></tr>
    <tr><td>Type</td><td><input type="text" name="itemtype"></td></tr>
  </table>
  <input type="submit" value="Find">
</form>
<% Includes.getFoot(out); %>
