<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Functions of the roles", null, false, null, false, null); %>
<h3>Functions of the roles</h3>
<table width="100%">
  <tr>
    <td width="40%" valign="top"><iframe name="roleFrame" src="<%=ctx%>/Role.do?task=distributeFunc&step=roleList" width="100%" height="500" frameborder="0"></iframe></td>
    <td valign="top"><iframe name="funcFrame" width="100%" height="500" frameborder="0"></iframe></td>
  </tr>
</table>
<% Includes.getFoot(out); %>
