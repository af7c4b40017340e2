<%@ include file="/includes/jsp/head.jspf" %>
<%
    // choosing an operator of an organisation (form orgID): the page that opened this window gets
    // the choice through its function selOper(operID, operName)
    com.privenex.portal.oper.OperFormBean form = (com.privenex.portal.oper.OperFormBean) request.getAttribute("form");
    String rowLink = "<a href='#' onclick=\"choose('#ID#', '#NAME#'); return false;\">choose</a>";
    Includes.getHead(out, "Choose an operator", null, false, null, false, null);
%>
<h3>Choose an operator</h3>
<form name="listForm" method="post" action="<%=ctx%>/Oper.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="selList">
  Organisation ID <input type="text" name="orgID" value="<%=form.getOrgID() == null ? "" : form.getOrgID()%>">
  <input type="submit" value="Search">
<%@ include file="OperRows.jspf" %>
</form>
<script>
function choose(id, name) {
  var w = window.opener || window.parent;
  if (w && w != window && w.selOper) w.selOper(id, name);
  if (window.opener) window.close();
}
</script>
<% Includes.getFoot(out); %>
