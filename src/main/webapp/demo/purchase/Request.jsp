<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Item</td><td><input type="text" name="item" value="<%=v(dp, "item")%>"></td></tr>
  <tr><td>Quantity</td><td><input type="text" name="qty" value="<%=v(dp, "qty")%>"></td></tr>
  <tr><td>Unit price</td><td><input type="text" name="price" value="<%=v(dp, "price")%>"></td></tr>
</table>
