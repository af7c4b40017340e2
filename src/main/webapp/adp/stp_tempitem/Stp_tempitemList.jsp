<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the items of a template (result, filter in form) with the names of the item types of its
    // message type (itemtype_SET). Shown inside the template's edit page: links open in the window.
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.stp_tempitem.Stp_tempitemFormBean form = (com.privenex.adp.stp_tempitem.Stp_tempitemFormBean) request.getAttribute("form");
    java.util.HashMap types = ((com.privenex.common.util.InputSet) request.getAttribute("itemtype_SET")).getHm();
    String templateid = h(form.getTemplateid());
    Includes.getHead(out, "Template items", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<form name="listForm" method="post" action="<%=ctx%>/Stp_tempitem.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <input type="hidden" name="templateid" value="<%=templateid%>">
  Items of template <%=templateid%>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Name</th><th>Type</th><th>Position</th><th>Length</th><th>Fill</th><th>Checked</th><th>Handling</th><th>Authenticated</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("ITEMID"))%>"></td>
      <td><a target="_top" href="<%=ctx%>/Stp_tempitem.do?task=view&step=init&itemid=<%=h(rows[i].get("ITEMID"))%>&templateid=<%=templateid%>"><%=h(rows[i].get("ITEMID"))%></a></td>
      <td><%=h(rows[i].get("ITEMNAME"))%></td>
      <td><%=h(rows[i].get("ITEMTYPE"))%> <%=h(types.get(rows[i].get("ITEMTYPE")))%></td>
      <td><%=h(rows[i].get("ITEMSITE"))%></td>
      <td><%=h(rows[i].get("ITEMSIZE"))%></td>
      <td><%=h(rows[i].get("FILLMODE"))%></td>
      <td><%=h(rows[i].get("CHECKFLG"))%></td>
      <td><%=h(rows[i].get("TRANMODE"))%></td>
      <td><%=h(rows[i].get("NORMTERM"))%></td>
      <td><a target="_top" href="<%=ctx%>/Stp_tempitem.do?task=edit&step=init&itemid=<%=h(rows[i].get("ITEMID"))%>&templateid=<%=templateid%>">Edit</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a target="_top" href="<%=ctx%>/Stp_tempitem.do?task=new&step=init&templateid=<%=templateid%>">Add item</a>
  <a href="#" onclick="deleteChecked(); return false;">Delete checked</a>
</p>
<script>
function deleteChecked() {
  var f = document.forms[0];
  f.target = "_top";
  f.task.value = "delete";
  f.step.value = "submit";
  f.submit();
}
</script>
<% Includes.getFoot(out); %>
