<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="java.util.HashMap,com.privenex.common.util.tablelist.TableList,com.privenex.portal.vote.vote_waittask,com.privenex.portal.vote.VoteTaskPO" %>
<%
    // the operator's vote tasks drawn by vote_waittask: column 0 (the vote id) is not shown, it is the value of
    // the TITLE link (get_detail -> do_vote.jsp); also the votes he has cast
    String operID = user.getOperID().replace("'", "''");
    HashMap fdDic = new HashMap();
    fdDic.put("TITLE", "Title");
    fdDic.put("VOTE_DATE", "Vote date");
    fdDic.put("LAUNCHED_BY", "Launched by");
    fdDic.put("MY_VOTE", "My vote");
    fdDic.put("REMARK", "Comment");
    fdDic.put("ANONYMOUS", "Anonymous");
    fdDic.put("STATUS", "Status");
    String waitingSql =
        "SELECT V.VOTE_ID, NVL(V.VOTE_TITLE, ' ') TITLE, NVL(TO_CHAR(V.VOTE_DATE, 'YYYY-MM-DD'), ' ') VOTE_DATE,"
        + " NVL(O.OPERNAME, V.OPERID) LAUNCHED_BY FROM VOTE V JOIN VOTE_WAITTASK W ON W.VOTE_ID = V.VOTE_ID"
        + " LEFT JOIN PORTAL_OPER O ON O.OPERID = V.OPERID"
        + " WHERE W.OPERID = '" + operID + "' AND W.RESULTE IS NULL AND V.VOTE_STATUS = 1 ORDER BY V.VOTE_ID DESC";
    vote_waittask waiting = new vote_waittask(user, VoteTaskPO.class, "vote", waitingSql, fdDic);
    waiting.setSize(20);
    waiting.create();
    String votedSql =
        "SELECT V.VOTE_ID, NVL(V.VOTE_TITLE, ' ') TITLE, CASE W.RESULTE WHEN 1 THEN 'agree' ELSE 'disagree' END MY_VOTE,"
        + " NVL(W.REMARK, ' ') REMARK, CASE W.IF_ANONYMOUS WHEN 1 THEN 'yes' ELSE 'no' END ANONYMOUS,"
        + " CASE V.VOTE_STATUS WHEN 2 THEN 'finished' ELSE 'running' END STATUS"
        + " FROM VOTE V JOIN VOTE_WAITTASK W ON W.VOTE_ID = V.VOTE_ID"
        + " WHERE W.OPERID = '" + operID + "' AND W.RESULTE IS NOT NULL AND V.VOTE_STATUS > 0 ORDER BY V.VOTE_ID DESC";
    vote_waittask voted = new vote_waittask(user, VoteTaskPO.class, "voted", votedSql, fdDic);
    voted.setSize(20);
    voted.create();
    // the other pages of both lists (tablelist.js) come from a TableList of the same name, size and query
    new TableList(user, VoteTaskPO.class, "vote", waitingSql, fdDic).setSize(20);
    new TableList(user, VoteTaskPO.class, "voted", votedSql, fdDic).setSize(20);
    Includes.getHead(out, "Vote task list", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<script>
function get_detail(a) {
  location.href = "<%=ctx%>/portal/vote/do_vote.jsp?voteid=" + a.getAttribute("value");
}
// the title of a row of another page (tablelist.js) links to its vote as on the first page
function vote_TITLE_Rander(td, row) {
  return "<a href=# onClick=\"get_detail(this)\" value=\"" + xmlText(row.getAttribute("VOTE_ID")) + "\">" + xmlText(td.value) + "</a>";
}
var voted_TITLE_Rander = vote_TITLE_Rander;
</script>
<h3>Votes to cast</h3>
<% waiting.display(out); %>
<h3>Votes cast</h3>
<% voted.display(out); %>
<% Includes.getFoot(out); %>
