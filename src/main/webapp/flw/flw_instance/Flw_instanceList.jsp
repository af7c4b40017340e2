<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the flow instances found (FLW_INSTANCE rows, FLOWNAME added by the action);
    // form: the criteria (flow name, creation date, creator, state, ...), sent again when paging
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.flw.flw_instance.Flw_instanceFormBean form = (com.privenex.flw.flw_instance.Flw_instanceFormBean) request.getAttribute("form");
    Includes.getHead(out, "Flow instances", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Flow instances</h3>
<form name="listForm" method="post" action="<%=ctx%>/Flw_instance.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
<%
    String[][] criteria = new String[][] {
        { "instanceid", form.getInstanceid() == null ? "" : form.getInstanceid().toString() },
        { "workflowname", form.getWorkflowname() == null ? "" : form.getWorkflowname() },
        { "createdate", form.getCreatedate() == null ? "" : form.getCreatedate().toString() },
        { "createusr", form.getCreateusr() == null ? "" : form.getCreateusr() },
        { "status", form.getStatus() == null ? "" : form.getStatus() },
        { "ownerid", form.getOwnerid() == null ? "" : form.getOwnerid() } };
    for (int c = 0; c < criteria.length; c++)
        if (criteria[c][1].length() > 0) { // an empty date would not convert
%>
  <input type="hidden" name="<%=criteria[c][0]%>" value="<%=criteria[c][1]%>">
<%      } %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Instance</th><th>Flow</th><th>Version</th><th>Created</th><th>Created by</th><th>Last change</th><th>State</th><th>Key information</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       Object id = rows[i].get("INSTANCEID"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=id%>"></td>
      <td><a href="<%=ctx%>/Flw_instance.do?task=view&step=init&instanceid=<%=id%>"><%=id%></a></td>
      <td><%=rows[i].get("FLOWID")%> <%=rows[i].get("FLOWNAME")%></td>
      <td><%=rows[i].get("VERSIONID")%></td>
      <td><%=rows[i].get("CREATEDATE")%> <%=rows[i].get("CREATETIME") == null ? "" : rows[i].get("CREATETIME")%></td>
      <td><%=rows[i].get("CREATEUSR")%></td>
      <td><%=rows[i].get("STOPDATE") == null ? "" : rows[i].get("STOPDATE")%> <%=rows[i].get("STOPTIME") == null ? "" : rows[i].get("STOPTIME")%></td>
      <td><%=rows[i].get("INSTSTATE")%></td>
      <td><%=h(rows[i].get("KEYINFO"))%></td>
      <td><a href="<%=ctx%>/Flw_inststep.do?task=list&step=list&instanceid=<%=id%>">Steps</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Flw_instance.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Flw_instance.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Flw_instance.do?task=edit&step=init&instanceid='); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
</p>
<% Includes.getFoot(out); %>
