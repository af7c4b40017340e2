<%@ include file="/includes/jsp/head.jspf" %>
<%@ include file="/adp/adp.jspf" %>
<%
    // the templates found (result) and the filter used (form)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.adp.stp_template.Stp_templateFormBean form = (com.privenex.adp.stp_template.Stp_templateFormBean) request.getAttribute("form");
    Includes.getHead(out, "Message templates", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Message templates</h3>
<form name="listForm" method="post" action="<%=ctx%>/Stp_template.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Name <input type="text" name="tempname" value="<%=h(form.getTempname())%>">
  <input type="submit" value="Find">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Name</th><th>Message type</th><th>State</th><th>Created</th><th>Updated</th><th>Memo</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=h(rows[i].get("TEMPLATEID"))%>"></td>
      <td><a href="<%=ctx%>/Stp_template.do?task=view&step=init&templateid=<%=h(rows[i].get("TEMPLATEID"))%>"><%=h(rows[i].get("TEMPLATEID"))%></a></td>
      <td><%=h(rows[i].get("TEMPNAME"))%></td>
      <td><%="1".equals(rows[i].get("MESSAGETYPE")) ? "1 electronic payment" : h(rows[i].get("MESSAGETYPE")) + " custom / ISO 8583"%></td>
      <td><%=h(rows[i].get("TEMPSTATE"))%></td>
      <td><%=h(rows[i].get("CREATEDATE"))%> <%=h(rows[i].get("CREATEUSER"))%></td>
      <td><%=h(rows[i].get("UPDATEDATE"))%> <%=h(rows[i].get("UPDATEUSER"))%></td>
      <td><%=h(rows[i].get("TEMPMEMO"))%></td>
      <td><a href="<%=ctx%>/Stp_template.do?task=edit&step=init&templateid=<%=h(rows[i].get("TEMPLATEID"))%>">Edit / items</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Stp_template.do?task=new&step=init">Add</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete checked (with their items)</a>
  <a href="<%=ctx%>/Stp_template.do?task=query&step=init">Search</a>
</p>
<% Includes.getFoot(out); %>
