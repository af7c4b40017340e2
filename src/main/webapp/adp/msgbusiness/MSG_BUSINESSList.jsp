<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the business types found (result) and the filter used (form)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.msgbusiness.MSG_BUSINESSFormBean form = (com.privenex.adp.msgbusiness.MSG_BUSINESSFormBean) request.getAttribute("form");
    Includes.getHead(out, "Message businesses", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Message businesses</h3>
<form name="listForm" method="post" action="<%=ctx%>/MSG_BUSINESS.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Code <input type="text" name="BUSIID" value="<%=h(form.getBUSIID())%>">
  Name <input type="text" name="BUSINAME" value="<%=h(form.getBUSINAME())%>">
  <input type="submit" value="Find">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Code</th><th>Name</th><th>Type</th><th>Description</th><th>Created</th><th>by</th><th>Updated</th><th>by</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String id = java.net.URLEncoder.encode(String.valueOf(rows[i].get("BUSIID")), "GBK"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("BUSIID"))%>"></td>
      <td><a href="<%=ctx%>/MSG_BUSINESS.do?task=view&step=init&BUSIID=<%=id%>"><%=h(rows[i].get("BUSIID"))%></a></td>
      <td><%=h(rows[i].get("BUSINAME"))%></td>
      <td><%=h(rows[i].get("BUSITYPE"))%></td>
      <td><%=h(rows[i].get("BUSIDESCRIPTION"))%></td>
      <td><%=h(rows[i].get("CREATEDATE"))%></td>
      <td><%=h(rows[i].get("CREATEOPER"))%></td>
      <td><%=h(rows[i].get("UPDATEDATE"))%></td>
      <td><%=h(rows[i].get("UPDATEOPER"))%></td>
      <td><a href="<%=ctx%>/MSG_BUSINESS.do?task=edit&step=init&BUSIID=<%=id%>">Edit</a>
        <a href="<%=ctx%>/MSG_BUSINESS.do?task=set&step=init&BUSIID=<%=id%>">Dictionary items</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/MSG_BUSINESS.do?task=new&step=init">Add</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete checked</a>
  <a href="<%=ctx%>/MSG_DICTIONARY.do?task=list&step=list">Message dictionary</a>
</p>
<% Includes.getFoot(out); %>
