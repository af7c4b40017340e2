<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="MLDTree.jspf" %>
<% Includes.getHead(out, "Multi-level dictionary", null, false, null, false, null); %>
<h3>Multi-level dictionary</h3>
<% printTree(out, mldChildren, "root", ctx, "list", null); %>
<% Includes.getFoot(out); %>
