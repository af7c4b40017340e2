<%@ page contentType="text/xml; charset=GBK" %><%
    Object xml = request.getAttribute("xml");
    if (xml == null)
        xml = request.getParameter("xml");
    out.clear();
    out.print(xml);
%>
