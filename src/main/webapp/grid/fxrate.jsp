<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%
    // The exchange-rate grid (PUBFXRATE of resources/chdc.cfg.xml). The page only draws; the data comes
    // from the grid services: /getjson (rows, page, sort, filters), /AsyData_combobox (currency list),
    // /setjson (saves the ticked rows), /grid_print (print data), /ExportExcel.wf (the shown page as .xls).
    Includes.getHead(out, "Exchange rates", null, true, "loadCurrencies(); load(0)", false, null);
%>
<h3>Exchange rates</h3>
<form name="searchForm" onsubmit="load(0); return false;">
  Currency <select name="ccy"><option value="">(all)</option></select>
  Remark contains <input type="text" name="remark" size="12">
  Price <select name="cmp"><option value="gt">&gt;</option><option value="lt">&lt;</option><option value="eq">=</option></select>
  <input type="text" name="price" size="8">
  Sort by <select name="sort"><option value="EFTDATE">Date</option><option value="CCY">Currency</option><option value="PRICE">Price</option></select>
  <select name="dir"><option value="DESC">descending</option><option value="ASC">ascending</option></select>
  Rows per page <input type="text" name="limit" size="3" value="5">
  <input type="submit" value="Search">
</form>
<table id="grid" border="1" cellspacing="0" cellpadding="3">
  <tr><th>Save</th><th>Currency</th><th>Price</th><th>Base currency</th><th>Rate code</th><th>Unit</th><th>Date</th><th>Remark</th></tr>
</table>
<p id="pager"></p>
<p>
  <input type="button" value="New row" onclick="addRow({})">
  <input type="button" value="Save ticked rows (as new rates)" onclick="saveRows()">
  <input type="button" value="Export page to Excel" onclick="exportExcel()">
  <input type="button" value="Print data" onclick="printData()">
  <span id="status"></span>
</p>
<form name="excelForm" method="post" action="<%=ctx%>/ExportExcel.wf">
  <input type="hidden" name="data">
</form>
<form name="printForm" method="post" action="<%=ctx%>/grid_print" target="_blank">
  <input type="hidden" name="lastOptions">
  <input type="hidden" name="col_headers" value="Currency,Price,Base currency,Rate code,Unit,Date,Remark">
  <input type="hidden" name="col_widths" value="60,90,80,60,50,80,200">
  <input type="hidden" name="col_dataindex" value="CCY,PRICE,BASECCY,FXCODE,UNIT,EFTDATE,REMARK">
  <input type="hidden" name="col_aligns" value="left,right,left,left,right,left,left">
  <input type="hidden" name="col_renderers" value="none,usmoney,none,none,none,none,none">
</form>
<script>
var ctx = "<%=ctx%>";
var SQL = "select CCY, PRICE, BASECCY, FXCODE, UNIT, EFTDATE, REMARK from PUBFXRATE";
var COLS = ["CCY", "PRICE", "BASECCY", "FXCODE", "UNIT", "EFTDATE", "REMARK"];
var HEADS = ["Currency", "Price", "Base currency", "Rate code", "Unit", "Date", "Remark"];
var start = 0, total = 0;

// the services decode what they read with URLDecoder once more (UTF-8): values are encoded twice
function enc(v) { return encodeURIComponent(encodeURIComponent(v)); }
function post(url, params, done) {
  var xhr = new XMLHttpRequest();
  xhr.open("POST", url, true);
  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  xhr.onload = function() { done(xhr.responseText); };
  xhr.send(params.join("&"));
}
// the answers are {'totalProperty':n,'root':[...]} (single quotes: not strict JSON)
function parse(text) { return text ? eval("(" + text + ")") : null; }

function loadCurrencies() {
  post(ctx + "/AsyData_combobox", ["datasource=chdc.cfg.xml", "isencode=true", "asy_config=CCY,CCY",
      "sql=" + enc('"select distinct CCY from PUBFXRATE order by CCY"')], function(text) {
    var data = parse(text), sel = document.searchForm.ccy;
    for (var i = 0; data && i < data.root.length; i++)
      sel.options[sel.options.length] = new Option(data.root[i].text, data.root[i].value);
  });
}

// the filters as the grid filter plugin sends them: filter[i][field], filter[i][data][type|value|comparison]
function filters() {
  var f = document.searchForm, list = [];
  if (f.ccy.value) list.push({ field: "CCY", type: "list", value: f.ccy.value });
  if (f.remark.value) list.push({ field: "REMARK", type: "string", value: f.remark.value });
  if (f.price.value) list.push({ field: "PRICE", type: "numeric", value: f.price.value, comparison: f.cmp.value });
  return list;
}

