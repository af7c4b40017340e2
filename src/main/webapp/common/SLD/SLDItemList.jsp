<%@ include file="/includes/jsp/head.jspf" %>
<%
    // items: SYSTEMID, ITEMID, ITEMVAL, UPDMARK, STATUS of the entries of the type typeID, in their order
    com.privenex.common.bean.BaseBean[] items = (com.privenex.common.bean.BaseBean[]) request.getAttribute("items");
    String typeID = request.getParameter("typeID");
    String encTypeID = java.net.URLEncoder.encode(String.valueOf(typeID), "GBK");
    Includes.getHead(out, "Entries", null, false, null, false, null);
%>
<h4>Entries of type <%=typeID%></h4>
<table border="1" cellspacing="0" cellpadding="3">
  <tr><th>No.</th><th>Code</th><th>Value</th><th>Status</th><th></th></tr>
<% for (int i = 0; items != null && i < items.length; i++) { %>
  <tr>
    <td><%=i + 1%></td>
    <td><a href="<%=ctx%>/SLD.do?task=edit&step=init&systemID=<%=items[i].get("SYSTEMID")%>"><%=items[i].get("ITEMID")%></a></td>
    <td><%=items[i].get("ITEMVAL")%></td>
    <td><%="1".equals(items[i].get("STATUS")) ? "valid" : "invalid"%></td>
    <td><a href="<%=ctx%>/SLD.do?task=delItem&step=submit&systemID=<%=items[i].get("SYSTEMID")%>&typeID=<%=encTypeID%>">Delete</a></td>
  </tr>
<% } %>
</table>
<p><a href="<%=ctx%>/SLD.do?task=add&step=init&typeID=<%=encTypeID%>">Add entry</a></p>
<% Includes.getFoot(out); %>
