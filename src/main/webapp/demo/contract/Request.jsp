<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Contract number</td><td><input type="text" name="contractno" value="<%=v(dp, "contractno")%>"></td></tr>
  <tr><td>Party</td><td><input type="text" name="party" size="40" value="<%=v(dp, "party")%>"></td></tr>
</table>
