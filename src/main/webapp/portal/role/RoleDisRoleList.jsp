<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the roles of the operator's organisation (result), each opening its function tree
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Roles", null, false, null, false, null);
%>
<form name="listForm" method="post" action="<%=ctx%>/Role.do">
  <input type="hidden" name="task" value="distributeFunc">
  <input type="hidden" name="step" value="roleList">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>Role</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><%=v(rows[i].get("ROLENAME"))%> (<%=v(rows[i].get("ROLEID"))%>)</td>
      <td><a href="<%=ctx%>/Role.do?task=distributeFunc&step=funcList&roleID=<%=v(rows[i].get("ROLEID"))%>" target="funcFrame">give functions</a>
        <a href="<%=ctx%>/Role.do?task=distributeFunc&step=funcListSJ&roleID=<%=v(rows[i].get("ROLEID"))%>" target="funcFrame">functions held</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<% Includes.getFoot(out); %>
