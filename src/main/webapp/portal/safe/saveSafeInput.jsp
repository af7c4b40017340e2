<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>Bind certificate</title></head>
<body>
<h3>This certificate is not bound to an operator yet</h3>
<p>Log in once with your login ID and password to bind it.</p>
<form method="post" action="<%=request.getContextPath()%>/CertLogin.do">
  <input type="hidden" name="_$isLogin" value="EnterFromLogin">
  <input type="hidden" name="task" value="ZSDL">
  <input type="hidden" name="step" value="bind">
  <table>
    <tr><td>Login ID</td><td><input type="text" name="loginID"></td></tr>
    <tr><td>Password</td><td><input type="password" name="password"></td></tr>
    <tr><td></td><td><input type="submit" value="Bind and log in"></td></tr>
  </table>
</form>
</body>
</html>
