<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="java.util.Iterator,java.util.Map,com.privenex.common.bean.BaseBean,com.privenex.engine.cache.FlowXMLCache,com.privenex.ficos.dayvoumng.DayvoumngPO,com.privenex.hibernate.PersistentTool,org.jdom.Element" %>
<%@ include file="/HDlogin/stepname.jspf" %>
<%!
    // the step of a flow version that records the review state (_WF_DAYVOUMNG_STEP 'FH'): the step whose
    // review "cancel review" (Dayvoumng.do task=xfh) undoes
    static String reviewStep(String version) {
        Map steps = (Map) FlowXMLCache.flowMap.get(version);
        Element vars = steps == null ? null : (Element) steps.get("variables");
        for (Iterator it = vars == null ? null : vars.getChildren().iterator(); it != null && it.hasNext();) {
            Element v = (Element) it.next();
            if ("_WF_DAYVOUMNG_STEP".equals(v.getChildText("variablename")) && "'FH'".equals(v.getChildText("variablevalue")))
                return v.getAttributeValue("variablenode");
        }
        return "";
    }
    static String entryStep(String version) {
        try {
            return FlowXMLCache.getInstance().getStartStepInfo(version).getChildText("nextstepid");
        } catch (Exception e) {
            return "";
        }
    }
%>
<%
    // daily vouchers (B_WF_VOUMNG, written by the voucher flows) with their flow state, 10 a page
    String p = request.getParameter("pageNO");
    int pageNO = p == null ? 1 : Integer.parseInt(p);
    Result result;
    try {
        DayvoumngPO po = new DayvoumngPO();
        po.setResultPage(10, pageNO);
        result = po.queryResult("SELECT V.TRANNO, V.INSTANCEID, V.TRANSTATUS, V.TELLER, V.SUBMITDATE, V.FLOWSTEP, V.VERSIONID, "
                + "V.VOUNO, V.ACCTNO, V.ACCTNAME, V.TRANAMT, V.MEMO1, I.INSTSTATE FROM B_WF_VOUMNG V, FLW_INSTANCE I "
                + "WHERE V.INSTANCEID = I.INSTANCEID ORDER BY V.INSTANCEID DESC");
    } finally {
        PersistentTool.closeAllSession();
    }
    request.setAttribute("result", result);
    BaseBean[] rows = result.getBaseBeans();
    String[] states = { "", "under review", "reviewed", "printed", "modified" };
    Includes.getHead(out, "Daily vouchers", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Daily vouchers</h3>
<form name="listForm" method="post" action="<%=ctx%>/ficos/dayvoumng/DayvoumngList.jsp">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>Number</th><th>Instance</th><th>Voucher</th><th>Account</th><th>Amount</th><th>State</th><th>Step</th><th>Teller</th><th>Submitted</th><th>Flow</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       BaseBean r = rows[i];
       int ts = r.get("TRANSTATUS") == null ? 0 : Integer.parseInt(r.get("TRANSTATUS").toString()); %>
    <tr>
      <td><%=r.get("TRANNO")%></td><td><%=r.get("INSTANCEID")%></td><td><%=r.get("VOUNO")%></td>
      <td><%=r.get("ACCTNO")%> <%=r.get("ACCTNAME")%></td><td><%=r.get("TRANAMT")%></td>
      <td><%=ts < states.length ? states[ts] : String.valueOf(ts)%></td>
      <td><%=stepName(String.valueOf(r.get("VERSIONID")), String.valueOf(r.get("FLOWSTEP")))%></td>
      <td><%=r.get("TELLER")%></td><td><%=r.get("SUBMITDATE")%></td>
      <td><%="194".equals(String.valueOf(r.get("INSTSTATE"))) ? "finished" : "running"%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       BaseBean r = rows[i];
       String is = String.valueOf(r.get("INSTANCEID")), vs = String.valueOf(r.get("VERSIONID")); %>
<p>Voucher <%=r.get("VOUNO")%> (instance <%=is%>):
<form method="post" action="<%=ctx%>/Dayvoumng.do" style="display:inline">
  <input type="hidden" name="task" value="update"><input type="hidden" name="_IS" value="<%=is%>">
  <input type="hidden" name="_VS" value="<%=vs%>"><input type="hidden" name="VOU_STEP" value="<%=r.get("FLOWSTEP")%>">
  <input type="submit" value="Withdraw">
</form>
<form method="post" action="<%=ctx%>/Dayvoumng.do" style="display:inline">
  <input type="hidden" name="task" value="xfh"><input type="hidden" name="_IS" value="<%=is%>">
  <input type="hidden" name="_VS" value="<%=vs%>"><input type="hidden" name="VOU_STEP" value="<%=reviewStep(vs)%>">
  <input type="hidden" name="VOU_OVER_FH_STEP" value="<%=entryStep(vs)%>">
  <input type="submit" value="Cancel the review">
</form>
<form method="post" action="<%=ctx%>/Dayvoumng.do" style="display:inline">
  <input type="hidden" name="task" value="delete"><input type="hidden" name="_IS" value="<%=is%>">
  <input type="submit" value="Delete" onclick="return confirm('Delete voucher instance <%=is%> and its flow?');">
</form>
</p>
<% } %>
<% Includes.getFoot(out); %>
