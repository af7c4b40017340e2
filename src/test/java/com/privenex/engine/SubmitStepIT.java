package com.privenex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/**
 * Submitting a step runs the flow's logic steps (rule check, data prepare, data calc, branch by rule)
 * up to the next task node and gives its tasks to the performers the node names.
 */
public class SubmitStepIT {

    @Test
    public void aRuleStopsABadClaimAndTheAmountChoosesTheApprovers() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1001");
        String page = Flows.submit(admin, is, "2", "1001", null, new String[] { "amount", "0", "reason", "" });
        assertTrue(page, page.indexOf("The amount must be greater than 0.<br>Please give the reason of the claim.") > 0);
        assertNull(Flows.taskLink(admin, is, "2"));

        // corrected on the same page: above 5000 -> every approver (role) of the head office
        page = Flows.submit(admin, is, "2", "1001", null, new String[] { "amount", "8000", "reason", "Laptop" });
        assertEquals("此工作将转交到Manager approval环节来完成！", Flows.message(page));
        assertNotNull(Flows.taskLink(WebClient.login("reviewer", "reviewer"), is, "7"));
        assertNotNull(Flows.taskLink(WebClient.login("auditor", "auditor"), is, "7"));

        // up to 5000 -> the named reviewer only
        is = Flows.start(admin, "1001");
        page = Flows.submit(admin, is, "2", "1001", null, new String[] { "amount", "1200", "reason", "Taxi" });
        assertEquals("此工作将转交到Reviewer approval环节来完成！", Flows.message(page));
        assertNotNull(Flows.taskLink(WebClient.login("reviewer", "reviewer"), is, "8"));
        assertNull(Flows.taskLink(WebClient.login("auditor", "auditor"), is, "8"));
    }

    @Test
    public void aSubFlowRunsAndHandsBackToItsCaller() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        for (int i = 0; i < 2; i++) {
            // the legal check ends (end element) or hands back at once (to the start element)
            String legal = i == 0 ? "ok" : "return";
            String is = Flows.start(admin, "1004");
            Flows.submit(admin, is, "2", "1004", null, new String[] { "contractno", "C-" + is, "party", "ACME" });
            // the sub-flow's own instance: the reviewer's newest legal check
            String list = Flows.worklist(reviewer);
            String sub = WebClient.find(list.substring(list.lastIndexOf("&_ST=2&_VS=1005") - 20), "_IS=(\\d+)&_ST=2&_VS=1005");
            String legalPage = Flows.open(reviewer, sub, "2");
            assertTrue(legalPage, legalPage.indexOf("C-" + is + " with ACME") > 0);
            String page = Flows.submit(reviewer, sub, "2", "1005", Flows.taskNo(Flows.taskLink(reviewer, sub, "2")),
                    new String[] { "legal", legal, "legalmemo", "memo" + i });
            assertEquals("此工作将转交到Sign the contract环节来完成！", Flows.message(page));
            String sign = Flows.open(admin, is, "4");
            assertTrue(sign, sign.indexOf("memo" + i) > 0);
        }
    }
}
