<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "add"; String readonly = "";
    Includes.getHead(out, "Add organisation", null, false, null, false, null); %>
<h3>Add organisation</h3>
<%
    // after saving (success 1) the new organisation and its administrator, after deleting one
    // (success deleteSuccess)
    Object success = request.getAttribute("success");
    com.privenex.portal.org.OrgFormBean saved = (com.privenex.portal.org.OrgFormBean) request.getAttribute("orgFormBean");
    if ("1".equals(success)) {
%>
<p class="message">Saved: organisation <%=saved.getOrgID()%>, its administrator admin<%=saved.getOrgID()%> gets the password by SMS.</p>
<% } else if ("deleteSuccess".equals(success)) { %>
<p class="message">Deleted.</p>
<% } %>
<%@ include file="OrgForm.jspf" %>
<% Includes.getFoot(out); %>
