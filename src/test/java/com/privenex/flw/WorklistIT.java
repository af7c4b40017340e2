/*
 * Integration tests of worklist task actions through /Flw_waittask.do. The first test starts a
 * claim flow, saves a draft, submits it and withdraws it from the reviewer. On the step-2 task
 * that results, it runs suspend, respond, urgent, delegate and delete, each checked by the
 * response text and by which user holds a task link. The second test has the reviewer stop a
 * voucher task. Task actions need the instance id, the step and the task number read from the
 * user's current task link.
 */
package com.privenex.flw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** The worklist and what can be done to a task: save, withdraw, suspend, respond, urgent, delegate, delete */
public class WorklistIT {

    @Test
    public void aSavedClaimIsWithdrawnFromTheReviewerAndItsTasksAreWorked() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1001");
        // The draft goes as an XML fragment of amount and reason, and the reason carries the
        // instance id, which makes its value unique to this flow.
        String page = Flows.save(admin, is, "2", "1001", "<amount>450</amount><reason>Books " + is + "</reason>");
        assertTrue(page, page.indexOf("成功暂存") > 0);
        // the draft waits in the worklist with the saved values
        page = Flows.open(admin, is, "2");
        assertTrue(page, page.indexOf("value=\"450\"") > 0 && page.indexOf("value=\"Books " + is + "\"") > 0);
        // Submitted with the task number from the draft's step-2 link; the reason sent here is
        // plain Books.
        Flows.submit(admin, is, "2", "1001", Flows.taskNo(Flows.taskLink(admin, is, "2")), new String[] { "amount", "450",
                "reason", "Books" });

        // withdrawn by its submitter from the tasks he passed on: back at his first step
        page = admin.get("/HDlogin/mySubmitTask.jsp");
        assertTrue(page, page.indexOf("task=withdraw&_IS=" + is + "&_ST=8") > 0);
        page = admin.get("/Flw_waittask.do?task=withdraw&_IS=" + is + "&_ST=8");
        // Once withdrawn, the submitter's page no longer offers a withdraw link for this instance.
        assertTrue(page, page.indexOf("task=withdraw&_IS=" + is + "&") < 0);
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        assertNull(Flows.taskLink(reviewer, is, "8"));
        String link = Flows.taskLink(admin, is, "2");
        assertNotNull(link);
        // The task number is read from the step-2 link present after the withdraw. act then needs
        // only the action name appended.
        String no = Flows.taskNo(link);
        String act = "/Flw_waittask.do?step=submit&_IS=" + is + "&_ST=2&_TASKNO=" + no + "&task=";

        assertTrue(admin.get(act + "guaQi").indexOf("成功挂起") > 0);
        assertTrue(admin.get("/Flw_waittask.do?task=list&step=list").indexOf("<td>suspended</td>") > 0);
        assertTrue(admin.get(act + "xiangYin").indexOf("成功相应") > 0);
        // Two urgent calls in a row both succeed, and the third call below gets a different
        // message.
        assertTrue(admin.get(act + "jiaJi").indexOf("成功加急") > 0);
        assertTrue(admin.get(act + "jiaJi").indexOf("成功加急") > 0);
        // the code allows two levels of urgency
        assertTrue(admin.get(act + "jiaJi").indexOf("只能升两级") > 0);

        // Delegates the task to user 000202. Afterwards admin has no step-2 link for the instance
        // and the auditor has one.
        page = admin.post("/Flw_waittask.do", new String[] { "task", "weiTuo", "step", "submit", "_TASKNO", no, "consigner", "000202" });
        assertTrue(page, page.indexOf("成功委托") > 0);
        assertNull(Flows.taskLink(admin, is, "2"));
        WebClient auditor = WebClient.login("auditor", "auditor");
        assertNotNull(Flows.taskLink(auditor, is, "2"));

        // A delete by instance id takes the flow and its tasks, so the auditor's link goes too.
        page = auditor.get("/Flw_waittask.do?task=delete&_IS=" + is);
        assertTrue(page, page.indexOf("The flow instance " + is + " and its tasks were deleted.") > 0);
        assertNull(Flows.taskLink(auditor, is, "2"));
    }

    @Test
    public void aStoppedTaskLeavesTheWorklist() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1003");
        // Only a few voucher fields are sent, and this is enough for the reviewer to get a step-3
        // task.
        Flows.submit(admin, is, "2", "1003", null, new String[] { "vouno", "S" + is, "acctno", "1", "tranamt", "5" });
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        String no = Flows.taskNo(Flows.taskLink(reviewer, is, "3"));
        String page = reviewer.get("/Flw_waittask.do?step=submit&task=zhongZhi&_IS=" + is + "&_ST=3&_TASKNO=" + no);
        assertEquals("成功终止", Flows.message(page));
        assertNull(Flows.taskLink(reviewer, is, "3"));
    }
}
