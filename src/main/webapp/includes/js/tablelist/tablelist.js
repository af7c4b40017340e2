// The paged lists drawn by TableList (the tableList tag) and vote_waittask: their inline scripts fill
// _searchKey[name], _datadicList[name][column] (dictionary code -> name) and _pageDefSet[name] (maxPageNO,
// curPageNO, colNames), and define <name>_<column>_Rander(td), <name>_isHidden and <name>_isEditList.
// The cells are <td id='<name>_<column>_<row>' fdName='<column>' value='...'>; the paging links fetch
// the rows of a page from /includes/jsp/tableList.jsp.
var _searchKey = {};
var _datadicList = {};
var _pageDefSet = {};
// the context path of the links (a page may have set it already): the path this script was loaded from
var _contexPath = window._contexPath || document.currentScript.getAttribute("src").replace(/\/includes\/js\/tablelist\/tablelist\.js.*$/, "");

// the name of a code in the dictionary of a column, or the code itself
function getValueByListDic(name, fdName, value) {
  var dic = _datadicList[name] && _datadicList[name][fdName];
  return dic && dic[value] != null ? dic[value] : value;
}

// shows the cells of a list drawn with its first page
function _listInit(name) {
  var rows = document.getElementById("listTable_" + name).rows;
  for (var r = 0; r < rows.length; r++)
    for (var j = 0; j < rows[r].cells.length; j++)
      if (rows[r].cells[j].getAttribute("fdName")) {
        rows[r].cells[j].value = rows[r].cells[j].getAttribute("value");
        _tdShow(name, rows[r].cells[j], r - 1);
      }
}

// one cell of row i (-1: the title row) with its value td.value: hidden when its column is not shown
// or <name>_isHidden says so, edited in place when <name>_isEditList says so, and written by the
// column's renderer (given the cell and the row of the page fetched) or as its dictionary name
function _tdShow(name, td, i, row) {
  var col = td.getAttribute("fdName");
  var hidden = window[name + "_isHidden"], edit = window[name + "_isEditList"], rander = window[name + "_" + col + "_Rander"];
  td.fdName = col;
  if (_pageDefSet[name].colNames.indexOf(col) < 0 || (hidden && hidden(td, col, i)))
    td.style.display = "none";
  if (edit && edit(td, col, i))
    td.contentEditable = "true";
  if (i >= 0 && td.parentNode.style.display != "none")
    td.innerHTML = rander ? rander(td, row) : (td.value == null ? "" : xmlText(getValueByListDic(name, col, td.value)));
}

function moveFirstList(name) {
  _movePage(name, 1);
}

function moveUpList(name) {
  _movePage(name, _pageDefSet[name].curPageNO - 1);
}

function moveNextList(name) {
  _movePage(name, _pageDefSet[name].curPageNO + 1);
}

function moveLastList(name) {
  _movePage(name, _pageDefSet[name].maxPageNO);
}

function _movePage(name, pageNO) {
  if (pageNO >= 1 && pageNO <= _pageDefSet[name].maxPageNO)
    gotoPage(name, pageNO);
}

// the input of a search key of the list's search bar (the tableList tag with search)
function createSearchTag(name, key) {
  document.write("<input type='text' id='_search_" + name + "_" + key + "' class='SearchInput'>");
}

// page 1 of the list filtered by the search keys that were filled (their values only); the paging links keep it
function doSearchBySearchkey(name) {
  var search = "";
  for (var key in _searchKey[name]) {
    var value = document.getElementById("_search_" + name + "_" + key).value;
    if (value != "")
      search += "&" + encodeURIComponent(key) + "=" + encodeURIComponent(value);
  }
  _pageDefSet[name].search = search;
  gotoPage(name, 1);
}

// page pageNO of the list (page 1 also of a list with no rows): its rows fill the rows of the table (the
// others are hidden), then the counters
function gotoPage(name, pageNO) {
  var def = _pageDefSet[name];
  if (!checkPageNO(pageNO, def.maxPageNO || 1))
    return;
  var request = new XMLHttpRequest();
  request.open("GET", _contexPath + "/includes/jsp/tableList.jsp?name=" + encodeURIComponent(name) + "&pageNO=" + parseInt(pageNO, 10) + (def.search || ""), false);
  request.send(null);
  var root = request.responseXML ? request.responseXML.documentElement : null;
  if (root == null || root.getAttribute("retCode") != "0") {
    alert(root ? root.getAttribute("retMess") : request.status);
    return;
  }
  var rows = root.getElementsByTagName("row");
  for (var i = 0, td; (td = document.getElementById(name + "_" + def.colNames[0] + "_" + i)) != null; i++) {
    var tr = td.parentNode;
    tr.style.display = i < rows.length ? "" : "none";
    for (var j = 0; j < tr.cells.length; j++) {
      tr.cells[j].value = i < rows.length ? rows[i].getAttribute(tr.cells[j].getAttribute("fdName")) : null;
      _tdShow(name, tr.cells[j], i, rows[i]);
    }
  }
  def.curPageNO = parseInt(pageNO, 10);
  document.getElementById(name + "CurPageNO").innerHTML = def.curPageNO;
  def.maxPageNO = parseInt(root.getAttribute("PageCount"), 10);
  document.getElementById(name + "PageCount").innerHTML = def.maxPageNO;
  document.getElementById(name + "Counter").innerHTML = root.getAttribute("Counter");
}

// the row pressed last (onmousedown of a list row) is marked
var _clickedTr = null;

function _clickTr(tr) {
  if (_clickedTr)
    _clickedTr.style.backgroundColor = "";
  _clickedTr = tr;
  tr.style.backgroundColor = "#ffe8a0";
}

function _selectNode(name, tr) {
  _pageDefSet[name].selectedTr = tr;
}

// a cell of an editable column: a click shows its value to edit, leaving it keeps the text as its value
function _tdClk(name, td) {
  if (td.isContentEditable && td.innerText != td.value)
    td.innerText = td.value == null ? "" : td.value;
}

function _tdMouseOut(td) {
  if (td.isContentEditable)
    td.value = td.innerText;
}
