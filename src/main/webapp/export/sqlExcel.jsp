<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%
    // Any query as an Excel file (/excel with the parameter sql): run on the core-banking data source, or on the
    // workflow one when it fails there; the first row holds the column names.
    Includes.getHead(out, "SQL to Excel", null, true, null, false, null);
%>
<h3>Query to Excel</h3>
<form name="sqlForm" method="post" action="<%=ctx%>/excel">
  <textarea name="sql" rows="5" cols="80">select REGION, SALEMONTH, AMOUNT, ORDERS from RPT_SALES where BATCH='SEED' order by REGION, SALEMONTH</textarea><br>
  <input type="submit" value="Excel">
</form>
<% Includes.getFoot(out); %>
