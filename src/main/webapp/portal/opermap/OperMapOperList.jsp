<%@ include file="/includes/jsp/head.jspf" %>
<%
    // the operators (opers: OPERID, OPERNAME) with their value of each property (props) of the
    // subsystem form.sysID; operMap holds the values stored, by "OPERID-PROPID"
    com.privenex.portal.opermap.OperMapFormBean form = (com.privenex.portal.opermap.OperMapFormBean) request.getAttribute("form");
    com.privenex.common.bean.BaseBean[] props = (com.privenex.common.bean.BaseBean[]) request.getAttribute("props");
    Result opers = (Result) request.getAttribute("opers");
    java.util.Map operMap = (java.util.Map) request.getAttribute("operMap");
    com.privenex.common.bean.BaseBean[] rows = opers.getBaseBeans();
    String pageNO = request.getParameter("pageNO") == null || request.getParameter("pageNO").length() == 0 ? "1" : request.getParameter("pageNO");
    Includes.getHead(out, "Operator subsystem properties", null, false, null, false, null);
%>
<h3>Operator properties of subsystem <%=form.getSysID()%></h3>
<form name="listForm" method="post" action="<%=ctx%>/OperMap.do">
  <input type="hidden" name="task" value="operMapList">
  <input type="hidden" name="step" value="operMapList">
  <input type="hidden" name="sysID" value="<%=form.getSysID()%>">
  <input type="hidden" name="pageNO" value="<%=pageNO%>">
  Operator ID <input type="text" name="searOperID" value="<%=form.getSearOperID() == null ? "" : form.getSearOperID()%>">
  Name <input type="text" name="searOperName" value="<%=form.getSearOperName() == null ? "" : form.getSearOperName()%>">
  <input type="submit" value="Search" onclick="this.form.pageNO.value = '1'">
  <ptl:turnPage result="opers" location="down"/>
</form>
<form name="mapForm" method="post" action="<%=ctx%>/OperMap.do">
  <input type="hidden" name="task" value="edit">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="sysID" value="<%=form.getSysID()%>">
  <input type="hidden" name="pageNO" value="<%=pageNO%>">
<% for (int j = 0; props != null && j < props.length; j++) { %>
  <input type="hidden" name="props" value="<%=props[j].get("PROPID")%>">
<% } %>
  <table border="1" cellspacing="0" cellpadding="3">
    <tr><th>Operator</th><th>Name</th>
<% for (int j = 0; props != null && j < props.length; j++) { %>
      <th><%=props[j].get("PROPDESC")%> (<%=props[j].get("PROPID")%>)</th>
<% } %>
    </tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <tr>
      <td><input type="hidden" name="operID" value="<%=v(rows[i].get("OPERID"))%>"><%=v(rows[i].get("OPERID"))%></td>
      <td><%=v(rows[i].get("OPERNAME"))%></td>
<%   for (int j = 0; props != null && j < props.length; j++) {
         Object val = operMap.get(rows[i].get("OPERID") + "-" + props[j].get("PROPID")); %>
      <td><input type="text" name="<%=props[j].get("PROPID")%>" value="<%=val == null ? "" : val%>"></td>
<%   } %>
    </tr>
<% } %>
  </table>
  <input type="submit" value="Save">
  <a href="<%=ctx%>/OperMap.do?task=list&step=list">Back</a>
</form>
<% Includes.getFoot(out); %>
