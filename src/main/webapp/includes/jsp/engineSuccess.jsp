<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.common.util.Message" %>
<%
    // the engine's result (model "message"): the text, the way back, and for a flow started from the
    // menu (ISWFMENU true / WF_MENU_URL) the menu's query string to start another one
    Object o = request.getAttribute("message");
    Message m = o instanceof Message ? (Message) o : new Message(String.valueOf(o));
    String back = m.getBackUrl();
    if (back != null && !back.startsWith("/") && back.indexOf("://") < 0)
        back = "/" + back;
    Includes.getHead(out, "Workflow", null, false, null, false, null);
%>
<h3>Workflow</h3>
<p class="message"><%=m.getMsg()%></p>
<% if ("ModalDialog".equals(m.getISWFMENU())) { %>
<p><a href="#" onclick="if (window.opener) window.close(); else location.href='<%=ctx%><%=back == null ? "/Flw_waittask.do?task=list&step=list" : back%>'; return false;">Close</a></p>
<% } else { %>
<% if (back != null) { %><p><a href="<%=ctx%><%=back%>">Back</a></p><% } %>
<% if (("true".equals(m.getISWFMENU()) || "WF_MENU_URL".equals(m.getISWFMENU())) && m.getflowstep() != null) { %>
<p><a href="<%=ctx%>/menu.wf?<%=m.getflowstep()%>">Start another one</a></p>
<% } %>
<% } %>
<p><a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
