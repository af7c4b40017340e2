package com.privenex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** The performer opens the wait task with the flow's values restored and submits it to the end */
public class WaitTaskIT {

    @Test
    public void theReviewerOpensTheClaimAndApprovesItToTheEnd() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1001");
        Flows.submit(admin, is, "2", "1001", null, new String[] { "amount", "1200", "reason", "Taxi to the airport",
                "applicant", "Administrator" });

        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        String link = Flows.taskLink(reviewer, is, "8");
        String page = reviewer.get(link);
        assertTrue(page, page.indexOf("<h3>Reviewer approval</h3>") > 0);
        // restored values, the branch read by the data prepare step, grade and tax of the data calc step
        assertTrue(page, page.indexOf("Administrator (Head office)") > 0);
        assertTrue(page, page.indexOf("1200 (normal, tax 72.00)") > 0);
        assertTrue(page, page.indexOf("Taxi to the airport") > 0);

        // a draft saved on the received task comes back when he opens it again
        assertEquals("成功暂存", Flows.message(Flows.save(reviewer, is, "8", "1001", "<agree>y</agree><appvmemo>draft " + is
                + "</appvmemo>")));
        assertTrue(reviewer.get(link).indexOf("name=\"appvmemo\" size=\"40\" value=\"draft " + is + "\"") > 0);

        page = Flows.submit(reviewer, is, "8", "1001", Flows.taskNo(link), new String[] { "agree", "y", "appvmemo", "ok" });
        assertEquals("业务流程执行完毕！", Flows.message(page));
        assertNull(Flows.taskLink(reviewer, is, "8"));
        // the finished task can't be submitted again
        page = Flows.submit(reviewer, is, "8", "1001", Flows.taskNo(link), new String[] { "agree", "y" });
        assertEquals("您的任务已经不存在，请查看待办任务列表！", Flows.message(page));
    }
}
