/*
 * Runs flow 1002 as three logged-in users. The admin submits a purchase on step 2, which leads to
 * a page for choosing the performers of step 6, while step 5 goes to the reviewer. The first test
 * picks 000202 at once and checks that the reviewer's sign-off alone does not end the flow and the
 * auditor's does. The other tests leave the choice for later, reopen it from the worklist or by
 * URL, and pick both ids through the shared helper. Finished tasks are then checked per step in
 * the instance history.
 */
package com.privenex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/**
 * A counter-sign (parallel branches joined by a combine element) where one branch's performers are
 * chosen on the select-people page.
 */
public class SelectPeopleIT {

    @Test
    public void theChosenAuditorAndTheReviewerBothSignBeforeTheFlowEnds() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1002");
        // Submitting step 2 with item, quantity and price returns the select page, which posts to
        // handleselectoper.wf and offers both operator ids.
        String page = Flows.submit(admin, is, "2", "1002", null, new String[] { "item", "Chairs", "qty", "4", "price", "1250.5" });
        assertTrue(page, page.indexOf("action=\"/handleselectoper.wf\"") > 0);
        assertTrue(page, page.indexOf("value=\"000201\"") > 0 && page.indexOf("value=\"000202\"") > 0);

        // Only 000202 is chosen for step 6, so the reviewer gets no step-6 task; the engine
        // answers with its message page.
        page = admin.post("/handleselectoper.wf", new String[] { "_IS", is, "_ST", "6", "opers", "000202" });
        assertEquals("选择人员生成待办任务完毕！", Flows.message(page));
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        WebClient auditor = WebClient.login("auditor", "auditor");
        assertNull(Flows.taskLink(reviewer, is, "6"));

        String link = Flows.taskLink(reviewer, is, "5");
        // The total shown is 4 x 1250.5 = 5002, formatted with a thousands separator and two
        // decimals.
        page = reviewer.get(link);
        // the total computed by the external class step
        assertTrue(page, page.indexOf("4 x 1250.5 = 5,002.00") > 0);
        // The task number comes from the link's _TASKNO. Because the auditor's step-6 task is
        // still open, the engine returns a different message from the one after the last sign-off.
        page = Flows.submit(reviewer, is, "5", "1002", Flows.taskNo(link), new String[] { "_IS_APPROVED", "y" });
        assertEquals("还有未完成的待办任务，流程不能继续流转。", Flows.message(page));

        link = Flows.taskLink(auditor, is, "6");
        assertNotNull(link);
        auditor.get(link);
        // The auditor's approval is the last open task at the join, so the flow ends.
        page = Flows.submit(auditor, is, "6", "1002", Flows.taskNo(link), new String[] { "_IS_APPROVED", "y" });
        assertEquals("业务流程执行完毕！", Flows.message(page));
        // both reviews are in the history of their steps, the first one to arrive at the join too
        for (String[] review : new String[][] { { "5", "000201" }, { "6", "000202" } }) {
            // Each pair holds a step number and the operator id that must appear in that step's
            // history.
            String tasks = admin.get("/Flw_inststep.do?task=view&step=task&instanceid=" + is + "&flowstep=" + review[0]);
            // The search starts at the "Finished" heading, so an id listed only among open tasks
            // does not count.
            assertTrue(tasks, tasks.indexOf("<td>" + review[1] + "</td>", tasks.indexOf("<h4>Finished")) > 0);
        }
    }

    /** both reviewers of the purchase get its data from the performers chosen later; the flow then ends */
    private static void bothReviewersSignWithTheFlowData(WebClient admin, String is, String selection) throws Exception {
        // Chooses both 000201 and 000202 for step 6 by repeating the opers parameter.
        assertTrue(selection, selection.indexOf("action=\"/handleselectoper.wf\"") > 0);
        admin.post("/handleselectoper.wf", new String[] { "_IS", is, "_ST", "6", "opers",
                "000201", "opers", "000202" });
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        String link = Flows.taskLink(reviewer, is, "5");
        assertTrue(reviewer.get(link).indexOf("4 x 1250.5 = 5,002.00") > 0);
        // The response of step 5 is not checked; the end of the flow is asserted only after step
        // 6.
        Flows.submit(reviewer, is, "5", "1002", Flows.taskNo(link), new String[] { "_IS_APPROVED", "y" });
        WebClient auditor = WebClient.login("auditor", "auditor");
        link = Flows.taskLink(auditor, is, "6");
        assertTrue(auditor.get(link).indexOf("4 x 1250.5 = 5,002.00") > 0);
        String page = Flows.submit(auditor, is, "6", "1002", Flows.taskNo(link), new String[] { "_IS_APPROVED", "y" });
        assertEquals("业务流程执行完毕！", Flows.message(page));
    }

    @Test
    public void performersChosenLaterFromTheWorklist() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1002");
        Flows.submit(admin, is, "2", "1002", null, new String[] { "item", "Chairs", "qty", "4", "price", "1250.5" });
        // the selection sent with nobody ticked: the select task stays in the submitter's worklist
        admin.post("/handleselectoper.wf", new String[] { "_IS", is, "_ST", "6" });
        // The select task is found in the admin's worklist by a selectoper.wf link for this
        // instance; its page is the selection passed to the helper.
        String link = WebClient.find(Flows.worklist(admin), "href=\"(/selectoper\\.wf\\?_IS=" + is + "&[^\"]*)\"");
        bothReviewersSignWithTheFlowData(admin, is, admin.get(link));
    }

    @Test
    public void performersChosenLaterInTheSubmittersSession() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1002");
        Flows.submit(admin, is, "2", "1002", null, new String[] { "item", "Chairs", "qty", "4", "price", "1250.5" });
        // the engine's select page left unanswered, the selection opened again
        bothReviewersSignWithTheFlowData(admin, is, admin.get("/selectoper.wf?_IS=" + is + "&_ST=6&_VS=1002"));
    }
}
