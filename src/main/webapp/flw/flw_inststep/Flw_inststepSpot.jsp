<%@ include file="/includes/jsp/head.jspf" %>
<%
    // task=view&step=spot: the step (form) and the data pool saved for it (spot, the DataPool of
    // FLW_SPOTDATA; null when none is saved for the step)
    com.privenex.flw.flw_inststep.Flw_inststepFormBean form = (com.privenex.flw.flw_inststep.Flw_inststepFormBean) request.getAttribute("form");
    com.privenex.pool.DataPool spot = (com.privenex.pool.DataPool) request.getAttribute("spot");
    Includes.getHead(out, "Data of a step", null, false, null, false, null);
%>
<h3>Data of step <%=form == null ? "" : form.getFlowstep() + " " + form.getStepname()%> of instance <%=form == null ? "" : String.valueOf(form.getInstanceid())%></h3>
<% if (spot == null) { %>
<p>No data saved for this step.</p>
<% } else {
       java.util.TreeMap sorted = new java.util.TreeMap();
       for (java.util.Iterator it = spot.keySet().iterator(); it.hasNext();) {
           Object k = it.next();
           sorted.put(String.valueOf(k), spot.get(k));
       } %>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Name</th><th>Value</th></tr>
<%     for (java.util.Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
           java.util.Map.Entry e = (java.util.Map.Entry) it.next(); %>
  <tr><td><%=e.getKey()%></td><td><%=h(e.getValue())%></td></tr>
<%     } %>
</table>
<% } %>
<p><a href="<%=ctx%>/Flw_inststep.do?task=list&step=list">Back</a></p>
<% Includes.getFoot(out); %>
