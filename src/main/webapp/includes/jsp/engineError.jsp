<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.common.util.Message" %>
<%
    // an error of the engine (model / request attribute "message": a Message or a text)
    Object o = request.getAttribute("message");
    Message m = o instanceof Message ? (Message) o : new Message(String.valueOf(o));
    String back = m.getBackUrl();
    if (back != null && !back.startsWith("/") && back.indexOf("://") < 0)
        back = "/" + back;
    Includes.getHead(out, "Workflow error", null, false, null, false, null);
%>
<h3>Workflow error</h3>
<p class="message"><%=m.getMsg()%></p>
<% if (m.getException() != null) { %><p class="exception"><%=m.getException()%></p><% } %>
<p><a href="<%=ctx%><%=back == null ? "/Flw_waittask.do?task=list&step=list" : back%>">Back</a></p>
<% Includes.getFoot(out); %>