function load(from) {
  var f = document.searchForm, limit = parseInt(f.limit.value, 10) || 5;
  start = Math.max(0, from);
  var p = ["datasource=chdc.cfg.xml", "isencode=true", "sql=" + enc(SQL), "start=" + start, "limit=" + limit,
      "sort=" + f.sort.value, "dir=" + f.dir.value, "default_sort=CCY", "default_dir=ASC"];
  var list = filters();
  for (var i = 0; i < list.length; i++) {
    p.push("filter[" + i + "][field]=" + list[i].field, "filter[" + i + "][data][type]=" + list[i].type,
        "filter[" + i + "][data][value]=" + enc(list[i].value));
    if (list[i].comparison) p.push("filter[" + i + "][data][comparison]=" + list[i].comparison);
  }
  post(ctx + "/getjson", p, function(text) {
    var data = parse(text), table = document.getElementById("grid");
    while (table.rows.length > 1) table.deleteRow(1);
    if (!data) { document.getElementById("pager").innerHTML = "No data (see the server log)."; return; }
    total = data.totalProperty;
    for (var i = 0; i < data.root.length; i++) addRow(data.root[i]);
    var pager = "Rows " + (total == 0 ? 0 : start + 1) + "-" + (start + data.root.length) + " of " + total;
    if (start > 0) pager += " <a href='#' onclick='load(start - " + limit + "); return false;'>Previous</a>";
    if (start + limit < total) pager += " <a href='#' onclick='load(start + " + limit + "); return false;'>Next</a>";
    document.getElementById("pager").innerHTML = pager;
  });
}

// one editable row; editing a cell ticks the row for saving
function addRow(rec) {
  var table = document.getElementById("grid"), tr = table.insertRow(-1), box = document.createElement("input");
  box.type = "checkbox";
  tr.insertCell(-1).appendChild(box);
  for (var j = 0; j < COLS.length; j++) {
    var input = document.createElement("input");
    input.name = COLS[j];
    input.size = COLS[j] == "REMARK" ? 24 : 10;
    input.value = rec[COLS[j]] == null ? "" : rec[COLS[j]];
    input.readOnly = COLS[j] == "UNIT";
    input.onchange = function() { box.checked = true; };
    tr.insertCell(-1).appendChild(input);
  }
}

function rowsOf(ticked) {
  var table = document.getElementById("grid"), rows = [];
  for (var i = 1; i < table.rows.length; i++) {
    var inputs = table.rows[i].getElementsByTagName("input");
    if (ticked && !inputs[0].checked) continue;
    var rec = {};
    for (var j = 0; j < COLS.length; j++) rec[COLS[j]] = inputs[j + 1].value;
    rows.push(rec);
  }
  return rows;
}

function saveRows() {
  var rows = rowsOf(true);
  if (rows.length == 0) return;
  for (var i = 0; i < rows.length; i++) {
    delete rows[i].UNIT;       // the service sets UNIT 1
    rows[i].PRICE = parseFloat(rows[i].PRICE);
  }
  post(ctx + "/setjson", ["json=" + enc(JSON.stringify(rows))], function() {
    document.getElementById("status").innerHTML = rows.length + " row(s) saved.";
    load(start);
  });
}

function exportExcel() {
  var rows = rowsOf(false), s = "<content><head>";
  for (var j = 0; j < HEADS.length; j++) s += "<cell>" + xmlText(HEADS[j]) + "</cell>";
  s += "</head><dataset>";
  for (var i = 0; i < rows.length; i++) {
    s += "<row>";
    for (var j = 0; j < COLS.length; j++) s += "<cell>" + xmlText(rows[i][COLS[j]]) + "</cell>";
    s += "</row>";
  }
  document.excelForm.data.value = s + "</dataset></content>";
  document.excelForm.submit();
}

// all rows of the current search and sort, for the print client (a serialized print-data object)
function printData() {
  var f = document.searchForm, o = { sql: SQL, datasource: "chdc.cfg.xml", sort: f.sort.value, dir: f.dir.value };
  var list = filters();
  for (var i = 0; i < list.length; i++) {
    o["filter[" + i + "][field]"] = list[i].field;
    o["filter[" + i + "][data][type]"] = list[i].type;
    o["filter[" + i + "][data][value]"] = encodeURIComponent(list[i].value);
    if (list[i].comparison) o["filter[" + i + "][data][comparison]"] = list[i].comparison;
  }
  document.printForm.lastOptions.value = JSON.stringify([o]);
  document.printForm.submit();
}
</script>
<% Includes.getFoot(out); %>
