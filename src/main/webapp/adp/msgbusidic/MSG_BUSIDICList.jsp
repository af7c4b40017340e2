<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the dictionary items linked to one business type (form.BUSIID) with their names (result)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.msgbusidic.MSG_BUSIDICFormBean form = (com.privenex.adp.msgbusidic.MSG_BUSIDICFormBean) request.getAttribute("form");
    String busiid = java.net.URLEncoder.encode(String.valueOf(form.getBUSIID()), "GBK");
    Includes.getHead(out, "Business dictionary items", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Dictionary items of business <%=h(form.getBUSIID())%></h3>
<form name="listForm" method="post" action="<%=ctx%>/MSG_BUSIDIC.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <input type="hidden" name="BUSIID" value="<%=h(form.getBUSIID())%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Code</th><th>Name</th><th>Sent</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String id = java.net.URLEncoder.encode(String.valueOf(rows[i].get("DICID")), "GBK"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("DICID"))%>"></td>
      <td><a href="<%=ctx%>/MSG_BUSIDIC.do?task=view&step=init&BUSIID=<%=busiid%>&DICID=<%=id%>"><%=h(rows[i].get("DICID"))%></a></td>
      <td><%=h(rows[i].get("DICNAME"))%></td>
      <td><%="1".equals(rows[i].get("SENDFLAG")) ? "yes" : "no"%></td>
      <td><a href="<%=ctx%>/MSG_BUSIDIC.do?task=edit&step=init&BUSIID=<%=busiid%>&DICID=<%=id%>">Edit</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/MSG_BUSIDIC.do?task=new&step=init&BUSIID=<%=busiid%>">Add</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete checked</a>
  <a href="<%=ctx%>/MSG_BUSINESS.do?task=list&step=list">Message businesses</a>
</p>
<% Includes.getFoot(out); %>
