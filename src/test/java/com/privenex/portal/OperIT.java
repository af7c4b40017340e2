/*
 * Tests operator maintenance on /Oper.do as the admin: operators are added through
 * Portal.addOperator and found in the list by login ID. They are then queried by role, edited,
 * deleted, reset and re-enabled. Passwords are never typed in; they are read back through Portal
 * from the SMS or MAIL rows the application writes. Forms.fields is used where a post must carry
 * the hidden fields of a page the server sent.
 */
package com.privenex.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class OperIT {

    /**
     * Reads the operID from the list link whose text is exactly the login ID.
     */
    private static String operID(String list, String loginID) {
        return WebClient.find(list, "operID=(\\w+)\">" + loginID + "</a>");
    }

    @Test
    public void addEditViewDeleteAndLogInWithTheSentPassword() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The clock suffix keeps login IDs apart between runs. b is a second operator, added only
        // to be deleted later.
        String a = "op" + System.currentTimeMillis() % 100000, b = a + "b";
        Portal.addOperator(c, a, "00000001");
        Portal.addOperator(c, b, "00000001");
        String list = c.get("/Oper.do?task=list&step=list");
        assertTrue(list, list.indexOf(">" + a + "</a>") > 0 && list.indexOf(">" + b + "</a>") > 0);

        // by role, from its page: the role's operators (a, b, ...), not the approvers
        String byRole = c.post("/Oper.do", WebClient.concat(Forms.fields(c.get("/Oper.do?task=queryMng"),
                new String[0]), new String[] { "choose", "1", "roleID", "00000001" }));
        // The query form's own fields come from queryMng and are extended with choose=1 and the
        // role. The result must list the role's operators ("Name ...") and no reviewer row.
        assertTrue(byRole, byRole.indexOf("<td>Name ") > 0 && byRole.indexOf("<td>reviewer</td>") < 0);

        // the password went out as an SMS row; the operator logs in with it
        String password = Portal.smsPassword(c, a);
        assertNotNull(password);
        // A new client logs in as a with the SMS password, and its home page shows his name.
        assertTrue(WebClient.login(a, password).get("/portal/main.jsp").indexOf("Name " + a) > 0);

        // edit keeps the password; view shows the change
        String id = operID(list, a);
        String edit = c.get("/Oper.do?task=edit&step=init&operID=" + id);
        // The stored password value is cut out of the edit form. 23 is the length of the prefix
        // name="password" value=", so the substring runs from just after it to the next ">.
        String hash = edit.substring(edit.indexOf("name=\"password\" value=\"") + 23, edit.indexOf("\">", edit.indexOf("name=\"password\"")));
        // The scraped value goes back as password, so the edit keeps the old one; the login after
        // the view confirms it.
        c.post("/Oper.do", new String[] { "task", "edit", "step", "submit", "operID", id, "loginID", a, "loginIDTag", a,
                "password", hash, "operName", "Renamed", "orgID", "00000001", "recdac", "00000001", "sysType",
                "00000000", "operType", "1", "deptID", "000", "roleID", "00000001", "generalMng", "$$$$", "status", "1",
                "address", "Main Street", "language", "zh_CN" });
        String view = c.get("/Oper.do?task=view&step=init&operID=" + id);
        assertTrue(view.indexOf("value=\"Renamed\"") > 0 && view.indexOf("value=\"Main Street\"") > 0);
        WebClient.login(a, password);

        // delete (from the list form as the page sends it) marks the other one deleted
        list = c.post("/Oper.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete" }),
                new String[] { "selOperID", operID(list, b) }));
        // The list is then filtered by b's login ID, and his row must show deleted.
        list = c.post("/Oper.do", Forms.fields(list, new String[] { "loginID", b }));
        assertTrue(list, list.indexOf("<td>deleted</td>") > 0);
    }

    @Test
    public void resetByMailAndEnableByQy() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String a = "rs" + System.currentTimeMillis() % 100000;
        String id = operID(Portal.addOperator(c, a, "00000001"), a);
        // sendPasType 2 asks for the new password by mail. The mail row may not be there at once,
        // so the loop polls MAIL up to 50 times, 100 ms apart.
        c.post("/Oper.do", new String[] { "task", "reSetPas", "step", "list", "loginID", a, "sendPasType", "2" });
        String mailed = null;
        for (int i = 0; i < 50 && mailed == null; i++, Thread.sleep(100))
            mailed = Portal.mailPassword(c, id);
        WebClient.login(a, mailed);

        // deleted, then enabled again with a new password by SMS
        c.post("/Oper.do", new String[] { "task", "delete", "step", "list", "selOperID", id });
        // qy enables the deleted operator again. sendPasType 1 sends the new password by SMS, and
        // the filtered list must show his row as valid.
        c.post("/Oper.do", new String[] { "task", "qy", "loginID", a, "sendPasType", "1" });
        String list = c.post("/Oper.do", new String[] { "task", "list", "step", "list", "loginID", a });
        assertTrue(list.indexOf("<td>valid</td>") > 0);
        WebClient.login(a, Portal.smsPassword(c, a));
    }

    @Test
    public void reservedAndTakenLoginIdsAreRefused() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // myadmin contains the reserved string, so the add is refused with the fixed message.
        String page = Portal.addOperator(c, "myadmin", "00000001");
        // "may not contain 'admin'"
        assertTrue(page, page.indexOf("\u4e0d\u80fd\u5305\u542b\u201cadmin\u201d\u5b57\u4e32") > 0);
        // searchOper answers with XML: for the taken ID admin, the first 20 characters must be
        // exactly <data><code>1</code>. An unknown ID gives code 0.
        assertEquals("<data><code>1</code>", c.post("/Oper.do", new String[] { "task", "searchOper", "loginID",
                "admin" }).substring(0, 20));
        assertTrue(c.post("/Oper.do", new String[] { "task", "searchOper", "loginID", "nobody" }).indexOf(
                "<code>0</code>") >= 0);
    }
}
