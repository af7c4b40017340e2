<%@ include file="/includes/jsp/head.jspf" %>
<%@ page import="com.privenex.common.bean.BaseBean,com.privenex.flw.afx_flowaffix.Afx_flowaffixFormBean" %>
<%
    // the attachments of a flow step: afx_bean = one BaseBean per attachment of the flow (documentname,
    // documentvariable, stpno = the step that files it, flow_affixid, AUTH = "2" where this step files it,
    // AFB = the stored attachment if any); _VS/_ST/_IS = version, step, instance
    BaseBean[] affixes = (BaseBean[]) request.getAttribute("afx_bean");
    String vs = (String) request.getAttribute("_VS"), st = (String) request.getAttribute("_ST"), is = (String) request.getAttribute("_IS");
    String flowQuery = "_VS=" + vs + "&_ST=" + st + "&_IS=" + is;
    Includes.getHead(out, "Flow attachments", null, false, null, false, null);
%>
<%@ include file="/includes/jsp/message.jspf" %>
<h3>Attachments of instance <%=is%>, step <%=st%></h3>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Document</th><th>Filed at step</th><th>File</th><th>Submitted</th><th></th></tr>
<% for (int i = 0; affixes != null && i < affixes.length; i++) {
       BaseBean a = affixes[i];
       Afx_flowaffixFormBean afb = (Afx_flowaffixFormBean) a.get("AFB");
       boolean mine = "2".equals(a.get("AUTH")); %>
  <tr>
    <td><%=a.get("documentname")%></td>
    <td><%=a.get("stpno")%></td>
<% if (afb != null) { %>
    <td><a href="<%=ctx%>/Afx_flowaffix.do?task=linLan&step=linLan&affixid=<%=afb.getAffixdocid()%>"><%=afb.getFILENAME()%><%=afb.getAffixname().indexOf('.') < 0 ? "" : afb.getAffixname().substring(afb.getAffixname().indexOf('.'))%></a></td>
    <td><%=afb.getSubmitusr()%> <%=afb.getSubmitdate()%></td>
    <td>
      <a href="<%=ctx%>/Afx_flowaffix.do?task=view&step=init&affixdocid=<%=afb.getAffixdocid()%>&<%=flowQuery%>">View</a>
<%     if (mine) { %>
      <a href="<%=ctx%>/Afx_flowaffix.do?task=edit&step=init&affixdocid=<%=afb.getAffixdocid()%>&<%=flowQuery%>">Edit</a>
      <a href="<%=ctx%>/Afx_flowaffix.do?task=delete&step=submit&affixid=<%=afb.getAffixdocid()%>&<%=flowQuery%>">Delete</a>
      <form method="post" enctype="multipart/form-data" action="<%=ctx%>/Afx_flowaffix.do" style="display:inline">
        <input type="hidden" name="task" value="update">
        <input type="hidden" name="step" value="submit">
        <input type="hidden" name="affixid" value="<%=afb.getAffixdocid()%>">
        <input type="hidden" name="_VS" value="<%=vs%>">
        <input type="hidden" name="_ST" value="<%=st%>">
        <input type="hidden" name="_IS" value="<%=is%>">
        <input type="hidden" name="flow_affixid" value="<%=a.get("flow_affixid")%>">
        <input type="hidden" name="doctitle" value="<%=a.get("documentname")%>">
        <input type="hidden" name="wdsx" value="<%=a.get("documentvariable")%>">
        <input type="hidden" name="savepath" value="<%=afb.getSavepath()%>">
        <input type="file" name="localFile"> <input type="submit" value="Replace">
      </form>
<%     } %>
    </td>
<% } else { %>
    <td></td><td></td>
    <td>
<%     if (mine) { %>
      <a href="<%=ctx%>/Afx_flowaffix.do?task=new&step=init&<%=flowQuery%>&flow_affixid=<%=a.get("flow_affixid")%>&doctitle=<%=java.net.URLEncoder.encode(String.valueOf(a.get("documentname")), "GBK")%>&wdsx=<%=a.get("documentvariable")%>">Add</a>
<%     } %>
    </td>
<% } %>
  </tr>
<% } %>
</table>
<p><a href="<%=ctx%>/Afx_flowaffix.do?task=query&step=init&<%=flowQuery%>">Query</a></p>
<% Includes.getFoot(out); %>
