<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Voucher number</td><td><%=v(dp, "vouno")%></td></tr>
  <tr><td>Account</td><td><%=v(dp, "acctno")%> <%=v(dp, "acctname")%></td></tr>
  <tr><td>Amount</td><td><%=v(dp, "tranamt")%></td></tr>
  <tr><td>Review remark</td><td><%=v(dp, "reviewmemo")%></td></tr>
  <tr><td>Paid by</td><td><input type="text" name="cashmemo" size="40" value="<%=v(dp, "cashmemo")%>"></td></tr>
</table>
