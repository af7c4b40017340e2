<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Single-level dictionary", null, false, null, false, null); %>
<h3>Single-level dictionary</h3>
<table width="100%">
  <tr>
    <td width="35%" valign="top"><iframe name="sldTypes" src="<%=ctx%>/SLD.do?task=typeList&step=init" width="100%" height="500" frameborder="0"></iframe></td>
    <td valign="top"><iframe name="sldMain" src="<%=ctx%>/SLD.do?task=add&step=init" width="100%" height="500" frameborder="0"></iframe></td>
  </tr>
</table>
<% Includes.getFoot(out); %>
