<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>Timeout</title></head>
<body>
<p>The session has expired or you are not logged in.</p>
<p><a href="<%=request.getContextPath()%>/index.jsp" target="_top">Login</a></p>
</body>
</html>
