// The lazy tree of TreeView2.initTree (new TreeView(name, root, title)), written where the script stands:
// the title, and under each node that has children (haveChild="1") its children, asked when it is first
// opened from _requestUrl?name=<name>&pid=<id> (<Root><TreeNode id pid Title Code haveChild/>...</Root>);
// a click opens or closes a node.
function TreeView(name, root, title) {
  this.name = name;
  document.write("<div id='_treeView_" + name + "'></div>");
  this.add(document.getElementById("_treeView_" + name), root, title, true);
}

TreeView.prototype.add = function (parent, id, title, haveChild) {
  var tree = this, node = document.createElement("div"), link = document.createElement("a");
  var children = document.createElement("div");
  link.href = "#";
  link.appendChild(document.createTextNode((haveChild ? "+ " : "") + title));
  children.style.paddingLeft = "18px";
  link.onclick = function () {
    if (haveChild && !children.firstChild)
      tree.load(children, id);
    else
      children.style.display = children.style.display == "none" ? "" : "none";
    return false;
  };
  node.appendChild(link);
  node.appendChild(children);
  parent.appendChild(node);
};

TreeView.prototype.load = function (children, pid) {
  var request = new XMLHttpRequest();
  request.open("GET", _requestUrl + "?name=" + encodeURIComponent(this.name) + "&pid=" + encodeURIComponent(pid), false);
  request.send(null);
  var nodes = request.responseXML.getElementsByTagName("TreeNode");
  for (var i = 0; i < nodes.length; i++)
    this.add(children, nodes[i].getAttribute("id"), nodes[i].getAttribute("Title"), nodes[i].getAttribute("haveChild") == "1");
};

// The tree field of TreeProxy / TreeTag: the text box <name>_disp, then the hidden field name whose
// attributes give the tree (treeSql: code, id, parent id and title columns; treeRoot, levelNum,
// isWholePath). The icon written after it lists the nodes below treeRoot, levelNum levels deep, from the
// rows of treeSql that /getjson answers; the node clicked sets the field and the text box (its path from
// the root, joined by "/", when isWholePath is "true").
function dispTreeIcon(name) {
  document.write("<a href='#' onclick='return _showTreeField(this, \"" + name + "\")'>[...]</a>");
}

function _showTreeField(icon, name) {
  var field = document.getElementsByName(name)[0], sql = field.getAttribute("treeSql");
  if (icon.nextSibling && icon.nextSibling.className == "_treeField") {
    icon.parentNode.removeChild(icon.nextSibling);
    return false;
  }
  var request = new XMLHttpRequest();
  request.open("POST", "/getjson", false);
  request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  request.send("datasource=workflow.cfg.xml&sql=" + encodeURIComponent(sql));
  var text = request.responseText, rows = JSON.parse(text.substring(text.indexOf("["), text.lastIndexOf("]") + 1));
  // the column names of the select list, as TreeView2 reads it: code, id, parent id, title
  var cols = sql.substring(sql.search(/select/i) + 6).split(",");
  for (var c = 1; c < 4; c++)
    cols[c] = cols[c].replace(/^\s+/, "").split(/\s/)[0].toUpperCase();
  var list = document.createElement("div");
  list.className = "_treeField";
  icon.parentNode.insertBefore(list, icon.nextSibling);
  var add = function (box, pid, path, levels) {
    for (var i = 0; levels > 0 && i < rows.length; i++) {
      if (String(rows[i][cols[2]]) != String(pid))
        continue;
      var id = rows[i][cols[1]], title = rows[i][cols[3]], node = document.createElement("div");
      var link = document.createElement("a");
      link.href = "#";
      link.appendChild(document.createTextNode(title));
      link.onclick = _pickTreeNode(field, document.getElementsByName(name + "_disp")[0], id,
          field.getAttribute("isWholePath") == "true" ? path + title : title, list);
      node.style.paddingLeft = "18px";
      node.appendChild(link);
      box.appendChild(node);
      add(node, id, path + title + "/", levels - 1);
    }
  };
  add(list, field.getAttribute("treeRoot"), "", parseInt(field.getAttribute("levelNum"), 10));
  return false;
}

// the click on a node of the tree field: the field takes its id, the text box its title (or path)
function _pickTreeNode(field, disp, id, text, list) {
  return function () {
    field.value = id;
    disp.value = text;
    list.parentNode.removeChild(list);
    return false;
  };
}
