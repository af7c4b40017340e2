<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "new";
    Includes.getHead(out, "Add interface", null, false, null, false, null); %>
<h3>Add interface</h3>
<%@ include file="Ex_interfaceForm.jspf" %>
<% Includes.getFoot(out); %>
