<%@ page contentType="text/html; charset=GBK" import="com.privenex.common.util.Paras" %><%@ taglib uri="/WEB-INF/vdahtml.tld" prefix="vdahtml" %><%@ taglib uri="/WEB-INF/vdajsp.tld" prefix="vda" %><%
    // host of the .vda pages: common.jsp?$page=<folder/name>.vda renders the page definition to HTML;
    // with $view=jsp the JSP generated from it (folder jsp/ of the web application) is run instead
    if ("jsp".equals(request.getParameter("$view"))) {
        if (session.getAttribute(Paras.get("session")) == null) {
            pageContext.forward("/includes/jsp/timeout.jsp");
            return;
        }
%><vda:forward/><%
    } else {
%><vdahtml:html filename='<%=request.getParameter("$page")%>'/><%
    }
%>
