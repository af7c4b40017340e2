// The area field of WebAreaSelect (_AreaSelect(name, init[, view])): a text field holding the area
// code (read-only when the control is only shown); the chooser of the areas is not part of it.
function _AreaSelect(name, init, view) {
  var text = function (s) {
    return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/'/g, "&#39;").replace(/"/g, "&quot;");
  };
  document.write("<input type='text' name='" + text(name) + "' value='" + text(init == null ? "" : init)
      + "' size='8' maxlength='12'" + (view ? " readonly" : "") + ">");
}
