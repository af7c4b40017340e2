<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="java.sql.Connection,java.sql.PreparedStatement,java.sql.ResultSet,java.util.Vector,com.privenex.hibernate.PersistentTool,com.privenex.portal.util.PortalNameService" %>
<%@ include file="/HDlogin/stepname.jspf" %>
<%
    // the tasks this operator passed on that wait for someone else (FLW_WAITTASK.PERFORMER = the operator):
    // the submitter can withdraw them (Flw_waittask.do?task=withdraw) while nobody has acted on them
    Vector rows = new Vector();
    try {
        Connection conn = PersistentTool.getInstance("resources/workflow.cfg.xml").getConnection();
        PreparedStatement ps = conn.prepareStatement("SELECT D.FLOWNAME, W.INSTANCEID, W.FLOWSTEP, W.BELONG_TO, W.CREATE_DATE, "
                + "W.CREATE_TIME, I.VERSIONID FROM FLW_WAITTASK W, FLW_INSTANCE I, FLW_DEFINE D WHERE W.INSTANCEID = I.INSTANCEID "
                + "AND I.FLOWID = D.FLOWID AND W.PERFORMER = ? AND W.BELONG_TO <> ? ORDER BY W.INSTANCEID DESC, W.FLOWSTEP");
        ps.setString(1, user.getOperID());
        ps.setString(2, user.getOperID());
        ResultSet rs = ps.executeQuery();
        while (rs.next())
            rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
                    rs.getDate(5) + " " + rs.getTime(6), rs.getString(7) });
        rs.close();
        ps.close();
    } finally {
        PersistentTool.closeAllSession();
    }
    Includes.getHead(out, "Tasks I passed on", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Tasks I passed on</h3>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Flow</th><th>Instance</th><th>Step</th><th>Waiting for</th><th>Since</th><th></th></tr>
<% for (int i = 0; i < rows.size(); i++) {
       String[] r = (String[]) rows.get(i); %>
  <tr>
    <td><%=r[0]%></td><td><%=r[1]%></td><td><%=stepName(r[5], r[2])%></td><td><%=PortalNameService.getOperName(r[3])%></td><td><%=r[4]%></td>
    <td><a href="<%=ctx%>/Flw_waittask.do?task=withdraw&_IS=<%=r[1]%>&_ST=<%=r[2]%>">Withdraw</a>
        <a href="<%=ctx%>/Flw_waittask.do?task=genZong&_IS=<%=r[1]%>">Track</a></td>
  </tr>
<% } %>
</table>
<p><a href="<%=ctx%>/Flw_waittask.do?task=list&step=list">My tasks</a></p>
<% Includes.getFoot(out); %>
