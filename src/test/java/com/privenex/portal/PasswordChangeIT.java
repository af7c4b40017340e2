/*
 * A new operator's own session changes his SMS password on OperPwd.jsp. The test checks a policy
 * refusal and a wrong old password, then a successful change. That change shows in the admin's
 * change log without the new password. A later reuse of it is refused.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** An operator changes his password (OperBO.updatePwd): the change is logged and rules hold. */
public class PasswordChangeIT {

    @Test
    public void aChangedPasswordLogsInIsLoggedAndCannotBeReused() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String loginID = "pwd" + System.currentTimeMillis() % 100000;
        // c is the new operator's own session. admin reads his SMS password and, later, the change
        // log.
        WebClient c = Portal.newOperator(admin, loginID, "00000001");
        String old = Portal.smsPassword(admin, loginID);

        // the password policy and the old password are checked
        String page = c.post("/portal/oper/OperPwd.jsp", new String[] { "password", old, "newPassword", "short" });
        // Each refusal is recognised by its fixed message; the change with old below succeeds, so
        // neither refusal changed the password.
        assertTrue(page, page.indexOf("\u5bc6\u7801\u4e0d\u7b26\u5408\u5b89\u5168\u7b56\u7565") > 0);
        page = c.post("/portal/oper/OperPwd.jsp", new String[] { "password", "wrong1", "newPassword", "secret12" });
        assertTrue(page, page.indexOf("\u65e7\u5bc6\u7801\u8f93\u5165\u4e0d\u6b63\u786e") > 0);

        page = c.post("/portal/oper/OperPwd.jsp", new String[] { "password", old, "newPassword", "secret12" });
        assertTrue(page, page.indexOf("The password is changed.") > 0);
        WebClient.login(loginID, "secret12");
        String log = admin.get("/Passwordchangelog.do?task=list&step=list");
        assertTrue(log, log.indexOf(loginID) > 0);
        // The log names the operator but must not hold the new password as text.
        assertTrue(log, log.indexOf("secret12") < 0);

        // a password of the last eight changes is refused
        page = c.post("/portal/oper/OperPwd.jsp", new String[] { "password", "secret12", "newPassword", "secret12" });
        // Sending the current password as the new one is refused as a repeat.
        assertTrue(page, page.indexOf("\u5bc6\u78018\u6b21\u5185\u4e0d\u80fd\u91cd\u590d") > 0);
    }
}
