<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the parameters found (result) and the filter used (form)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.fun_parameter.Fun_parameterFormBean form = (com.privenex.adp.fun_parameter.Fun_parameterFormBean) request.getAttribute("form");
    Includes.getHead(out, "Interface parameters", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Interface parameters</h3>
<form name="listForm" method="post" action="<%=ctx%>/Fun_parameter.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Interface <input type="text" name="infid" value="<%=h(form.getInfid())%>">
  Name <input type="text" name="parname" value="<%=h(form.getParname())%>">
  <input type="submit" value="Find">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Interface</th><th>Function type</th><th>Name</th><th>Kind</th><th>Definition</th><th>Order</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><a href="<%=ctx%>/Fun_parameter.do?task=view&step=init&parid=<%=h(rows[i].get("PARID"))%>"><%=h(rows[i].get("PARID"))%></a></td>
      <td><a href="<%=ctx%>/Ex_interface.do?task=edit&step=init&infid=<%=h(rows[i].get("INFID"))%>"><%=h(rows[i].get("INFID"))%></a></td>
      <td><%=h(rows[i].get("FUNTYPE"))%></td>
      <td><%=h(rows[i].get("PARNAME"))%></td>
      <td><%="1".equals(rows[i].get("PARTYPE")) ? "expression" : "constant"%></td>
      <td><%=h(rows[i].get("PARDEFINITION"))%></td>
      <td><%=h(rows[i].get("ORDERID"))%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p><a href="<%=ctx%>/Fun_parameter.do?task=query&step=init">Search</a>
  <a href="<%=ctx%>/Ex_interface.do?task=list&step=list">Interfaces</a></p>
<% Includes.getFoot(out); %>
