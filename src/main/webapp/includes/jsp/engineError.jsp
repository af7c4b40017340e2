<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.common.util.Message" %>
<%
    // an error of the engine (model / request attribute "message": a Message or a text)
    Object o = request.getAttribute("message");
    Message m = o instanceof Message ? (Message) o : new Message(String.valueOf(o));
    String back = m.getBackUrl();
    if (back != null && !back.startsWith("/") && back.indexOf("://") < 0)
        back = "/" + back;
    // shown as the forms show a message: its way back in the application, by default the worklist
    m = new Message(m.getMsg(), ctx + (back == null ? "/Flw_waittask.do?task=list&step=list" : back), m.getException());
    Includes.getHead(out, "Workflow error", null, false, null, false, null);
%>
<h3>Workflow error</h3>
<%@ include file="/includes/jsp/messageItem.jspf" %><% Includes.getFoot(out); %>
