<%@ page contentType="text/xml; charset=GBK" import="java.util.*,com.privenex.common.bo.UserContext,com.privenex.common.util.Paras,com.privenex.common.util.SQLUtility,com.privenex.common.util.tablelist.TableList" %><%
    // page pageNO of the list name that a page drew with TableList (the tableList tag; vote_waittask.jsp
    // keeps one for each of its lists), for the paging links of tablelist.js: kept in the user context under its key;
    // with the tag's search bar, filtered by the search keys sent: the tag's condition of each filled key
    // with the value (its quotes doubled) in place of $$
    UserContext user = (UserContext) session.getAttribute(Paras.get("session"));
    String key = TableList.getTableListKey(request.getParameter("name"));
    Object list = user == null ? null : user.getAttribute(key);
    Map conditions = user == null ? null : (Map) user.getAttribute(key + "_searchKey");
    String where = null;
    if (conditions != null)
        for (Iterator i = conditions.entrySet().iterator(); i.hasNext();) {
            Map.Entry condition = (Map.Entry) i.next();
            String value = request.getParameter((String) condition.getKey());
            if (value != null && value.length() > 0)
                where = SQLUtility.addWhereClause(where, ((String) condition.getValue()).replace("$$", value.replace("'", "''")));
        }
    String pageNO = request.getParameter("pageNO");
    out.clear();
    if (list instanceof TableList)
        out.print(((TableList) list).getXmlData(where, pageNO));
    else
        out.print("<?xml version=\"1.0\" encoding=\"GBK\"?><Root retCode=\"1\"/>");
%>
