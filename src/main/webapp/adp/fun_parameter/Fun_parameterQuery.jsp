<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Search interface parameters", null, false, null, false, null); %>
<h3>Search interface parameters</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Fun_parameter.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Interface</td><td><input type="text" name="infid"></td></tr>
    <tr><td>Function type</td><td><input type="text" name="funtype"></td></tr>
    <tr><td>Name</td><td><input type="text" name="parname"></td></tr>
    <tr><td>Kind (0/1)</td><td><input type="text" name="partype"></td></tr>
    <tr><td>Definition</td><td><input type="text" name="pardefinition"></td></tr>
  </table>
  <input type="submit" value="Find">
</form>
<% Includes.getFoot(out); %>
