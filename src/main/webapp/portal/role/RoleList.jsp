<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Roles", null, false, null, false, null); %>
<h3>Roles</h3>
<p>
  <a href="<%=ctx%>/Role.do?task=add&step=init">Add</a> |
  <a href="<%=ctx%>/Role.do?task=distributeFunc&step=init">Give roles their functions</a>
</p>
<iframe name="innerList" src="<%=ctx%>/Role.do?task=list&step=innerList" width="100%" height="500" frameborder="0"></iframe>
<% Includes.getFoot(out); %>
