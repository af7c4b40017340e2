<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="MLDTree.jspf" %>
<%
    // systemID: the node that gets a new parent
    String systemID = (String) request.getAttribute("systemID");
    Includes.getHead(out, "Choose the parent", null, false, null, false, null);
%>
<h3>Choose the new parent of node <%=systemID%></h3>
<% printTree(out, mldChildren, "root", ctx, "choose", systemID); %>
<p><a href="<%=ctx%>/MLD.do?task=edit&step=init&systemID=<%=systemID%>">Back</a></p>
<% Includes.getFoot(out); %>
