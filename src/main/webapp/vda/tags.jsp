<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %><%@ page import="com.privenex.common.po.PortalPO,com.privenex.common.taglib.vdajsp.DataPoolUtil,com.privenex.common.util.web.WebSelUtil,com.privenex.common.util.treeview.TreeView2" %><%
    // the portal page tags (ptl.tld) on the sample customers: a paged list drawn with table/tr/td/lable
    // and turnPage, the configured list of resources/tablelist.xml (tableList), the input helpers
    // (areaSelect, dateSelect, mustInput, a select list of resources/sys_para.xml), the instance id
    // field and the operator's reminders; the organisation tree is set up for /includes/jsp/sqlSearch.jsp
    if (DataPoolUtil.getOldPool(user) == null)
        DataPoolUtil.getNewPool(user);
    int pageNO = 1;
    try {
        pageNO = Integer.parseInt(request.getParameter("pageNO"));
    } catch (Exception e) {
    }
    PortalPO po = new PortalPO();
    po.setResultPage(5, pageNO);
    Result result = po.queryResult("select CUSTID, CUSTNAME, OPENDATE, BALANCE from PAGE_CUST order by CUSTID");
    request.setAttribute("result", result);
    com.privenex.common.bean.BaseBean[] rows = result.getBaseBeans();
    Includes.getHead(out, "Page tags", null, false, null, false, null);
%>
<h3>Page tags</h3>
<form name="listForm" method="post" action="<%=ctx%>/vda/tags.jsp">
  <input type="hidden" name="pageNO" value="<%=result.getCurrentPageNo()%>">
  <ptl:instanceid/>
  <ptl:table type="list">
    <ptl:tr rowType="title"><ptl:td>ID</ptl:td><ptl:td>Name</ptl:td><ptl:td>Opened on</ptl:td><ptl:td>Balance</ptl:td></ptl:tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
    <ptl:tr>
      <ptl:td><ptl:lable name="CUSTID" value="<%=rows[i].get(\"CUSTID\")%>"/></ptl:td>
      <ptl:td><ptl:lable name="CUSTNAME" value="<%=rows[i].get(\"CUSTNAME\")%>"/></ptl:td>
      <ptl:td><ptl:lable name="OPENDATE" value="<%=rows[i].get(\"OPENDATE\")%>"/></ptl:td>
      <ptl:td><ptl:lable name="BALANCE" value="<%=rows[i].get(\"BALANCE\")%>"/></ptl:td>
    </ptl:tr>
<% } %>
  </ptl:table>
  <ptl:turnPage result="result" location="down"/>
  <ptl:table type="input">
    <ptl:tr><ptl:td>Customer type <ptl:mustInput/></ptl:td><ptl:td><%=new WebSelUtil("select", "custType", "custtype").display()%></ptl:td></ptl:tr>
    <ptl:tr><ptl:td>Area</ptl:td><ptl:td><ptl:areaSelect name="areacode" init="110101" isview="false"/></ptl:td></ptl:tr>
    <ptl:tr><ptl:td>Date</ptl:td><ptl:td><ptl:dateSelect name="opendate" init="2024-01-15" readonly="false"/></ptl:td></ptl:tr>
  </ptl:table>
</form>
<h3>Configured list</h3>
<ptl:tableList name="pagecust" xmlName="pagecust" pageSize="5" search="true"/>
<h3>Organisation tree</h3>
<%=new TreeView2().initTree(user, "select ORGID,ORGID,UPORGID,ORGNAME FROM PORTAL_ORG", "$$$$$$$$", "orgtree", "Organisations")%>
<h3>Reminders</h3>
<ptl:remind operid="<%=user.getOperID()%>" enable="true" showtitle="true" height="120"/>
<% Includes.getFoot(out); %>
