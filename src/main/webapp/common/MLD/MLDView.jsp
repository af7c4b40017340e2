<%@ include file="/includes/jsp/head.jspf" %>
<% String readonly = "readonly";
    Includes.getHead(out, "View node", null, false, null, false, null); %>
<%@ include file="MLDForm.jspf" %>
<h3>Node <%=form.getSystemID()%></h3>
<table>
  <tr><td>Parent</td><td><%=form.getUpSysID()%></td></tr>
  <tr><td>Position</td><td><%=form.getOutOrder()%></td></tr>
<%@ include file="MLDRows.jspf" %>
</table>
<p>
<% if (form.getSystemID().intValue() != 1) { %>
  <a href="<%=ctx%>/MLD.do?task=edit&step=init&systemID=<%=form.getSystemID()%>">Edit</a>
<% } %>
  <a href="<%=ctx%>/MLD.do?task=add&step=init&upSysID=<%=form.getSystemID()%>">Add child</a>
  <a href="<%=ctx%>/MLD.do?task=list&step=list">Back</a>
</p>
<% Includes.getFoot(out); %>
