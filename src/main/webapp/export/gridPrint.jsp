<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%
    // Grid print to PDF (/DthPrint): task=load keeps the grid's last query (lastOptions: sql, datasource, sort)
    // and its columns in the session, task=print writes them as a PDF laid out by the print configuration
    // of the page (DTHCONFIG row of vdaUri export/sales.vda). The values are URL-encoded twice: the servlet
    // decodes lastOptions and col_headers once more.
    String batch = request.getParameter("batch");
    if (batch == null || !batch.matches("[A-Za-z0-9_-]+")) batch = "SEED";
    Includes.getHead(out, "Grid print", null, true, null, false, null);
%>
<h3>Sales of batch <%=batch%> as a PDF print</h3>
<form name="printForm" onsubmit="printGrid(); return false;">
  <input type="submit" value="Print to PDF">
</form>
<p id="status"></p>
<script>
var SQL = "select SALEMONTH, REGION, ORDERS, AMOUNT from RPT_SALES where BATCH='<%=batch%>'";
function enc(v) { return encodeURIComponent(encodeURIComponent(v)); }
function printGrid() {
  var o = { sql: SQL, datasource: "workflow.cfg.xml", sort: "SALEMONTH,REGION", dir: "ASC,ASC" };
  var params = ["task=load", "vdaUri=export/sales.vda", "lastOptions=" + enc(JSON.stringify([o])),
      "col_headers=" + enc("Month,Region,Orders,Amount"), "col_widths=20,30,20,30",
      "col_dataindex=SALEMONTH,REGION,ORDERS,AMOUNT", "col_aligns=center,left,right,right", "col_renderers=none,none,none,usmoney"];
  var xhr = new XMLHttpRequest();
  xhr.open("POST", "<%=ctx%>/DthPrint", true);
  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  xhr.onload = function() { window.location = "<%=ctx%>/DthPrint?task=print"; };
  xhr.send(params.join("&"));
}
</script>
<% Includes.getFoot(out); %>
