<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>Welcome</title></head>
<body>
<p>Welcome.</p>
<p><a href="<%=request.getContextPath()%>/portal/main.jsp">Enter the system</a></p>
</body>
</html>
