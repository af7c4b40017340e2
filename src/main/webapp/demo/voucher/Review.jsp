<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Voucher number</td><td><%=v(dp, "vouno")%></td></tr>
  <tr><td>Account</td><td><%=v(dp, "acctno")%> <%=v(dp, "acctname")%></td></tr>
  <tr><td>Counter account</td><td><%=v(dp, "oppacctno")%></td></tr>
  <tr><td>Amount</td><td><%=v(dp, "tranamt")%> (value date <%=v(dp, "valuedate")%>)</td></tr>
  <tr><td>Contract</td><td><%=v(dp, "contractno")%></td></tr>
  <tr><td>Review remark</td><td><input type="text" name="reviewmemo" size="40" value="<%=v(dp, "reviewmemo")%>"></td></tr>
</table>
