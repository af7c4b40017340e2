// The box of a node of CheckboxTreeView (onclick='_clickCheckboxTreeNode( this )'): the nodes below it, the
// rows after its own with a deeper padding-left up to the row of _CheckboxTreeEnd, take its state.
function _clickCheckboxTreeNode(box) {
  var level = parseInt(box.parentNode.style.paddingLeft, 10);
  for (var row = box.parentNode.parentNode.nextSibling; row; row = row.nextSibling) {
    if (row.nodeName != "TR")
      continue;
    var input = row.getElementsByTagName("input")[0];
    if (input.name == "_CheckboxTreeBegin")
      continue;
    if (input.name == "_CheckboxTreeEnd" || parseInt(row.cells[0].style.paddingLeft, 10) <= level)
      break;
    input.checked = box.checked;
  }
}
