<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Contract</td><td><%=v(dp, "contractno")%> with <%=v(dp, "party")%></td></tr>
  <tr><td>Legal remark</td><td><%=v(dp, "legalmemo")%></td></tr>
  <tr><td>Signed by</td><td><input type="text" name="signer" value="<%=v(dp, "signer")%>"></td></tr>
</table>
