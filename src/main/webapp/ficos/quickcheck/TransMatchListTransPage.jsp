<%@ include file="/includes/jsp/head.jspf" %>
<% Includes.getHead(out, "Transaction quick match", null, false, null, false, null); %>
<h3>Transaction quick match</h3>
<p>Key in the data of a voucher again to find the review tasks waiting for you whose data match it
(every field must match; an empty field matches an empty one).</p>
<%-- the grid asks TransMatch.do?task=match&step=list for its rows: {'totalProperty':n,'root':[...]}, 10 from start --%>
<form name="matchForm" onsubmit="load(0); return false;">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><td>Pay account</td><td><input type="text" name="payAccountNo"></td>
        <td>Receive account</td><td><input type="text" name="receiveAccountNo"></td></tr>
    <tr><td>Pay bank account</td><td><input type="text" name="payBankAccountNo"></td>
        <td>Receive bank account</td><td><input type="text" name="receiveBankAccountNo"></td></tr>
    <tr><td>Amount</td><td><input type="text" name="amount"></td>
        <td>Value date</td><td><input type="text" name="valueDate"></td></tr>
    <tr><td>Bill number</td><td><input type="text" name="billNo"></td>
        <td>Contract</td><td><input type="text" name="contractNo"></td></tr>
    <tr><td>Form number</td><td><input type="text" name="formNo"></td>
        <td>Settlement mode</td><td><input type="text" name="tsmode"></td></tr>
  </table>
  <p><input type="submit" value="Match"></p>
</form>
<table border="1" cellspacing="0" cellpadding="3" id="grid">
  <tr><th>Flow</th><th>Step</th><th>Instance</th><th>Pay account</th><th>Receive account</th><th>Amount</th><th>Value date</th>
      <th>Bill</th><th>Contract</th><th>From</th><th>Since</th><th></th></tr>
</table>
<p id="pager"></p>
<script>
var start = 0, total = 0;
function load(s) {
  var f = document.matchForm, q = "task=match&step=list&start=" + s;
  var names = ["payAccountNo", "payBankAccountNo", "receiveAccountNo", "receiveBankAccountNo", "amount", "valueDate", "billNo",
               "contractNo", "formNo", "tsmode"];
  for (var i = 0; i < names.length; i++) q += "&" + names[i] + "=" + encodeURIComponent(f[names[i]].value);
  var xhr = new XMLHttpRequest();
  xhr.open("POST", "<%=ctx%>/TransMatch.do", true);
  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  xhr.onload = function() {
    var data = eval("(" + xhr.responseText + ")"), grid = document.getElementById("grid");
    while (grid.rows.length > 1) grid.deleteRow(1);
    for (var i = 0; i < data.root.length; i++) {
      var r = data.root[i], tr = grid.insertRow(-1);
      var cells = [r.FLOWNAME, r.STEPNAME, r.INSTANCEID, r.PAYACCOUNTNO, r.RECEIVEACCOUNTNO, r.AMOUNT, r.VALUEDATE, r.BILLNO,
                   r.CONTRACTNO, r.OPERNAME, r.CT];
      for (var j = 0; j < cells.length; j++) tr.insertCell(-1).textContent = cells[j] == null ? "" : cells[j];
      tr.insertCell(-1).innerHTML = "<a href='<%=ctx%>/waittask.wf?_TY=_WFWAIT&_IS=" + r.INSTANCEID + "&_ST=" + r.FLOWSTEP
        + "&_VS=" + r.CURRVERS + "&_TASKNO=" + r.TASKNO + "'>Open</a>";
    }
    start = s; total = data.totalProperty;
    var pager = "Rows " + (total == 0 ? 0 : s + 1) + "-" + (s + data.root.length) + " of " + total + " ";
    if (s > 0) pager += "<a href='#' onclick='load(" + (s - 10) + "); return false;'>Previous</a> ";
    if (s + 10 < total) pager += "<a href='#' onclick='load(" + (s + 10) + "); return false;'>Next</a>";
    document.getElementById("pager").innerHTML = pager;
  };
  xhr.send(q);
}
load(0);
</script>
<% Includes.getFoot(out); %>
