<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the failed logins found; form: the criteria (login ID like, login time equal)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.common.security.attemptloginlog.AttemptloginlogFormBean form = (com.privenex.common.security.attemptloginlog.AttemptloginlogFormBean) request.getAttribute("form");
    Includes.getHead(out, "Failed logins", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Failed logins</h3>
<form name="listForm" method="post" action="<%=ctx%>/Attemptloginlog.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <input type="hidden" name="loginid" value="<%=form.getLoginid() == null ? "" : form.getLoginid()%>">
<% if (form.getLogindate() != null) { %>
  <input type="hidden" name="logindate" value="<%=form.getLogindate()%>">
<% } %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Login ID</th><th>Time</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String loginid = (String) rows[i].get("LOGINID");
       Object logindate = rows[i].get("LOGINDATE");
       String key = "loginid=" + java.net.URLEncoder.encode(String.valueOf(loginid), "GBK")
           + (logindate == null ? "" : "&logindate=" + java.net.URLEncoder.encode(logindate.toString(), "GBK")); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=loginid%>,<%=logindate == null ? "" : logindate.toString()%>"></td>
      <td><a href="<%=ctx%>/Attemptloginlog.do?task=view&step=init&<%=key%>"><%=loginid%></a></td>
      <td><%=logindate == null ? "" : logindate.toString()%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Attemptloginlog.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Attemptloginlog.do?task=new&step=init">Add</a>
  <a href="#" onclick="editOne(); return false;">Edit</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete</a>
</p>
<script>
function editOne() {
  var ids = selected();
  if (ids.length != 1) return;
  var at = ids[0].lastIndexOf(",");
  var time = ids[0].substring(at + 1);
  location.href = "<%=ctx%>/Attemptloginlog.do?task=edit&step=init&loginid=" + encodeURIComponent(ids[0].substring(0, at))
      + (time ? "&logindate=" + encodeURIComponent(time) : "");
}
</script>
<% Includes.getFoot(out); %>
