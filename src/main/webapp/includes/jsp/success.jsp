<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>success</title></head>
<body>
<h3>Success</h3>
<%@ include file="message.jspf" %>
</body>
</html>
