<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View failed login", null, false, null, false, null); %>
<h3>View failed login</h3>
<%@ include file="AttemptloginlogForm.jspf" %>
<% Includes.getFoot(out); %>
