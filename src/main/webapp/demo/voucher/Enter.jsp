<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Voucher number</td><td><input type="text" name="vouno" value="<%=v(dp, "vouno")%>"></td></tr>
  <tr><td>Account</td><td><input type="text" name="acctno" value="<%=v(dp, "acctno")%>"></td></tr>
  <tr><td>Account name</td><td><input type="text" name="acctname" value="<%=v(dp, "acctname")%>"></td></tr>
  <tr><td>Counter account</td><td><input type="text" name="oppacctno" value="<%=v(dp, "oppacctno")%>"></td></tr>
  <tr><td>Amount</td><td><input type="text" name="tranamt" value="<%=v(dp, "tranamt")%>"></td></tr>
  <tr><td>Value date</td><td><input type="text" name="valuedate" value="<%=v(dp, "valuedate")%>"></td></tr>
  <tr><td>Contract</td><td><input type="text" name="contractno" value="<%=v(dp, "contractno")%>"></td></tr>
</table>
