<%@ include file="/includes/jsp/head.jspf" %>
<%
    // types: TYPEID, TYPEDESC of every type of entries
    com.privenex.common.bean.BaseBean[] types = (com.privenex.common.bean.BaseBean[]) request.getAttribute("types");
    Includes.getHead(out, "Types", null, false, null, false, null);
%>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>Type</th><th>Description</th><th></th></tr>
<% for (int i = 0; types != null && i < types.length; i++) {
       String typeID = java.net.URLEncoder.encode(String.valueOf(types[i].get("TYPEID")), "GBK"); %>
  <tr>
    <td><a href="<%=ctx%>/SLD.do?task=itemList&step=init&typeID=<%=typeID%>" target="sldMain"><%=types[i].get("TYPEID")%></a></td>
    <td><%=types[i].get("TYPEDESC")%></td>
    <td><a href="<%=ctx%>/SLD.do?task=add&step=init&typeID=<%=typeID%>" target="sldMain">Add entry</a>
        <a href="<%=ctx%>/SLD.do?task=delType&step=submit&typeID=<%=typeID%>">Delete type</a></td>
  </tr>
<% } %>
</table>
<p><a href="<%=ctx%>/SLD.do?task=add&step=init" target="sldMain">New type</a></p>
<% Includes.getFoot(out); %>
