/*
 * Integration test of the instance step pages at /Flw_inststep.do. A submitted claim must list
 * steps 2 and 8 for today, and none for an old date. Step 2's task must sit among the finished
 * ones, step 8's task for 000201 must sit above them, and step 8's data pool must show the
 * submitted amount and reason. A step 99 is then created, edited and deleted by hand.
 */
package com.privenex.flw.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** The steps of an instance run through the engine, their tasks and saved data pool; a step kept by hand */
public class FlwInststepIT {

    @Test
    public void theStepsOfAClaimShowTheirTasksAndDataAndAStepIsKeptByHand() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String is = Flows.start(c, "1001");
        Flows.submit(c, is, "2", "1001", null, new String[] { "amount", "120", "reason", "Taxi " + is });
        String list = c.post("/Flw_inststep.do", new String[] { "task", "list", "step", "list", "instanceid", is,
                "createdate", Forms.today() });
        // After the submit, the instance has rows for step 2 and step 8 with their names.
        assertTrue(list, list.indexOf("flowstep=2\">2</a></td>\n      <td>Fill in the claim</td>") > 0
                && list.indexOf("flowstep=8\">8</a></td>\n      <td>Reviewer approval</td>") > 0);
        list = c.post("/Flw_inststep.do", new String[] { "task", "list", "step", "list", "instanceid", is, "createdate",
                "2000-01-01" });
        assertTrue(list, list.indexOf("flowstep=2\"") < 0);

        String tasks = c.get("/Flw_inststep.do?task=view&step=task&instanceid=" + is + "&flowstep=2");
        int done = tasks.indexOf("<h4>Finished tasks</h4>");
        // The search starts at the Finished heading, so the step-2 task with 191 and 000001 must
        // be listed below it.
        assertTrue(tasks, done > 0 && tasks.indexOf("</a></td>\n    <td>191</td>\n    <td>000001</td>", done) > 0);
        tasks = c.get("/Flw_inststep.do?task=view&step=task&instanceid=" + is + "&flowstep=8");
        // The 000201 task appears before the Finished heading, in the part above the finished
        // tasks.
        assertTrue(tasks, tasks.indexOf("<td>000201</td>") > 0 && tasks.indexOf("<td>000201</td>") < tasks.indexOf("<h4>Finished"));
        // The spot view lists the data pool as name/value table rows.
        String spot = c.get("/Flw_inststep.do?task=view&step=spot&instanceid=" + is + "&flowstep=8");
        assertTrue(spot, spot.indexOf("<tr><td>amount</td><td>120</td></tr>") > 0
                && spot.indexOf("<tr><td>reason</td><td>Taxi " + is + "</td></tr>") > 0);

        // tracestepid uses the clock-based id, and the step number is 99, not used by the flow.
        list = c.post("/Flw_inststep.do", new String[] { "task", "new", "step", "submit", "tracestepid",
                String.valueOf(1900000000 + System.currentTimeMillis() % 1000000), "instanceid", is, "flowstep", "99",
                "stepname", "By hand", "steptype", "1", "subinstanceid", "0", "createdate", "2024-03-01", "createtime", "09:00:00",
                "allotnums", "1", "stopdate", "2024-03-01", "stoptime", "09:30:00", "donenums", "0" });
        assertTrue(list, list.indexOf("<td>By hand</td>") > 0);
        // The edit page is keyed by instance and step, not by tracestepid.
        String edit = c.get("/Flw_inststep.do?task=edit&step=init&instanceid=" + is + "&flowstep=99");
        assertTrue(edit, edit.indexOf("name=\"steptype\" value=\"1\"") > 0);
        list = c.post("/Flw_inststep.do", Forms.fields(edit, new String[] { "stepname", "Checked by hand", "donenums", "1",
                "createtime", "09:00:00", "stoptime", "09:45:00" }));
        assertTrue(list, list.indexOf("<td>Checked by hand</td>") > 0 && list.indexOf("<td>2024-03-01 09:45:00</td>") > 0);
        // The delete key joins instance id and step with a comma, e.g. 1234,99 for instance 1234.
        list = c.post("/Flw_inststep.do", new String[] { "task", "delete", "step", "submit", "selOperID", is + ",99" });
        assertTrue(c.get("/Flw_inststep.do?task=list&step=list&instanceid=" + is).indexOf("flowstep=99") < 0);

        // step=view on a list request is answered with a fixed message text.
        assertTrue(c.get("/Flw_inststep.do?task=list&step=view").indexOf("\u64cd\u4f5c\u6b65\u9aa4\u53c2\u6570\u4e22\u5931\uff01") > 0);
    }
}
