<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.portal.vote.VoteBean" %>
<%
    // all votes (filtered by the search fields): result.getForms() are VoteBeans; pass / reject / reset act on one
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.FormBean[] votes = result.getForms();
    VoteBean query = (VoteBean) request.getAttribute("voteBean");
    String title = query == null || query.getTitle() == null ? "" : query.getTitle();
    Integer status = query == null ? null : query.getStatus();
    Includes.getHead(out, "Vote monitor", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Vote monitor</h3>
<form name="listForm" method="post" action="<%=ctx%>/Vote.do">
  <input type="hidden" name="task" value="monitor_list">
  <input type="hidden" name="id" value="">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  Title <input type="text" name="title" value="<%=title%>">
  Status <select name="status">
    <option value=""></option>
    <option value="0" <%=new Integer(0).equals(status) ? "selected" : ""%>>to be created</option>
    <option value="1" <%=new Integer(1).equals(status) ? "selected" : ""%>>running</option>
    <option value="2" <%=new Integer(2).equals(status) ? "selected" : ""%>>finished</option>
  </select>
  <input type="submit" value="Search">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>ID</th><th>Title</th><th>Status</th><th>Parties</th><th>Voted</th><th>Pass</th><th>Reject</th><th>Result</th><th></th></tr>
<% for (int i = 0; votes != null && i < votes.length; i++) {
       VoteBean v = (VoteBean) votes[i]; %>
    <tr id="vote<%=v.getId()%>">
      <td><%=v.getId()%></td>
      <td><a href="<%=ctx%>/Vote.do?task=monitor_view&id=<%=v.getId()%>"><%=v.getTitle()%></a></td>
      <td><%=v.getStatusName()%></td>
      <td><%=v.getPartyNum()%></td>
      <td><%=v.getFinishedNum()%></td>
      <td><%=v.getPassNum()%></td>
      <td><%=v.getRejectNum()%></td>
      <td><%=v.isFinished() && v.getResult() == null ? "" : v.getResultDesc()%></td>
      <td><a href="#" onclick="act('do_pass', <%=v.getId()%>); return false;">Pass</a>
        <a href="#" onclick="act('do_reject', <%=v.getId()%>); return false;">Reject</a>
        <a href="#" onclick="act('reset_init', <%=v.getId()%>); return false;">Reset</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<script>
function act(task, id) {
  var f = document.listForm;
  f.task.value = task;
  f.id.value = id;
  f.submit();
}
</script>
<% Includes.getFoot(out); %>
