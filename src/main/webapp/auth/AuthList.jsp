<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Customer managers", null, false, null, false, null); %>
<h3>Customer managers</h3>
<iframe name="innerList" src="<%=ctx%>/Auth.do?task=list&step=innerList" width="100%" height="400" frameborder="0"></iframe>
<% Includes.getFoot(out); %>
