<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the instance steps found (FLW_INSTSTEP rows, by instance and step); form: the
    // criteria, sent again when paging
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    com.privenex.flw.flw_inststep.Flw_inststepFormBean form = (com.privenex.flw.flw_inststep.Flw_inststepFormBean) request.getAttribute("form");
    Includes.getHead(out, "Flow instance steps", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Flow instance steps</h3>
<form name="listForm" method="post" action="<%=ctx%>/Flw_inststep.do">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
<%
    String[][] criteria = new String[][] {
        { "instanceid", form.getInstanceid() == null ? "" : form.getInstanceid().toString() },
        { "flowstep", form.getFlowstep() == null ? "" : form.getFlowstep() },
        { "stepname", form.getStepname() == null ? "" : form.getStepname() },
        { "createdate", form.getCreatedate() == null ? "" : form.getCreatedate().toString() },
        { "stopdate", form.getStopdate() == null ? "" : form.getStopdate().toString() } };
    for (int c = 0; c < criteria.length; c++)
        if (criteria[c][1].length() > 0) { // an empty date would not convert
%>
  <input type="hidden" name="<%=criteria[c][0]%>" value="<%=criteria[c][1]%>">
<%      } %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th></th><th>Trace</th><th>Instance</th><th>Step</th><th>Name</th><th>Type</th><th>Started</th><th>Ended</th><th>Allotted</th><th>Done</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       Object inst = rows[i].get("INSTANCEID");
       String st = (String) rows[i].get("FLOWSTEP");
       String key = "instanceid=" + inst + "&flowstep=" + java.net.URLEncoder.encode(st == null ? "" : st, "GBK"); %>
    <tr>
      <td><input type="checkbox" name="selOperID" value="<%=inst%>,<%=st%>"></td>
      <td><%=rows[i].get("TRACESTEPID")%></td>
      <td><a href="<%=ctx%>/Flw_instance.do?task=view&step=init&instanceid=<%=inst%>"><%=inst%></a></td>
      <td><a href="<%=ctx%>/Flw_inststep.do?task=view&step=init&<%=key%>"><%=st%></a></td>
      <td><%=rows[i].get("STEPNAME") == null ? "" : rows[i].get("STEPNAME")%></td>
      <td><%=rows[i].get("STEPTYPE") == null ? "" : rows[i].get("STEPTYPE")%></td>
      <td><%=rows[i].get("CREATEDATE")%> <%=rows[i].get("CREATETIME") == null ? "" : rows[i].get("CREATETIME")%></td>
      <td><%=rows[i].get("STOPDATE") == null ? "" : rows[i].get("STOPDATE")%> <%=rows[i].get("STOPTIME") == null ? "" : rows[i].get("STOPTIME")%></td>
      <td><%=rows[i].get("ALLOTNUMS")%></td>
      <td><%=rows[i].get("DONENUMS")%></td>
      <td><a href="<%=ctx%>/Flw_inststep.do?task=view&step=task&<%=key%>">Tasks</a>
          <a href="<%=ctx%>/Flw_inststep.do?task=view&step=spot&<%=key%>">Data</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Flw_inststep.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Flw_inststep.do?task=new&step=init">Add</a>
  <a href="#" onclick="editOne(); return false;">Edit</a>
  <a href="#" onclick="deleteSelected(); return false;">Delete</a>
</p>
<script>
function editOne() {
  var ids = selected();
  if (ids.length != 1) return;
  var at = ids[0].indexOf(",");
  location.href = "<%=ctx%>/Flw_inststep.do?task=edit&step=init&instanceid=" + ids[0].substring(0, at)
      + "&flowstep=" + encodeURIComponent(ids[0].substring(at + 1));
}
</script>
<% Includes.getFoot(out); %>
