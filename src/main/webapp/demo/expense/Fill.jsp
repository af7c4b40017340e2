<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Amount</td><td><input type="text" name="amount" value="<%=v(dp, "amount")%>"></td></tr>
  <tr><td>Applicant</td><td><%=v(dp, "applicant").length() > 0 ? v(dp, "applicant") : v(dp, "_OPERNAME")%>
    <input type="hidden" name="applicant" value="<%=v(dp, "applicant").length() > 0 ? v(dp, "applicant") : v(dp, "_OPERNAME")%>"></td></tr>
  <tr><td>Reason</td><td><input type="text" name="reason" size="40" value="<%=v(dp, "reason")%>"></td></tr>
<% if (v(dp, "appvmemo").length() > 0) { %>
  <tr><td>Approver's remark</td><td><%=v(dp, "appvmemo")%></td></tr>
<% } %>
</table>
