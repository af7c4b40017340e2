<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%
    // Excel import of type 1 (EXCEL_MAIN/EXCEL_INFO/EXCEL_SQL): the sheet's rows go into RPT_SALES under the
    // batch given here; /ExcelToDB reads et and starting_excel_line from the URL, the form fields into the page's
    // data pool. Its answer (message + close button calling parent.backSpring()) shows in the frame below.
    String batch = request.getParameter("batch");
    if (batch == null || !batch.matches("[A-Za-z0-9_-]+")) batch = "";
    Includes.getHead(out, "Excel import", null, true, null, false, null);
%>
<h3>Import sales from an Excel file</h3>
<p>First sheet, one row per sale from the second row on: region, month (yyyy-mm), amount, orders.
An import replaces the earlier rows of its batch.</p>
<form name="importForm" method="post" enctype="multipart/form-data" action="<%=ctx%>/ExcelToDB?et=1&starting_excel_line=1"
      target="result">
  Batch <input type="text" name="batch" size="16" value="<%=batch%>">
  File <input type="file" name="file">
  <input type="submit" value="Import">
</form>
<iframe name="result" width="600" height="120" frameborder="0"></iframe>
<script>
function backSpring() {
  window.location = "<%=ctx%>/common.jsp?$page=export/sales.vda&batch=" + encodeURIComponent(document.importForm.batch.value);
}
</script>
<% Includes.getFoot(out); %>
