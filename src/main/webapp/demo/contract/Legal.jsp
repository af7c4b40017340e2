<%@ include file="/demo/field.jspf" %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Contract</td><td><%=v(dp, "contractno")%> with <%=v(dp, "party")%></td></tr>
  <tr><td>Result</td><td><label><input type="radio" name="legal" value="ok" checked> checked</label>
    <label><input type="radio" name="legal" value="return"> hand back now</label></td></tr>
  <tr><td>Legal remark</td><td><input type="text" name="legalmemo" size="40" value=""></td></tr>
</table>
