// Scripts the .vda pages of HtmlModel call: the look-up of an iframe (iframesubmit), the dynamic rows
// and the date field.

// The look-up of <iframe value="n"> (a field with isframe="true" calls iframesubmit(n) when it is left):
// the form's fields are posted to /iframe, which answers <data retCode='0'><row name='x' value='y'/>...
// (the fields to fill) or <data retCode='1'>message|the target fields,</data>. It runs while the field
// is left, so the fields are filled before a click that left it can send the form.
var _iframeForm = null;
var _iframeRequest = null;

function _IFrameBegin() {
  _iframeForm = (typeof _pn != "undefined" && document.forms[_pn]) || document.forms[0];
  if (!_iframeForm)
    return false;
  _iframeRequest = new XMLHttpRequest();
  return true;
}

function _IFrameSumit(url) {
  var request = _iframeRequest;
  try {
    request.open("POST", url, false);
    request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    request.send(_formQuery(_iframeForm));
  } catch (e) {
    alert(e.message || e);
    return;
  }
  var text = request.responseText;
  var code = /<data retCode='(\d+)'>/.exec(text);
  if (code == null) {
    alert(request.status + " " + text.replace(/<[^>]*>/g, " ").replace(/\s+/g, " ").substring(0, 300));
    return;
  }
  if (code[1] == "0") {
    var row = /<row name='([^']*)' value='([\s\S]*?)'\/>/g;
    var r;
    while ((r = row.exec(text)) != null)
      _setField(_iframeForm, r[1], r[2]);
    return;
  }
  // the message, then after "|" the target fields that found nothing (the message _none_ is not shown)
  var body = text.substring(code.index + code[0].length);
  body = body.substring(0, body.lastIndexOf("</data>")).replace(/^<!\[CDATA\[/, "").replace(/\]\]>$/, "");
  var bar = body.lastIndexOf("|");
  var message = bar < 0 ? body : body.substring(0, bar);
  if (bar >= 0) {
    var targets = body.substring(bar + 1).split(",");
    for (var i = 0; i < targets.length; i++)
      if (targets[i].length > 0)
        _setField(_iframeForm, targets[i], "");
  }
  if (message != "_none_")
    alert(message);
}

function _IFrameEnd() {
  _iframeRequest = null;
  _iframeForm = null;
}

// the fields of a form as a browser posts them: name=value&..., in the page's own charset (GBK): the
// ASCII characters that mean something in a query are escaped here, the others are escaped by the URL
// parser of a link, which uses the charset of the page for the query as a form post does
function _formQuery(form) {
  var pairs = [];
  for (var i = 0; i < form.elements.length; i++) {
    var e = form.elements[i];
    if (!e.name || e.disabled || /^(button|submit|reset|image|file)$/i.test(e.type))
      continue;
    if ((e.type == "checkbox" || e.type == "radio") && !e.checked)
      continue;
    if (e.type == "select-multiple") {
      for (var j = 0; j < e.options.length; j++)
        if (e.options[j].selected)
          pairs[pairs.length] = _queryText(e.name) + "=" + _queryText(e.options[j].value);
    } else {
      pairs[pairs.length] = _queryText(e.name) + "=" + _queryText(e.value);
    }
  }
  var link = document.createElement("a");
  link.href = "?" + pairs.join("&");
  return link.search.substring(1);
}

function _queryText(s) {
  return String(s).replace(/\r?\n/g, "\r\n").replace(/[\x00-\x20"#%&'+<=>\\^`{|}\x7f]/g, function (c) {
    var hex = c.charCodeAt(0).toString(16).toUpperCase();
    return (hex.length < 2 ? "%0" : "%") + hex;
  });
}

// gives the fields of a name a value (a box of the name is checked when its value is among them)
function _setField(form, name, value) {
  var list = form.elements[name];
  if (!list)
    return;
  if (list.nodeName)
    list = [list];
  for (var i = 0; i < list.length; i++) {
    if (list[i].type == "checkbox" || list[i].type == "radio")
      list[i].checked = ("," + value + ",").indexOf("," + list[i].value + ",") >= 0;
    else
      list[i].value = value;
  }
}

