<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Search message adapters", null, false, null, false, null); %>
<h3>Search message adapters</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Mes_adapter.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>ID</td><td><input type="text" name="adapterid"></td></tr>
    <tr><td>Name</td><td><input type="text" name="adaptername"></td></tr>
    <tr><td>Type</td><td><input type="text" name="adaptertype"></td></tr>
    <tr><td>State</td><td><input type="text" name="adapterstate"></td></tr>
    <tr><td>Adapter class</td><td><input type="text" name="packagename"></td></tr>
    <tr><td>Technology</td><td><input type="text" name="techname"></td></tr>
    <tr><td>Remote end</td><td><input type="text" name="endname"></td></tr>
    <tr><td>Description</td><td><input type="text" name="description"></td></tr>
  </table>
  <input type="submit" value="Find">
  <a href="<%=ctx%>/Mes_adapter.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
