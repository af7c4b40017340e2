<%@ include file="/includes/jsp/head.jspf" %>
<%! static String v(Object o) { return o == null ? "" : o.toString(); } %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View operator", null, false, null, false, null); %>
<h3>View operator</h3>
<%@ include file="OperForm.jspf" %>
<% Includes.getFoot(out); %>
