<%@ include file="/demo/field.jspf" %>
<%-- step page of the message sample flows (adp.sql): what the host's reply put into the flow's data --%>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><td>Account number sent</td><td><%=v(dp, "acctno")%></td></tr>
  <tr><td>Amount sent</td><td><%=v(dp, "amt")%></td></tr>
  <tr><td>Host's answer</td><td id="rspmsg"><%=v(dp, "rspmsg")%></td></tr>
  <tr><td>Transaction run</td><td id="trancode"><%=v(dp, "trancode")%></td></tr>
  <tr><td>Host serial number</td><td id="hostseq"><%=v(dp, "hostseq")%></td></tr>
  <tr><td>Host date</td><td id="hostdate"><%=v(dp, "hostdate")%></td></tr>
  <tr><td>Account number the host booked</td><td id="hostacctno"><%=v(dp, "hostacctno")%></td></tr>
</table>
