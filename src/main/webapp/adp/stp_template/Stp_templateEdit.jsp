<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<% String task = "edit"; String readonly = "";
    Includes.getHead(out, "Edit message template", null, false, null, false, null); %>
<h3>Edit message template</h3>
<%@ include file="Stp_templateForm.jspf" %>
<h3>Items</h3>
<iframe src="<%=ctx%>/Stp_tempitem.do?task=list&step=list&templateid=<%=h(form.getTemplateid())%>" width="100%" height="400" frameborder="0"></iframe>
<% Includes.getFoot(out); %>
