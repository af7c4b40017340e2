<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the dictionary items found (result) and the filter used (form)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.msgdictionary.MSG_DICTIONARYFormBean form = (com.privenex.adp.msgdictionary.MSG_DICTIONARYFormBean) request.getAttribute("form");
    Includes.getHead(out, "Message dictionary", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Message dictionary</h3>
<form name="listForm" method="post" action="<%=ctx%>/MSG_DICTIONARY.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Code <input type="text" name="DICID" value="<%=h(form.getDICID())%>">
  Name <input type="text" name="DICNAME" value="<%=h(form.getDICNAME())%>">
  <input type="submit" value="Find">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Code</th><th>Name</th><th>Data type</th><th>Length</th><th>Decimals</th><th>Flag</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String id = java.net.URLEncoder.encode(String.valueOf(rows[i].get("DICID")), "GBK"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("DICID"))%>"></td>
      <td><a href="<%=ctx%>/MSG_DICTIONARY.do?task=view&step=init&DICID=<%=id%>"><%=h(rows[i].get("DICID"))%></a></td>
      <td><%=h(rows[i].get("DICNAME"))%></td>
      <td><%=h(rows[i].get("DICTYPE"))%></td>
      <td><%=h(rows[i].get("DICLENGTH"))%></td>
      <td><%=h(rows[i].get("DIGITS"))%></td>
      <td><%=h(rows[i].get("DICFLAG"))%></td>
      <td><a href="<%=ctx%>/MSG_DICTIONARY.do?task=edit&step=init&DICID=<%=id%>">Edit</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/MSG_DICTIONARY.do?task=new&step=init">Add</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete checked</a>
  <a href="<%=ctx%>/MSG_BUSINESS.do?task=list&step=list">Message businesses</a>
</p>
<% Includes.getFoot(out); %>