// A dynamic row (<tr dynamictag="true">) is written with a row of functions under it: its red cells
// call insertDynamicRow(this), which adds a blank copy of the last row above it, and its button calls
// deleteDynamicRow(), which takes away the rows whose box _DELETEDYNAMICBOX_ is checked. The hidden
// field _DMNUM after the function row counts the rows.
function insertDynamicRow(cell) {
  var bar = cell;
  while (bar && bar.nodeName != "TR")
    bar = bar.parentNode;
  var last = bar ? bar.previousSibling : null;
  while (last && last.nodeName != "TR")
    last = last.previousSibling;
  if (!last)
    return;
  var row = last.cloneNode(true);
  _clearRow(row);
  bar.parentNode.insertBefore(row, bar);
  var count = _dynamicCount(bar);
  if (count)
    count.value = parseInt(count.value, 10) + 1;
}

function deleteDynamicRow() {
  var boxes = document.getElementsByName("_DELETEDYNAMICBOX_");
  for (var i = boxes.length - 1; i >= 0; i--) {
    if (!boxes[i].checked)
      continue;
    var row = boxes[i];
    while (row && row.nodeName != "TR")
      row = row.parentNode;
    var bar = row.nextSibling;
    while (bar && !(bar.nodeName == "TR" && _isFunctionRow(bar)))
      bar = bar.nextSibling;
    var count = bar ? _dynamicCount(bar) : null;
    if (count && parseInt(count.value, 10) > 1) {
      row.parentNode.removeChild(row);
      count.value = parseInt(count.value, 10) - 1;
    } else {
      // the last row stays (the copies are made from it); it is only emptied
      _clearRow(row);
    }
  }
}

function _isFunctionRow(tr) {
  for (var i = 0; i < tr.cells.length; i++)
    if (String(tr.cells[i].getAttribute("onclick")).indexOf("insertDynamicRow") >= 0)
      return true;
  return false;
}

// the field _DMNUM written after the function row
function _dynamicCount(bar) {
  for (var e = bar.nextSibling; e; e = e.nextSibling) {
    if (e.nodeName == "INPUT" && e.name == "_DMNUM")
      return e;
    if (e.nodeName == "TR")
      break;
  }
  var form = bar;
  while (form && form.nodeName != "FORM")
    form = form.parentNode;
  var count = form ? form.elements["_DMNUM"] : null;
  return count && !count.nodeName ? count[0] : count;
}

function _clearRow(row) {
  var fields = row.getElementsByTagName("*");
  for (var i = 0; i < fields.length; i++) {
    var e = fields[i];
    if (e.type == "checkbox" || e.type == "radio")
      e.checked = false;
    else if (e.nodeName == "TEXTAREA" || (e.nodeName == "INPUT" && /^(text|password)$/i.test(e.type)))
      e.value = "";
  }
}

// The date field of WebDateSelect (new DateSelect(name, isInput, init, readonly)): a text field holding
// the date, yyyy-MM-dd; the calendar to pick it from is not part of it.
function DateSelect(name, isInput, init, readonly) {
  document.write("<input type='text' name='" + xmlText(name) + "' value='" + xmlText(init == null ? "" : init)
      + "' size='10' maxlength='10'" + (readonly ? " readonly" : "") + ">");
}

// The export buttons (ButtonProxy: excel, pdf, word) call window.navigate, which only old browsers have.
if (!window.navigate)
  window.navigate = function(url) { location.href = url; };

// The multi-level dictionary field of MLDCtrl: a hidden field with the code, the text box <name>Val with
// its label, then the buttons chooseDic(this, typeID, level, itemID, itemval) and clearDic(this). The
// items below the start item itemID (level levels deep, from /includes/jsp/chooseDic.jsp) are listed
// after the buttons; the one clicked fills both fields.
function chooseDic(button, typeID, level, itemID) {
  var request = new XMLHttpRequest();
  request.open("GET", "/includes/jsp/chooseDic.jsp?id=" + encodeURIComponent(itemID == null ? typeID : itemID)
      + "&level=" + level, false);
  request.send(null);
  var list = document.createElement("div");
  list.innerHTML = request.responseText;
  list.onclick = function (e) {
    var code = e.target.getAttribute("code");
    if (code != null) {
      var text = button.previousElementSibling;
      text.previousElementSibling.value = code;
      text.value = e.target.textContent;
      list.parentNode.removeChild(list);
    }
    return false;
  };
  button.parentNode.appendChild(list);
}

function clearDic(button) {
  var text = button.previousElementSibling.previousElementSibling;
  text.value = "";
  text.previousElementSibling.value = "";
}

// the form of FormTag calls it when it loses the focus
function vda_form_onblur() {
}
