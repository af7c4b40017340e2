<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // an interface (bean) with its parameters in ORDERID order (result)
    String task = "edit";
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Object infid = ((com.privenex.common.bean.BaseBean) request.getAttribute("bean")).get("INFID");
    Includes.getHead(out, "Interface", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Interface parameters</h3>
<form name="paramForm" method="post" action="<%=ctx%>/Ex_interface.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="init">
  <input type="hidden" name="infid" value="<%=h(infid)%>">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Function type</th><th>Name</th><th>Kind</th><th>Definition</th><th>Order</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String order = ctx + "/Fun_parameter.do?task=order&step=submit&infid=" + h(infid) + "&parid=" + h(rows[i].get("PARID"))
               + "&funtype=" + java.net.URLEncoder.encode(String.valueOf(rows[i].get("FUNTYPE")), "GBK") + "&move="; %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("PARID"))%>"></td>
      <td><a href="<%=ctx%>/Fun_parameter.do?task=view&step=init&parid=<%=h(rows[i].get("PARID"))%>"><%=h(rows[i].get("PARID"))%></a></td>
      <td><%=h(rows[i].get("FUNTYPE"))%></td>
      <td><%=h(rows[i].get("PARNAME"))%></td>
      <td><%="1".equals(rows[i].get("PARTYPE")) ? "expression" : "constant"%></td>
      <td><%=h(rows[i].get("PARDEFINITION"))%></td>
      <td><%=h(rows[i].get("ORDERID"))%></td>
      <td><a href="<%=ctx%>/Fun_parameter.do?task=edit&step=init&infid=<%=h(infid)%>&parid=<%=h(rows[i].get("PARID"))%>">Edit</a>
        <a href="<%=order%>1">Up</a> <a href="<%=order%>0">Down</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Fun_parameter.do?task=new&step=init&infid=<%=h(infid)%>">Add parameter</a>
  <a href="#" onclick="deleteChecked(); return false;">Delete checked parameters</a>
</p>
<script>
function deleteChecked() {
  var f = document.forms[0];
  f.action = "<%=ctx%>/Fun_parameter.do";
  f.task.value = "delete";
  f.step.value = "submit";
  f.submit();
}
</script>
<p>Interface <%=h(infid)%>: <%=h(((com.privenex.common.bean.BaseBean) request.getAttribute("bean")).get("INFNAME"))%>
  (adapter <%=h(((com.privenex.common.bean.BaseBean) request.getAttribute("bean")).get("ADAPTERNAME"))%>)
  <a href="<%=ctx%>/Ex_interface.do?task=list&step=list">Back</a></p>
<% Includes.getFoot(out); %>
