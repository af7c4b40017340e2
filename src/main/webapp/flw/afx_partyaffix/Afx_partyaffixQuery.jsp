<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the list's conditions (the list matches the filled fields, text fields by LIKE)
    Includes.getHead(out, "Query party attachments", null, false, null, false, null);
%>
<h3>Query party attachments</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Afx_partyaffix.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Party type</td><td><input type="text" name="partytype"></td></tr>
    <tr><td>Party</td><td><input type="text" name="partyid"></td></tr>
    <tr><td>Title</td><td><input type="text" name="doctitle"></td></tr>
    <tr><td>Keywords</td><td><input type="text" name="primword"></td></tr>
    <tr><td>Type</td><td><input type="text" name="doctype"></td></tr>
  </table>
  <input type="submit" value="Query">
</form>
<% Includes.getFoot(out); %>
