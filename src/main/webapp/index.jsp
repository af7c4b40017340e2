<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>Login</title></head>
<body>
<h2>Login</h2>
<form name="loginForm" method="post" action="<%=request.getContextPath()%>/Login.do">
  <input type="hidden" name="_$isLogin" value="EnterFromLogin">
  <input type="hidden" name="task" value="PTDL">
  <table>
    <tr><td>Login ID</td><td><input type="text" name="loginID"></td></tr>
    <tr><td>Password</td><td><input type="password" name="password"></td></tr>
    <tr><td></td><td><input type="submit" value="Login"></td></tr>
  </table>
</form>
</body>
</html>
