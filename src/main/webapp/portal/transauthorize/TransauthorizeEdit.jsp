<%@ include file="/includes/jsp/head.jspf" %>
<%! static String v(Object o) { return o == null ? "" : o.toString(); } %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit transfer authorization", null, false, null, false, null); %>
<h3>Edit transfer authorization</h3>
<%@ include file="TransauthorizeForm.jspf" %>
<% Includes.getFoot(out); %>
