<%@ include file="/includes/jsp/head.jspf" %>
<%
    // climgrID: the chosen customer manager; chkclIDs: "1" + the organisation of each customer he
    // serves now (AuthBO.getMngedCust). The organisations are ticked in the tree; the ticked ones are
    // posted as custID and each of their customers is given to him (AuthBO.disCust).
    String climgrID = (String) request.getAttribute("climgrID");
    String[] chkclIDs = (String[]) request.getAttribute("chkclIDs");
    java.util.Vector checked = new java.util.Vector();
    for (int i = 0; chkclIDs != null && i < chkclIDs.length; i++)
        checked.add(chkclIDs[i].substring(1));
    com.privenex.common.util.treeview.CheckboxTreeView treeView = new com.privenex.common.util.treeview.CheckboxTreeView(
        "Organisations", "PORTAL_ORG", "ORGID", "ORGNAME", "UPORGID", "$$$$$$$$", "custID",
        (String[]) checked.toArray(new String[checked.size()]));
    treeView.setWhereClause("STATUS = '" + com.privenex.portal.PortalParas.STATUS_VALID + "'");
    treeView.create();
    Includes.getHead(out, "Customers of the manager", null, false, null, false, null);
%>
<h4>Customers of manager <%=climgrID%></h4>
<form name="custForm" method="post" action="<%=ctx%>/Auth.do">
  <input type="hidden" name="task" value="distributeCust">
  <input type="hidden" name="step" value="submit">
  <input type="hidden" name="climgrID" value="<%=climgrID == null ? "" : climgrID%>">
  <% treeView.display(out); %>
  <input type="submit" value="Save">
</form>
<% Includes.getFoot(out); %>
