<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Item</td><td><%=v(dp, "item")%></td></tr>
  <tr><td>Quantity x price</td><td><%=v(dp, "qty")%> x <%=v(dp, "price")%> = <%=v(dp, "total")%></td></tr>
  <tr><td>Approved</td><td><label><input type="radio" name="_IS_APPROVED" value="y" checked> yes</label>
    <label><input type="radio" name="_IS_APPROVED" value="n"> no</label></td></tr>
  <tr><td>Opinion</td><td><input type="text" name="opinion" size="40" value=""></td></tr>
</table>
