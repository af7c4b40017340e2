<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>error</title></head>
<body>
<h3>Error</h3>
<%@ include file="message.jspf" %>
</body>
</html>
