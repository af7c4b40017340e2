<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="com.privenex.common.bean.BaseBean,com.privenex.flw.flw_waittask.Flw_waittaskBO,com.privenex.portal.util.PortalNameService" %>
<%@ include file="/HDlogin/stepname.jspf" %>
<%
    // the operator's wait tasks (Flw_waittaskBO.queryList, 10 a page) with what can be done to each
    String p = request.getParameter("pageNO");
    int pageNO = p == null ? 1 : Integer.parseInt(p);
    Result result;
    try {
        result = new Flw_waittaskBO().queryList(pageNO, null, user.getOperID());
    } finally {
        com.privenex.hibernate.PersistentTool.closeAllSession();
    }
    request.setAttribute("result", result);
    BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "My tasks", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>My tasks</h3>
<form name="listForm" method="post" action="<%=ctx%>/Flw_waittask.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>Flow</th><th>Instance</th><th>Step</th><th>From</th><th>Status</th><th>Received</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       BaseBean r = rows[i];
       String is = String.valueOf(r.get("INSTANCEID")), st = String.valueOf(r.get("FLOWSTEP"));
       String vs = String.valueOf(r.get("VERSIONID")), no = String.valueOf(r.get("TASKNO"));
       String status = String.valueOf(r.get("STATUS"));
       boolean select = "216".equals(String.valueOf(r.get("TASKMODEL")));
       String base = ctx + "/Flw_waittask.do?_IS=" + is + "&_ST=" + st + "&_TASKNO=" + no + "&step=submit&task="; %>
    <tr>
      <td><%=r.get("FLOWNAME")%></td>
      <td><%=is%></td>
      <td><%=stepName(vs, st)%></td>
      <td><%=PortalNameService.getOperName(String.valueOf(r.get("PERFORMER")))%></td>
      <td><%="196".equals(status) ? "waiting" : "195".equals(status) ? "suspended" : "197".equals(status) ? "responded" : status%></td>
      <td><%=r.get("CREATE_DATE")%> <%=r.get("CREATE_TIME")%></td>
      <td>
<% if (select) { %>
        <a href="<%=ctx%>/selectoper.wf?_IS=<%=is%>&_ST=<%=st%>&_VS=<%=vs%>">Choose performers</a>
<% } else { %>
        <a href="<%=ctx%>/waittask.wf?_TY=_WFWAIT&_IS=<%=is%>&_ST=<%=st%>&_VS=<%=vs%>&_TASKNO=<%=no%>">Open</a>
<% } %>
        <a href="<%=ctx%>/Flw_waittask.do?task=genZong&_IS=<%=is%>">Track</a>
        <a href="<%=base%>xiangYin">Respond</a>
        <a href="<%=base%>guaQi">Suspend</a>
        <a href="<%=base%>zhongZhi">Stop</a>
        <a href="<%=base%>jiaJi">Urgent</a>
        <a href="<%=ctx%>/Flw_waittask.do?task=delete&_IS=<%=is%>" onclick="return confirm('Delete the whole flow instance <%=is%>?');">Delete</a>
      </td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<h4>Delegate a task</h4>
<form name="delegateForm" method="post" action="<%=ctx%>/Flw_waittask.do">
  <input type="hidden" name="task" value="weiTuo">
  <input type="hidden" name="step" value="submit">
  Task <select name="_TASKNO">
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <option value="<%=rows[i].get("TASKNO")%>"><%=rows[i].get("FLOWNAME")%> <%=rows[i].get("INSTANCEID")%> / <%=stepName(String.valueOf(rows[i].get("VERSIONID")), String.valueOf(rows[i].get("FLOWSTEP")))%></option>
<% } %>
  </select>
  to operator <input type="text" name="consigner" size="10">
  <input type="submit" value="Delegate">
</form>
<p><a href="<%=ctx%>/HDlogin/mySubmitTask.jsp">Tasks I passed on</a></p>
<% Includes.getFoot(out); %>
