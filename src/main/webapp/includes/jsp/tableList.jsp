<%@ page contentType="text/xml; charset=GBK" import="com.privenex.common.bo.UserContext,com.privenex.common.util.Paras,com.privenex.common.util.tablelist.TableList,com.privenex.portal.vote.vote_waittask" %><%
    // page pageNO of the list name that a page drew with TableList (the tableList tag) or vote_waittask,
    // for the paging links of tablelist.js: the list is kept in the user context under its key
    UserContext user = (UserContext) session.getAttribute(Paras.get("session"));
    Object list = user == null ? null : user.getAttribute(TableList.getTableListKey(request.getParameter("name")));
    String pageNO = request.getParameter("pageNO");
    out.clear();
    if (list instanceof TableList)
        out.print(((TableList) list).getXmlData(null, pageNO));
    else if (list instanceof vote_waittask)
        out.print(((vote_waittask) list).getXmlData(pageNO));
    else
        out.print("<?xml version=\"1.0\" encoding=\"GBK\"?><Root retCode=\"1\"/>");
%>
