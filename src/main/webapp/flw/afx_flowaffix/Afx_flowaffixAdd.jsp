<%@ include file="/includes/jsp/head.jspf" %>
<%
    // a new attachment of a flow step: the list's link brings _VS/_ST/_IS, the attachment (flow_affixid,
    // doctitle = its document name) and wdsx = the flow variable the document is filed under
    Includes.getHead(out, "Add attachment", null, false, null, false, null);
%>
<h3>Add attachment: <%=request.getParameter("doctitle")%></h3>
<form name="addForm" method="post" enctype="multipart/form-data" action="<%=ctx%>/Afx_flowaffix.do">
  <input type="hidden" name="task" value="new">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="_VS" value="<%=request.getParameter("_VS")%>">
  <input type="hidden" name="_ST" value="<%=request.getParameter("_ST")%>">
  <input type="hidden" name="_IS" value="<%=request.getParameter("_IS")%>">
  <input type="hidden" name="flow_affixid" value="<%=request.getParameter("flow_affixid")%>">
  <input type="hidden" name="doctitle" value="<%=request.getParameter("doctitle")%>">
  <input type="hidden" name="wdsx" value="<%=request.getParameter("wdsx") == null ? "" : request.getParameter("wdsx")%>">
  <input type="hidden" name="savepath" value="flowaffix">
  <table>
    <tr><td>File</td><td><input type="file" name="localFile"></td></tr>
    <tr><td>Keywords</td><td><input type="text" name="primword"></td></tr>
    <tr><td>Class</td><td><input type="text" name="sortcode"></td></tr>
    <tr><td>Type</td><td><input type="text" name="doctype"></td></tr>
  </table>
  <input type="submit" value="Save">
  <a href="<%=ctx%>/Afx_flowaffix.do?task=list&step=list&_VS=<%=request.getParameter("_VS")%>&_ST=<%=request.getParameter("_ST")%>&_IS=<%=request.getParameter("_IS")%>">Back</a>
</form>
<% Includes.getFoot(out); %>
