<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="com.privenex.common.bean.BaseBean,com.privenex.portal.vote.do_vote" %>
<%
    // the quick vote: the vote (do_vote.vote_content) and its parties (vote_oper); posts result, voteid,
    // vote_common and anonymous to do_vote.do
    String voteid = request.getParameter("voteid");
    do_vote dv = new do_vote();
    BaseBean[] content = dv.vote_content(user.getOperID(), voteid);
    String parties = dv.vote_oper(user.getOperID(), voteid);
    Includes.getHead(out, "Vote", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<% if (content == null || content.length == 0) { %>
<p class="message">No vote <%=voteid == null ? "" : voteid.replaceAll("[^0-9]", "")%></p>
<% } else { BaseBean v = content[0]; Object status = v.get("VOTE_STATUS"); %>
<h3><%=v.get("VOTE_TITLE")%></h3>
<table>
  <tr><td>Status</td><td><%=new Integer(2).equals(status) ? "finished" : new Integer(1).equals(status) ? "running" : "to be created"%></td></tr>
  <tr><td>Launched</td><td><%=v.get("CREATE_DATE")%></td></tr>
  <tr><td valign="top">Content</td><td><%=v.get("VOTE_CONTENT") == null ? "" : com.privenex.common.util.StringUtil.getHtml((String) v.get("VOTE_CONTENT"))%></td></tr>
  <tr><td>Parties</td><td><%=parties == null ? "" : parties%></td></tr>
</table>
<form name="voteForm" method="post" action="<%=ctx%>/do_vote.do">
  <input type="hidden" name="voteid" value="<%=voteid.trim()%>">
  <p>
    <label><input type="radio" name="result" value="true" checked>Agree</label>
    <label><input type="radio" name="result" value="false">Disagree</label>
  </p>
  <p>Comment<br><textarea name="vote_common" rows="4" cols="60"></textarea></p>
  <p>Anonymous
    <label><input type="radio" name="anonymous" value="false" checked>no</label>
    <label><input type="radio" name="anonymous" value="true">yes</label>
  </p>
  <input type="submit" value="Vote">
  <a href="<%=ctx%>/portal/vote/vote_waittask.jsp">Back</a>
</form>
<% } %>
<% Includes.getFoot(out); %>
