<%@ page contentType="text/html; charset=GBK" import="com.privenex.common.includes.Includes" %>
<% Includes.setContex(request.getContextPath()); %>
<html>
<head><title>Login</title></head>
<body>
<h2>Login</h2>
<%@ include file="/includes/jsp/message.jspf" %>
<form name="loginForm" method="post" action="<%=request.getContextPath()%>/Login.do">
  <input type="hidden" name="_$isLogin" value="EnterFromLogin">
  <input type="hidden" name="task" value="PTDL">
  <table>
    <tr><td>Login ID</td><td><input type="text" name="loginID"></td></tr>
    <tr><td>Password</td><td><input type="password" name="password"></td></tr>
    <tr><td></td><td><input type="submit" value="Login"></td></tr>
  </table>
</form>

<h3>Security-code login</h3>
<form name="safeForm" onsubmit="return safeLogin();">
  <table>
    <tr><td>Login ID</td><td><input type="text" name="userID"></td></tr>
    <tr><td>Check code</td><td><input type="text" name="_QRM" size="6"> <img src="<%=request.getContextPath()%>/JPEGServlet" alt="check code"></td></tr>
    <tr><td>Password</td><td><input type="password" name="pwd"></td></tr>
    <tr><td></td><td><input type="submit" value="Login"> <span id="safeMes"></span></td></tr>
  </table>
</form>
<script>
// The security code is Base64(SHA-1(password)), as the signing client computes it.
function ask(query, next) {
  var xhr = new XMLHttpRequest();
  xhr.open("POST", "<%=request.getContextPath()%>/login.wf", true);
  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  xhr.onload = function() {
    var doc = new DOMParser().parseFromString(xhr.responseText, "text/xml");
    var code = doc.getElementsByTagName("code")[0].textContent;
    var mes = doc.getElementsByTagName("mes")[0].textContent;
    if (code == "0") next(mes); else document.getElementById("safeMes").textContent = mes;
  };
  xhr.send(query);
}
function safeLogin() {
  var f = document.safeForm;
  var user = "userID=" + encodeURIComponent(f.userID.value);
  ask("task=getCustMes&" + user + "&_QRM=" + encodeURIComponent(f._QRM.value), function() {
    crypto.subtle.digest("SHA-1", new TextEncoder().encode(f.pwd.value)).then(function(h) {
      var code = btoa(String.fromCharCode.apply(null, new Uint8Array(h)));
      ask("task=submit&" + user + "&safeCode=" + encodeURIComponent(code), function() {
        location.href = "<%=request.getContextPath()%>/login.wf?task=open";
      });
    });
  });
  return false;
}
</script>
</body>
</html>
