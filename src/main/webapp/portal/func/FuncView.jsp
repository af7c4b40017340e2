<%@ include file="/includes/jsp/head.jspf" %>
<% String task = "view"; String readonly = "readonly";
    Includes.getHead(out, "View function", null, false, null, false, null); %>
<h3>View function</h3>
<% if ("1".equals(request.getAttribute("success"))) { %>
<p class="message"><%=java.util.Arrays.asList(request.getParameterValues("task")).contains("delete") ? "Deleted." : "Saved."%></p>
<% } %>
<%@ include file="FuncForm.jspf" %>
<p><a href="<%=ctx%>/Func.do?task=edit&step=init&funcID=<%=v(form.getFuncID())%>&parentFuncID=<%=java.net.URLEncoder.encode(parentFuncID, "GBK")%>">Edit</a></p>
<form name="deleteForm" method="post" action="<%=ctx%>/Func.do" onsubmit="return confirm('delete it and the functions under it?')">
  <input type="hidden" name="task" value="delete">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="funcID" value="<%=v(form.getFuncID())%>">
  <input type="hidden" name="levelID" value="<%=v(form.getLevelID())%>">
  <input type="hidden" name="parentFuncID" value="<%=parentFuncID%>">
  <input type="submit" value="Delete">
</form>
<% Includes.getFoot(out); %>
