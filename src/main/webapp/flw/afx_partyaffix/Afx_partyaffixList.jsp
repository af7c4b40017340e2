<%@ include file="/includes/jsp/head.jspf" %>
<%
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Party attachments", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Party attachments</h3>
<form name="listForm" method="post" action="<%=ctx%>/Afx_partyaffix.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>ID</th><th>Party type</th><th>Party</th><th>Title</th><th>File</th><th>Path</th><th>Submitted</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=rows[i].get("AFFIXDOCID")%>"></td>
      <td><a href="<%=ctx%>/Afx_partyaffix.do?task=view&step=init&affixdocid=<%=rows[i].get("AFFIXDOCID")%>"><%=rows[i].get("AFFIXDOCID")%></a></td>
      <td><%=v(rows[i].get("PARTYTYPE"))%></td>
      <td><%=v(rows[i].get("PARTYID"))%></td>
      <td><%=v(rows[i].get("DOCTITLE"))%></td>
      <td><%=v(rows[i].get("AFFIXNAME"))%></td>
      <td><%=v(rows[i].get("SAVEPATH"))%></td>
      <td><%=v(rows[i].get("SUBMITUSR"))%> <%=v(rows[i].get("SUBMITDATE"))%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Afx_partyaffix.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Afx_partyaffix.do?task=edit&step=init&affixdocid='); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
  <a href="<%=ctx%>/Afx_partyaffix.do?task=query&step=init">Query</a>
</p>
<% Includes.getFoot(out); %>
