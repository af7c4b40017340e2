<%@ include file="/demo/field.jspf" %>
<%-- step page of the message sample flows (adp.sql): the data the message node sends to the host --%>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Account number</td><td><input type="text" name="acctno" value="<%=v(dp, "acctno")%>"></td></tr>
  <tr><td>Amount</td><td><input type="text" name="amt" value="<%=v(dp, "amt")%>"></td></tr>
</table>
