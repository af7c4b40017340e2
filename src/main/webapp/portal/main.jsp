<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="com.privenex.common.util.treeview.TreeView2" %>
<%
    String[][] orgs = user.getOrgs();
    String[][] currencys = user.getCurrencys();
%>
<html>
<head>
<title>Home</title>
<script>
var ctx = "<%=ctx%>";
// opens a menu folder: its children come from /portal/sqlSearch.jsp
function clickMenuFirst(id) {
  var tables = document.getElementsByTagName("table");
  for (var i = 0; i < tables.length; i++) {
    if (tables[i].getAttribute("_val") == id) {
      var table = tables[i];
      if (table.style.display == "none") {
        table.style.display = "";
        loadChildren(id, table.rows[0].cells[0]);
      } else {
        table.style.display = "none";
      }
    }
  }
}
function loadChildren(id, cell) {
  var xhr = new XMLHttpRequest();
  xhr.open("GET", ctx + "/portal/sqlSearch.jsp?pid=" + encodeURIComponent(id), true);
  xhr.onload = function() {
    var nodes = new DOMParser().parseFromString(xhr.responseText, "text/xml").getElementsByTagName("TreeNode");
    cell.innerHTML = "";
    for (var i = 0; i < nodes.length; i++) {
      var n = nodes[i], div = document.createElement("div"), a = document.createElement("a");
      a.textContent = n.getAttribute("Title");
      a.href = "#";
      if (n.getAttribute("haveChild") == "1") {
        var sub = document.createElement("div");
        sub.style.marginLeft = "12px";
        a.onclick = (function(fid, s) { return function() { loadChildren(fid, s); return false; }; })(n.getAttribute("id"), sub);
        div.appendChild(a);
        div.appendChild(sub);
      } else {
        a.onclick = (function(fid, name, url) { return function() { clickLeaf(fid, name, url); return false; }; })(n.getAttribute("id"), n.getAttribute("Title"), n.getAttribute("Code"));
        div.appendChild(a);
      }
      cell.appendChild(div);
    }
  };
  xhr.send();
}
// sends the accounting date in the background (task FRESHDATE answers <data><code/><mes/></data>)
function setAccDate(f) {
  var xhr = new XMLHttpRequest();
  xhr.open("POST", ctx + "/Login.do", true);
  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  xhr.onload = function() {
    var doc = new DOMParser().parseFromString(xhr.responseText, "text/xml");
    document.getElementById("accDateMes").textContent = doc.getElementsByTagName("mes")[0].textContent;
    if (doc.getElementsByTagName("code")[0].textContent == "0")
      document.getElementById("accDate").textContent = f.accDate.value;
  };
  xhr.send("task=FRESHDATE&loginID=" + encodeURIComponent(f.loginID.value) + "&accDate=" + encodeURIComponent(f.accDate.value));
  return false;
}
function clickLeaf(id, name, url) {
  document.getElementById("main").src = ctx + url;
}
</script>
</head>
<body>
<table width="100%">
  <tr>
    <td><%=user.getOperName()%> (<%=user.getLoginID()%>) - <%=v(user.getOrgName())%> - <span id="accDate"><%=v(user.getAccDate())%></span></td>
    <td align="right">
      <form style="display:inline" method="post" action="<%=ctx%>/Login.do">
        <input type="hidden" name="loginID" value="<%=user.getLoginID()%>">
        <select name="orgID">
<% for (int i = 0; orgs != null && i < orgs.length; i++) { %>
          <option value="<%=orgs[i][0]%>" <%=orgs[i][0].equals(user.getOrgID()) ? "selected" : ""%>><%=orgs[i][1]%></option>
<% } %>
        </select>
        <input type="hidden" name="task" value="ORG">
        <input type="submit" value="Switch org">
      </form>
      <form style="display:inline" method="post" action="<%=ctx%>/Login.do">
        <input type="hidden" name="loginID" value="<%=user.getLoginID()%>">
        <input type="hidden" name="task" value="FRESHCUR">
        <select name="currency">
<% for (int i = 0; currencys != null && i < currencys.length; i++) { %>
          <option value="<%=currencys[i][0]%>" <%=currencys[i][0].equals(user.getCurrency()) ? "selected" : ""%>><%=currencys[i][1]%></option>
<% } %>
        </select>
        <input type="submit" value="Switch currency">
      </form>
      <form style="display:inline" method="post" action="<%=ctx%>/Login.do" onsubmit="return setAccDate(this)">
        <input type="hidden" name="loginID" value="<%=user.getLoginID()%>">
        <input type="hidden" name="task" value="FRESHDATE">
        <input type="text" name="accDate" size="10" value="<%=v(user.getAccDate())%>">
        <input type="submit" value="Set accounting date"> <span id="accDateMes"></span>
      </form>
      <a href="<%=ctx%>/portal/oper/OperPwd.jsp" target="main">Change password</a>
      <a href="<%=ctx%>/Logout.do" target="_top">Logout</a>
    </td>
  </tr>
</table>
<table width="100%" height="90%">
  <tr>
    <td width="200" valign="top"><%=new TreeView2().initFuncTree(user, ctx)%></td>
    <td valign="top"><iframe id="main" name="main" width="100%" height="600" frameborder="0"></iframe></td>
  </tr>
</table>
</body>
</html>
