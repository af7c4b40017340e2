<%@ include file="/includes/jsp/head.jspf" %>
<%! static String v(Object o) { return o == null ? "" : o.toString(); } %>
<% String task = "new"; String readonly = "";
    Includes.getHead(out, "Add transfer authorization", null, false, null, false, null); %>
<h3>Add transfer authorization</h3>
<%@ include file="TransauthorizeForm.jspf" %>
<% Includes.getFoot(out); %>
