<%@ include file="/includes/jsp/head.jspf" %>
<%
    // result: the flow instances in which the operator holds or held a task (forms: one history
    // task bean per instance, which loads its instance and flow definition); FLW_DEFINES: the
    // flows to choose from (id, name); form: the criteria, sent again when paging
    Result result = (Result) request.getAttribute("result");
    com.privenex.common.bean.FormBean[] rows = result.getForms();
    java.util.List defines = (java.util.List) request.getAttribute("FLW_DEFINES");
    com.privenex.flw.flw_historytask.Flw_historytaskFormBean form = (com.privenex.flw.flw_historytask.Flw_historytaskFormBean) request.getAttribute("form");
    String flowId = form.getFlowId() == null ? "" : form.getFlowId();
    Includes.getHead(out, "My history tasks", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>My history tasks</h3>
<form name="listForm" method="post" action="<%=ctx%>/Flw_historytask.do" onsubmit="dropEmpty(this);">
  <input type="hidden" name="task" value="list">
  <input type="hidden" name="step" value="list">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <table>
    <tr><td>Flow</td><td><select name="flowId"><option value="">(all)</option>
<% for (int i = 0; defines != null && i < defines.size(); i++) {
       java.util.Map d = (java.util.Map) defines.get(i);
       String id = String.valueOf(d.get("id")); %>
      <option value="<%=id%>" <%=id.equals(flowId) ? "selected" : ""%>><%=d.get("name")%></option>
<% } %>
    </select></td>
    <td>Task created from (yyyy-mm-dd)</td><td><input type="text" name="qryInsCreateDateFrom" value="<%=form.getQryInsCreateDateFrom() == null ? "" : form.getQryInsCreateDateFrom()%>"></td>
    <td>to</td><td><input type="text" name="qryInsCreateDateTo" value="<%=form.getQryInsCreateDateTo() == null ? "" : form.getQryInsCreateDateTo()%>"></td></tr>
    <tr><td>Key information contains</td><td><input type="text" name="keyInfo" value="<%=form.getKeyInfo() == null ? "" : form.getKeyInfo()%>"></td>
    <td>Instance</td><td><input type="text" name="instanceid" value="<%=form.getInstanceid() == null ? "" : form.getInstanceid().toString()%>"></td>
    <td>Instance state</td><td><input type="text" name="status" value="<%=form.getStatus() == null ? "" : form.getStatus().toString()%>"></td></tr>
  </table>
  <input type="submit" value="Query" onclick="this.form.pageNO.value = '1';">
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>Instance</th><th>Flow</th><th>Created</th><th>Created by</th><th>Last change</th><th>State</th><th>Key information</th><th></th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) {
       com.privenex.flw.flw_historytask.Flw_historytaskFormBean h = (com.privenex.flw.flw_historytask.Flw_historytaskFormBean) rows[i];
       com.privenex.flw.flw_instance.Flw_instanceFormBean inst = h.getInstance();
       com.privenex.flw.flw_define.Flw_defineFormBean def = inst == null ? null : h.getFlwDefine(); %>
    <tr>
      <td><a href="<%=ctx%>/Flw_instance.do?task=view&step=init&instanceid=<%=h.getInstanceid()%>"><%=h.getInstanceid()%></a></td>
<%     if (inst == null) { %>
      <td colspan="6"></td>
<%     } else { %>
      <td><%=inst.getFlowid()%> <%=def == null ? "" : def.getFlowname()%></td>
      <td><%=inst.getCreatedate()%> <%=inst.getCreatetime() == null ? "" : inst.getCreatetime().toString()%></td>
      <td><%=inst.getCreateusr()%></td>
      <td><%=inst.getStopdate() == null ? "" : inst.getStopdate().toString()%> <%=inst.getStoptime() == null ? "" : inst.getStoptime().toString()%></td>
      <td><%=inst.getInststate()%></td>
      <td><%=h(inst.getKeyInfo())%></td>
<%     } %>
      <td><a href="<%=ctx%>/Flw_inststep.do?task=list&step=list&instanceid=<%=h.getInstanceid()%>">Steps</a></td>
    </tr>
<% } %>
  </table>
  <ptl:turnPage result="result" location="down"/>
</form>
<p>
  <a href="<%=ctx%>/Flw_historytask.do?task=query&step=init">Query</a>
  <a href="<%=ctx%>/Flw_historytask.do?task=new&step=init">Add</a>
</p>
<% Includes.getFoot(out); %>
