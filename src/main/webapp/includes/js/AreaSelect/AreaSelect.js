// The area field of WebAreaSelect (_AreaSelect(name, init[, view])): a text field holding the area
// code (read-only when the control is only shown); the chooser of the areas is not part of it.
function _AreaSelect(name, init, view) {
  document.write("<input type='text' name='" + xmlText(name) + "' value='" + xmlText(init == null ? "" : init)
      + "' size='8' maxlength='12'" + (view ? " readonly" : "") + ">");
}
