// Paging links of the lists (Includes.displayTurnPage*, <ptl:turnPage>): the page's first form
// is sent again with the page number in its field pageNO.
function turnPage(pageNO) {
  var form = document.forms[0];
  form.pageNO.value = pageNO;
  form.submit();
}
function checkPageNO(pageNO, maxPageNO) {
  var n = parseInt(pageNO, 10);
  if (isNaN(n) || n < 1 || n > parseInt(maxPageNO, 10)) {
    alert("1 - " + maxPageNO);
    return false;
  }
  return true;
}

// The lists with a check box a row (named name, by default selOperID): the values of the checked ones.
function selected(name) {
  var boxes = document.getElementsByName(name || "selOperID"), ids = [];
  for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) ids.push(boxes[i].value);
  return ids;
}
// A tree of CheckboxTreeView with its boxes named name: the value of the one ticked node, the nodes
// below it (ticked with it or not) aside; null when nothing or more than one such node is ticked.
function checkedTreeNode(name) {
  var boxes = document.getElementsByName(name), id = null, n = 0;
  for (var i = 0, level = -1; i < boxes.length; i++) {
    var l = parseInt(boxes[i].parentNode.style.paddingLeft, 10);
    if (l <= level) level = -1;
    if (boxes[i].checked && level < 0) { id = boxes[i].value; level = l; n++; }
  }
  return n == 1 ? id : null;
}
// the edit page of the one checked row: url followed by the row's value
function editSelected(url, name) {
  var ids = selected(name);
  if (ids.length == 1) location.href = url + ids[0];
}
// the list's form listForm sent with task=delete and step (by default submit), when a row is checked
function deleteSelected(name, step) {
  if (selected(name).length == 0) return;
  var f = document.listForm;
  f.task.value = "delete";
  f.step.value = step == null ? "submit" : step;
  f.submit();
}
// the page's first form sent with task and step
function submitList(task, step) {
  var f = document.forms[0];
  f.task.value = task;
  f.step.value = step;
  f.submit();
}
// Query and edit forms (onsubmit): the empty text fields and choices are not sent (an empty number
// or date does not convert).
function dropEmpty(f) {
  for (var i = 0; i < f.elements.length; i++)
    if ((f.elements[i].type == "text" || f.elements[i].type == "select-one") && f.elements[i].value == "") f.elements[i].disabled = true;
}
// a value as XML/HTML text (inside an element or a quoted attribute)
function xmlText(s) {
  return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/'/g, "&#39;").replace(/"/g, "&quot;");
}
