<%@ include file="/includes/jsp/head.jspf" %>
<%! static String v(Object o) { return o == null ? "" : o.toString(); } %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View transfer authorization", null, false, null, false, null); %>
<h3>View transfer authorization</h3>
<%@ include file="TransauthorizeForm.jspf" %>
<% Includes.getFoot(out); %>
