<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Applicant</td><td><%=v(dp, "applicant")%> (<%=v(dp, "branch.orgname[1]")%>)</td></tr>
  <tr><td>Amount</td><td><%=v(dp, "amount")%> (<%=v(dp, "level")%>, tax <%=v(dp, "tax")%>)</td></tr>
  <tr><td>Reason</td><td><%=v(dp, "reason")%></td></tr>
  <tr><td>Decision</td><td><label><input type="radio" name="agree" value="y" checked> approve</label>
    <label><input type="radio" name="agree" value="n"> send back</label></td></tr>
  <tr><td>Remark</td><td><input type="text" name="appvmemo" size="40" value="<%=v(dp, "appvmemo")%>"></td></tr>
</table>
