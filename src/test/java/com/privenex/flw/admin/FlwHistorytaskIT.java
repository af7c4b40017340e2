/*
 * Integration test of the history task pages at /Flw_historytask.do. A submitted claim must list
 * for its submitter by flow, a date range and instance id, drop out when the range ends before
 * today, and also list for the reviewer. The task number of step 2 is taken from the instance step
 * view and opened. A task is then created, edited and deleted by hand on step 8, and a request
 * without a step is answered with a fixed message.
 */
package com.privenex.flw.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** The operator's history tasks of flows run through the engine, found by flow and date; a task kept by hand */
public class FlwHistorytaskIT {

    @Test
    public void mySubmittedClaimIsInMyHistoryAndATaskIsKeptByHand() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String is = Flows.start(c, "1001");
        Flows.submit(c, is, "2", "1001", null, new String[] { "amount", "80", "reason", "Lunch" });
        // Both date bounds are today, which brackets the instance just created.
        String list = c.post("/Flw_historytask.do", new String[] { "task", "list", "step", "list", "flowId", "1001",
                "qryInsCreateDateFrom", Forms.today(), "qryInsCreateDateTo", Forms.today(), "instanceid", is });
        assertTrue(list, list.indexOf("instanceid=" + is + "\">" + is + "</a>") > 0 && list.indexOf("<td>1001 Expense claim</td>") > 0);
        // Only an upper bound, set before today, so the instance drops out.
        list = c.post("/Flw_historytask.do", new String[] { "task", "list", "step", "list", "flowId", "1001",
                "qryInsCreateDateTo", "2000-01-01", "instanceid", is });
        assertTrue(list, list.indexOf("instanceid=" + is + "\"") < 0);
        // the reviewer has it too: he holds its next task
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        // No flow or date filter is given for the reviewer, and his list still holds the instance.
        assertTrue(reviewer.get("/Flw_historytask.do?task=list&step=list&instanceid=" + is).indexOf("instanceid=" + is + "\"") > 0);

        String tasks = c.get("/Flw_inststep.do?task=view&step=task&instanceid=" + is + "&flowstep=2");
        String no = WebClient.find(tasks, "taskno=(\\d+)\"");
        String view = c.get("/Flw_historytask.do?task=view&step=init&taskno=" + no);
        assertTrue(view, view.indexOf("name=\"flowstep\" value=\"2\"") > 0 && view.indexOf("name=\"belong_to\" value=\"000001\"") > 0);

        // 1900000000 plus the clock's last six millisecond digits, below the int limit.
        String id = String.valueOf(1900000000 + System.currentTimeMillis() % 1000000);
        c.post("/Flw_historytask.do", new String[] { "task", "new", "step", "submit", "taskno", id, "instanceid", is,
                "flowstep", "8", "status", "191", "belong_to", "000201", "performer", "000201", "taskmode", "215",
                "create_date", "2024-03-01", "compeletion_date", "2024-03-02", "hastennum", "0" });
        // A save answers with a redirect to the list, which c.location holds.
        assertTrue(c.location, c.location.endsWith("/Flw_historytask.do?task=list&step=list"));
        String edit = c.get("/Flw_historytask.do?task=edit&step=init&taskno=" + id);
        // hastennum and status change, and the completion date is posted back as loaded and must
        // survive.
        c.post("/Flw_historytask.do", Forms.fields(edit, new String[] { "hastennum", "2", "status", "192" }));
        view = c.get("/Flw_historytask.do?task=view&step=init&taskno=" + id);
        assertTrue(view, view.indexOf("name=\"hastennum\" value=\"2\"") > 0 && view.indexOf("name=\"status\" value=\"192\"") > 0
                && view.indexOf("name=\"compeletion_date\" value=\"2024-03-02\"") > 0);
        tasks = c.get("/Flw_inststep.do?task=view&step=task&instanceid=" + is + "&flowstep=8");
        // In step 8's task view, the hand-made task must be listed after the Finished heading.
        assertTrue(tasks, tasks.indexOf("taskno=" + id + "\"") > tasks.indexOf("<h4>Finished"));
        c.post("/Flw_historytask.do", new String[] { "task", "delete", "step", "submit", "selOperID", id });
        assertTrue(c.get("/Flw_historytask.do?task=view&step=init&taskno=" + id).indexOf("No such history task.") > 0);

        // task=new without a step is answered with a fixed message text.
        assertTrue(c.get("/Flw_historytask.do?task=new").indexOf("\u53c2\u6570\u4e22\u5931\uff01") > 0);
    }
}
