<%@ include file="/includes/jsp/head.jspf" %><%@ include file="/includes/jsp/loginRequired.jspf" %>
<%@ page import="com.privenex.portal.oper.OperBO,com.privenex.portal.oper.OperFormBean,com.privenex.hibernate.PersistentTool" %>
<%
    // the logged-in operator changes his password (OperBO.updatePwd)
    String message = null;
    if ("POST".equals(request.getMethod())) {
        OperFormBean bean = new OperFormBean();
        bean.setLoginID(user.getLoginID());
        bean.setPassword(request.getParameter("password"));
        bean.setNewPassword(request.getParameter("newPassword"));
        try {
            new OperBO().updatePwd(bean);
            PersistentTool.commit();
            message = "The password is changed.";
        } catch (Exception e) {
            PersistentTool.rollback();
            message = e.getMessage();
        } finally {
            PersistentTool.closeAllSession();
        }
    }
    Includes.getHead(out, "Change password", null, false, null, false, null);
%>
<h3>Change password</h3>
<% if (message != null) { %><p class="message"><%=message%></p><% } %>
<form method="post" action="<%=ctx%>/portal/oper/OperPwd.jsp">
  <table>
    <tr><td>Old password</td><td><input type="password" name="password"></td></tr>
    <tr><td>New password</td><td><input type="password" name="newPassword"></td></tr>
  </table>
  <input type="submit" value="Change">
</form>
<% Includes.getFoot(out); %>
