<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Customer manager assignment", null, false, null, false, null); %>
<h3>Customer manager assignment</h3>
<p>Choose a customer manager, then tick the organisations whose customers he serves.</p>
<table width="100%">
  <tr>
    <td width="35%" valign="top"><iframe name="cliMgrList" src="<%=ctx%>/Auth.do?task=distributeCust&step=climgrList" width="100%" height="400" frameborder="0"></iframe></td>
    <td valign="top"><iframe name="custList" width="100%" height="400" frameborder="0"></iframe></td>
  </tr>
</table>
<% Includes.getFoot(out); %>
