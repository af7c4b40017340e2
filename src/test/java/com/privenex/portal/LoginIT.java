/*
 * Covers the portal's login paths: password login and the menu it yields, refused logins,
 * switching the session's organisation, currency and accounting date, logout, the security-code
 * login with its image check code and lockout, and certificate login with binding. Each test keeps
 * a WebClient that carries the session from one request to the next, and asserts on the text of
 * the last response. The certificate test changes the admin password and sets it back at its end.
 * Later logins as admin/admin depend on that test finishing.
 */
package com.privenex.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class LoginIT {

    /**
     * Security code posted as the admin's safeCode. The submit with it succeeds at first, but it
     * is refused after four wrong codes.
     */
    private static final String ADMIN_CODE = "0DPiKuNIrrVmD8IUCuw1hQxNqZc=";

    @Test
    public void passwordLoginShowsTheOperatorsMenu() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String home = c.text();
        assertTrue(home.indexOf("System administration") > 0);
        // The home page offers the top menu 00000001, whose items are then fetched from
        // sqlSearch.jsp.
        assertTrue(home.indexOf("clickMenuFirst('00000001')") > 0);
        String items = c.get("/portal/sqlSearch.jsp?pid=00000001");
        assertTrue(items, items.indexOf("Code=\"/Oper.do?task=list&amp;step=list\"") > 0);
    }

    @Test
    public void wrongPasswordAndEmptyLoginIdAreRefused() throws Exception {
        // A new client is used so that no earlier login session is carried into the refused
        // attempts.
        WebClient c = new WebClient();
        c.post("/Login.do", new String[] { "_$isLogin", "EnterFromLogin", "loginID", "admin", "password", "x" });
        // Each refusal is recognised by a fixed message text in the response page.
        assertTrue(c.text().indexOf("\u5bc6\u7801\u4e0d\u6b63\u786e") > 0);
        c.post("/Login.do", new String[] { "_$isLogin", "EnterFromLogin", "loginID", "", "password", "x" });
        assertTrue(c.text().indexOf("\u8bf7\u586b\u5199\u7528\u6237\u767b\u5f55\u4ee3\u7801") > 0);
    }

    @Test
    public void switchOrgCurrencyAndAccountingDate() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // Each post changes one setting of the logged-in session, and the page it returns shows
        // the new selection.
        c.post("/Login.do", new String[] { "loginID", "admin", "task", "ORG", "orgID", "00000002" });
        assertTrue(c.text().indexOf("value=\"00000002\" selected") > 0);
        c.post("/Login.do", new String[] { "loginID", "admin", "task", "FRESHCUR", "currency", "14" });
        assertTrue(c.text().indexOf("value=\"14\" selected") > 0);
        c.post("/Login.do", new String[] { "loginID", "admin", "task", "FRESHDATE", "accDate", "2026-01-31" });
        // The date change answers with a small XML reply carrying code 0.
        assertTrue(c.text().indexOf("<code>0</code>") > 0);
        c.post("/Login.do", new String[] { "loginID", "admin", "task", "ORG", "orgID", "00000001" });
        // After switching back to organisation 00000001, the accounting date set above is still
        // shown, so it outlives an organisation change.
        assertTrue(c.text().indexOf("value=\"2026-01-31\"") > 0);
        // an org the operator does not work in is refused
        c.post("/Login.do", new String[] { "loginID", "admin", "task", "ORG", "orgID", "99999999" });
        // The refused id appears in the page but no logout link does, which tells this page apart
        // from the normal one.
        assertTrue(c.text().indexOf("99999999") > 0 && c.text().indexOf("/Logout.do") < 0);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        c.get("/Logout.do");
        // The first logout redirects to index.jsp; a second one finds no session.
        assertEquals(302, c.status);
        assertTrue(c.location.endsWith("/index.jsp"));
        c.get("/Logout.do");
        assertTrue(c.text().indexOf("session has expired") > 0);
    }

    @Test
    public void securityCodeLoginWithCheckCodeAndLockout() throws Exception {
        WebClient c = new WebClient();
        c.get("/JPEGServlet");
        assertEquals("image/jpeg", c.contentType);
        // The first two bytes must be the JPEG start marker 0xFF 0xD8, so the body is an image and
        // not an error page.
        assertEquals(0xff, c.body[0] & 0xff);
        assertEquals(0xd8, c.body[1] & 0xff);
        c.post("/login.wf", new String[] { "task", "getCustMes", "userID", "admin", "_QRM", "x" });
        // With _QRM set to x, the reply carries code 1.
        assertTrue(c.text().indexOf("<code>1</code>") > 0);

        c.post("/login.wf", new String[] { "task", "submit", "userID", "admin", "safeCode", ADMIN_CODE });
        assertTrue(c.text().indexOf("<code>0</code>") > 0);
        // After the successful submit, task=open is requested before the home page is loaded.
        c.get("/login.wf?task=open");
        // no accounting date set by this login: shown empty, then set from the home page
        String home = c.get("/portal/main.jsp");
        // The home page must not print null where the unset accounting date would go.
        assertTrue(home, home.indexOf("Administrator (admin)") > 0 && home.indexOf("- null") < 0
                && home.indexOf("\"null\"") < 0);
        c.post("/Login.do", new String[] { "loginID", "admin", "task", "FRESHDATE", "accDate", "2026-02-27" });
        assertTrue(c.get("/portal/main.jsp").indexOf("<span id=\"accDate\">2026-02-27</span>") > 0);

        // more than three wrong codes lock the security-code login
        for (int i = 0; i < 4; i++)
            c.post("/login.wf", new String[] { "task", "submit", "userID", "admin", "safeCode", "wrong" });
        // The right code, sent after four wrong ones, is still refused with the fixed message.
        c.post("/login.wf", new String[] { "task", "submit", "userID", "admin", "safeCode", ADMIN_CODE });
        assertTrue(c.text().indexOf("\u8d85\u8fc7\u4e09\u6b21") > 0);
    }

    @Test
    public void certificateIsBoundOnceThenLogsIn() throws Exception {
        // the certificate's key (organisation + serial number) becomes the operator's password
        String[] cert = certLogin("CN=Zhang, O=TestBank", "1234");
        WebClient c = new WebClient();
        c.post("/CertLogin.do", cert);
        // The first login with an unbound key leads to the bind page. The bind step then checks
        // admin's current password.
        assertTrue(c.text().indexOf("Bind certificate") > 0);
        c.post("/CertLogin.do", bind("admin"));
        assertTrue(c.text().indexOf("Administrator (admin)") > 0);

        WebClient again = new WebClient();
        // A second client with the same certificate logs in with no bind step.
        again.post("/CertLogin.do", cert);
        assertTrue(again.text().indexOf("Administrator (admin)") > 0);
        // After binding, password login needs the organisation followed by the serial number from
        // cert.
        WebClient.login("admin", "TestBank1234");

        // a certificate with key "admin" gives the admin his password back
        c = new WebClient();
        // This bind checks the first certificate's key as the current password. It then sets the
        // new key, so admin/admin works again for the other tests.
        c.post("/CertLogin.do", certLogin("CN=Admin, O=admin", ""));
        c.post("/CertLogin.do", bind("TestBank1234"));
        WebClient.login("admin", "admin");
    }

    /**
     * Form of a certificate login, sending the subject DN and the serial number.
     */
    private static String[] certLogin(String dn, String sn) {
        return new String[] { "_$isLogin", "EnterFromLogin", "task", "ZSDL", "DN", dn, "SN", sn };
    }

    /**
     * Form of the bind step, posting admin's login ID with the password to check.
     */
    private static String[] bind(String password) {
        return new String[] { "_$isLogin", "EnterFromLogin", "task", "ZSDL", "step", "bind", "loginID", "admin",
                "password", password };
    }
}
