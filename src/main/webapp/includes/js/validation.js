// Sending a .vda form (HtmlModel writes onsubmit="return _validation( this )"): its fields go to the
// server as one field pack WFS, <workFlowPack><form name><field>value</field>...</form name></workFlowPack>,
// which LoadPool.parserJSXML puts into the page's data pool. A field marked _required="true" goes
// with bt="1" ms="<its description>": the server refuses the page with "<description>" + "must not
// be empty" when it is blank, so the rule is checked there and not twice.
function _validation(form) {
  var names = [];
  var fields = {};
  for (var i = 0; i < form.elements.length; i++) {
    var e = form.elements[i];
    if (!e.name || e.name == "WFS" || e.disabled || /^(button|submit|reset|image|file)$/i.test(e.type))
      continue;
    if (!fields[e.name]) {
      fields[e.name] = [];
      names[names.length] = e.name;
    }
    fields[e.name][fields[e.name].length] = e;
  }
  var tag = /^[A-Za-z_][\w.\-]*$/.test(form.getAttribute("name")) ? form.getAttribute("name") : "page";
  var xml = "<workFlowPack><" + tag + ">";
  for (var n = 0; n < names.length; n++) {
    var group = fields[names[n]];
    var values = _fieldValues(group);
    var rule = _requiredRule(group[0]);
    for (var v = 0; v < values.length; v++) {
      // a name met more than once (the copies of a dynamic row) is name[1], name[2]... as in a plain post
      var key = values.length > 1 ? names[n] + "[" + (v + 1) + "]" : names[n];
      var el = /^[A-Za-z_][\w.\-]*$/.test(key) ? key : "field";
      xml += "<" + el + (el != key ? " poolName=\"" + _xmlText(key) + "\"" : "") + rule + ">"
          + _xmlText(values[v]) + "</" + el + ">";
    }
  }
  xml += "</" + tag + "></workFlowPack>";
  var wfs = form.elements["WFS"];
  if (!wfs) {
    wfs = document.createElement("input");
    wfs.type = "hidden";
    wfs.name = "WFS";
    form.appendChild(wfs);
  }
  wfs.value = xml;
  return true;
}

// the values of the fields of one name: a box group gives its checked values joined by commas (the
// form CheckBoxProxy reads back), a multiple list its chosen options, every other field its value
function _fieldValues(group) {
  var e = group[0];
  if (e.type == "checkbox" || e.type == "radio" || e.type == "select-multiple") {
    var chosen = [];
    for (var i = 0; i < group.length; i++) {
      if (group[i].type == "select-multiple") {
        for (var j = 0; j < group[i].options.length; j++)
          if (group[i].options[j].selected)
            chosen[chosen.length] = group[i].options[j].value;
      } else if (group[i].checked) {
        chosen[chosen.length] = group[i].value;
      }
    }
    return [chosen.join(",")];
  }
  var values = [];
  for (var k = 0; k < group.length; k++)
    values[k] = group[k].value;
  return values;
}

// bt/ms of a field the proxies mark _required="true" (an attribute, or a property the date control's
// script sets)
function _requiredRule(e) {
  var required = e.getAttribute("_required") || e._required;
  if (String(required) != "true")
    return "";
  var desc = e.getAttribute("_desc") || e._desc || getInputDesc(e.name);
  return " bt=\"1\" ms=\"" + _xmlText(desc) + "\"";
}

function _xmlText(s) {
  return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
}

// the description of a field: the text of the cell before its own cell (the label of the row), else its name
function getInputDesc(name) {
  var e = document.getElementsByName(name)[0];
  var cell = e;
  while (cell && cell.nodeName != "TD")
    cell = cell.parentNode;
  var label = cell ? cell.previousSibling : null;
  while (label && label.nodeName != "TD")
    label = label.previousSibling;
  var text = label ? String(label.textContent || label.innerText || "") : "";
  text = text.replace(/^\s+|\s+$/g, "").replace(/[\s:*\uff1a]+$/, "");
  return text.length > 0 ? text : name;
}

// A money field (onkeypress="checkmoney(this)"): only digits, one "." and a "-" in front are typed.
function checkmoney(field) {
  var e = window.event, c = String.fromCharCode(e.charCode || e.keyCode);
  var rest = field.value.substring(0, field.selectionStart) + field.value.substring(field.selectionEnd);
  if (!(/\d/.test(c) || (c == "." && rest.indexOf(".") < 0) || (c == "-" && field.selectionStart == 0 && rest.indexOf("-") < 0)))
    e.preventDefault();
}
