/*
 * Checks customer assignment to a customer manager: a submit ticks the posted customer for manager
 * 000052 and a later submit replaces the earlier choice, an unknown step gives an error page, and
 * a manager created and then deleted through the operator pages drops out of the managers list.
 * Both tests log in as admin and read the state back from the pages the application renders.
 */
package com.privenex.auth;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.portal.Portal;

public class AuthIT {

    /**
     * Finds the custID checkbox for orgID and tests whether its tag, up to the first >, ends with
     * checked; if the box is absent, indexOf gives -1 and substring throws, which fails the test.
     */
    private static boolean ticked(String page, String orgID) {
        int at = page.indexOf("name='custID' value='" + orgID + "'");
        return page.substring(at, page.indexOf('>', at)).endsWith(" checked");
    }

    @Test
    public void customersOfTheTickedOrganisationsGoToTheManager() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String managers = c.get("/Auth.do?task=distributeCust&step=climgrList");
        // Manager 000052 appears in the managers list with a link whose target is the custList
        // frame.
        assertTrue(managers, managers.indexOf("cliMgrID=000052\" target=\"custList\">Customer manager Li<") > 0);

        String done = c.post("/Auth.do", new String[] { "task", "distributeCust", "step", "submit", "climgrID", "000052",
                "custID", "00000001" });
        // The submit response confirms the assignment to 000052.
        assertTrue(done, done.indexOf("assigned to customer manager 000052") > 0);
        String custs = c.get("/Auth.do?task=distributeCust&step=custList&cliMgrID=000052");
        // Only the posted customer is ticked; 00000002 stays unticked.
        assertTrue(custs, ticked(custs, "00000001") && !ticked(custs, "00000002"));

        // a new assignment replaces the old one
        c.post("/Auth.do", new String[] { "task", "distributeCust", "step", "submit", "climgrID", "000052", "custID",
                "00000002" });
        custs = c.get("/Auth.do?task=distributeCust&step=custList&cliMgrID=000052");
        // After posting only 00000002, 00000001 is no longer ticked, so the second submit replaced
        // the first.
        assertTrue(custs, !ticked(custs, "00000001") && ticked(custs, "00000002"));

        String error = c.get("/Auth.do?task=distributeCust&step=show");
        // The step show is not handled by this task, and the page carries the application's error
        // text.
        assertTrue(error, error.indexOf("\u64cd\u4f5c\u6b65\u9aa4\u53c2\u6570\u503c\u4e0d\u5b58\u5728\uff01") > 0);
    }

    @Test
    public void aDeletedManagerIsNoLongerOffered() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String a = "cm" + System.currentTimeMillis() % 100000;
        // The operator is created through Portal.addOperator, and the page it returns is later
        // searched for the operator's id.
        String list = Portal.addOperator(c, a, "00002528");
        // The new operator is offered as a manager under the name built from a.
        assertTrue(c.get("/Auth.do?task=distributeCust&step=climgrList").indexOf(">Name " + a + "<") > 0);
        // The operator's id is the operID in the link whose text is a; WebClient.find fails the
        // test if that link is missing.
        c.post("/Oper.do", new String[] { "task", "delete", "step", "list", "selOperID",
                WebClient.find(list, "operID=(\\w+)\">" + a + "</a>") });
        String managers = c.get("/Auth.do?task=distributeCust&step=climgrList");
        // After the delete, the managers list no longer offers that name.
        assertTrue(managers, managers.indexOf(">Name " + a + "<") < 0);
    }
}
