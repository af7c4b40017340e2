<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the password changes found; form: the criteria (login ID like, password like, time equal)
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.common.security.passwordchangelog.PasswordchangelogFormBean form = (com.privenex.common.security.passwordchangelog.PasswordchangelogFormBean) request.getAttribute("form");
    Includes.getHead(out, "Password changes", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Password changes</h3>
<form name="listForm" method="post" action="<%=ctx%>/Passwordchangelog.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <input type="hidden" name="loginID" value="<%=form.getLoginID() == null ? "" : form.getLoginID()%>">
  <input type="hidden" name="password" value="<%=form.getPassword() == null ? "" : form.getPassword()%>">
<% if (form.getChangedate() != null) { %>
  <input type="hidden" name="changedate" value="<%=form.getChangedate()%>">
<% } %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Login ID</th><th>Password</th><th>Changed at</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       String loginID = (String) rows[i].get("LOGINID");
       String password = (String) rows[i].get("PASSWORD");
       Object changedate = rows[i].get("CHANGEDATE");
       String key = "loginID=" + java.net.URLEncoder.encode(String.valueOf(loginID), "GBK")
           + "&password=" + java.net.URLEncoder.encode(String.valueOf(password), "GBK")
           + (changedate == null ? "" : "&changedate=" + java.net.URLEncoder.encode(changedate.toString(), "GBK")); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=loginID%>,<%=password%>,<%=changedate == null ? "" : changedate.toString()%>"></td>
      <td><a href="<%=ctx%>/Passwordchangelog.do?task=view&step=init&<%=key%>"><%=loginID%></a></td>
      <td><%=password%></td>
      <td><%=changedate == null ? "" : changedate.toString()%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Passwordchangelog.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Passwordchangelog.do?task=new&step=init">Add</a>
  <a href="#" onclick="editOne(); return false;">Edit</a>
  <a href="#" onclick="submitList('delete', 'submit'); return false;">Delete</a>
</p>
<script>
function editOne() {
  var ids = selected();
  if (ids.length != 1) return;
  var parts = ids[0].split(",");
  location.href = "<%=ctx%>/Passwordchangelog.do?task=edit&step=init&loginID=" + encodeURIComponent(parts[0])
      + "&password=" + encodeURIComponent(parts[1]) + (parts[2] ? "&changedate=" + encodeURIComponent(parts[2]) : "");
}
</script>
<% Includes.getFoot(out); %>
