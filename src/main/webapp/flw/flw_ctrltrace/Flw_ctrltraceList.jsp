<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the control trace found (FLW_CTRLTRACE rows: who handed which task of which step on
    // to which task); form: the criteria, sent again when paging
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.flw.flw_ctrltrace.Flw_ctrltraceFormBean form = (com.privenex.flw.flw_ctrltrace.Flw_ctrltraceFormBean) request.getAttribute("form");
    Includes.getHead(out, "Flow control trace", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Flow control trace</h3>
<form name="listForm" method="post" action="<%=ctx%>/Flw_ctrltrace.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
<%
    String[][] criteria = new String[][] {
        { "instanceid", form.getInstanceid() == null ? "" : form.getInstanceid().toString() },
        { "flowstep", form.getFlowstep() == null ? "" : form.getFlowstep() },
        { "operid", form.getOperid() == null ? "" : form.getOperid() },
        { "opercmd", form.getOpercmd() == null ? "" : form.getOpercmd().toString() },
        { "operdate", form.getOperdate() == null ? "" : form.getOperdate().toString() },
        { "operresult", form.getOperresult() == null ? "" : form.getOperresult() } };
    for (int c = 0; c < criteria.length; c++)
        if (criteria[c][1].length() > 0) { // an empty date would not convert
%>
  <input type="hidden" name="<%=criteria[c][0]%>" value="<%=criteria[c][1]%>">
<%      } %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Trace</th><th>Instance</th><th>Step</th><th>Operator</th><th>Command</th><th>When</th><th>Previous task</th><th>New task</th><th>Result</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       Object id = rows[i].get("TRACEID"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=id%>"></td>
      <td><a href="<%=ctx%>/Flw_ctrltrace.do?task=view&step=init&traceid=<%=id%>"><%=id%></a></td>
      <td><a href="<%=ctx%>/Flw_instance.do?task=view&step=init&instanceid=<%=rows[i].get("INSTANCEID")%>"><%=rows[i].get("INSTANCEID")%></a></td>
      <td><%=rows[i].get("FLOWSTEP")%></td>
      <td><%=rows[i].get("OPERID")%></td>
      <td><%=rows[i].get("OPERCMD")%></td>
      <td><%=rows[i].get("OPERDATE")%> <%=rows[i].get("OPERTIME") == null ? "" : rows[i].get("OPERTIME")%></td>
      <td><%=rows[i].get("PRETASKID") == null ? "" : rows[i].get("PRETASKID")%></td>
      <td><%=rows[i].get("SITHTASKID") == null ? "" : rows[i].get("SITHTASKID")%></td>
      <td><%=rows[i].get("OPERRESULT") == null ? "" : rows[i].get("OPERRESULT")%></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Flw_ctrltrace.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Flw_ctrltrace.do?task=new&step=init">Add</a>
  <a href="#" onclick="editSelected('<%=ctx%>/Flw_ctrltrace.do?task=edit&step=init&traceid='); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
</p>
<% Includes.getFoot(out); %>
