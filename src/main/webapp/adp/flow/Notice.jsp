<%@ include file="/demo/field.jspf" %>
<%-- step page of the SMS sample flow (adp.sql): to whom the binding password goes --%>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Customer login ID</td><td><input type="text" name="custid" value="<%=v(dp, "custid")%>"></td></tr>
  <tr><td>Mobile number</td><td><input type="text" name="mobile" value="<%=v(dp, "mobile")%>"></td></tr>
  <tr><td>E-mail address</td><td><input type="text" name="email" value="<%=v(dp, "email")%>"></td></tr>
</table>
