<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the attachments of which flow step: version, step and instance
    Includes.getHead(out, "Query attachments", null, false, null, false, null);
%>
<h3>Query attachments</h3>
<form name="queryForm" method="post" action="<%=ctx%>/Afx_flowaffix.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <table>
    <tr><td>Flow version</td><td><input type="text" name="_VS" value="<%=request.getParameter("_VS") == null ? "" : request.getParameter("_VS")%>"></td></tr>
    <tr><td>Step</td><td><input type="text" name="_ST" value="<%=request.getParameter("_ST") == null ? "" : request.getParameter("_ST")%>"></td></tr>
    <tr><td>Instance</td><td><input type="text" name="_IS" value="<%=request.getParameter("_IS") == null ? "" : request.getParameter("_IS")%>"></td></tr>
  </table>
  <input type="submit" value="Query">
</form>
<% Includes.getFoot(out); %>
