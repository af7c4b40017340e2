<%@ page contentType="text/xml; charset=GBK" import="com.privenex.common.bo.UserContext,com.privenex.common.util.Paras,com.privenex.common.util.tablelist.TableList" %><%
    // page pageNO of the list name that a page drew with TableList (the tableList tag; vote_waittask.jsp
    // keeps one for each of its lists), for the paging links of tablelist.js: kept in the user context under its key
    UserContext user = (UserContext) session.getAttribute(Paras.get("session"));
    Object list = user == null ? null : user.getAttribute(TableList.getTableListKey(request.getParameter("name")));
    String pageNO = request.getParameter("pageNO");
    out.clear();
    if (list instanceof TableList)
        out.print(((TableList) list).getXmlData(null, pageNO));
    else
        out.print("<?xml version=\"1.0\" encoding=\"GBK\"?><Root retCode=\"1\"/>");
%>
