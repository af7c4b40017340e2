/*
 * Integration test of the flow instance pages at /Flw_instance.do. A submitted claim must list by
 * part of its flow name and today's date, but not by an old date. The worklist's tracking link
 * must show its version, creator and saved data. An instance of flow 1002 is then created, edited
 * and deleted by hand. A list with an empty step is answered with a fixed message.
 */
package com.privenex.flw.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** Flow instances run through the engine, found by flow and date, tracked from the worklist; kept by hand */
public class FlwInstanceIT {

    @Test
    public void aClaimIsFoundByFlowAndDateAndTrackedAndAnInstanceIsKeptByHand() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String is = Flows.start(c, "1001");
        Flows.submit(c, is, "2", "1001", null, new String[] { "amount", "300", "reason", "Paper" });
        // Expense matches the flow named 1001 Expense claim by part of its name.
        String list = c.post("/Flw_instance.do", new String[] { "task", "list", "step", "list", "workflowname", "Expense",
                "createdate", Forms.today() });
        assertTrue(list, list.indexOf("instanceid=" + is + "\">" + is + "</a></td>\n      <td>1001 Expense claim</td>") > 0);
        list = c.post("/Flw_instance.do", new String[] { "task", "list", "step", "list", "workflowname", "Expense",
                "createdate", "2000-01-01" });
        assertTrue(list, list.indexOf("instanceid=" + is + "\"") < 0);
        // the worklist's tracking link
        String view = c.get("/Flw_waittask.do?task=genZong&_IS=" + is);
        // The saved data shows escaped, as &lt;amount>300&lt;/>.
        assertTrue(view, view.indexOf("name=\"versionid\" value=\"1001\"") > 0
                && view.indexOf("name=\"createusr\" value=\"000001\"") > 0 && view.indexOf("&lt;amount>300&lt;/>") > 0);

        // Same clock-based id. The call and prime instance ids point to the instance itself.
        String id = String.valueOf(1900000000 + System.currentTimeMillis() % 1000000);
        list = c.post("/Flw_instance.do", new String[] { "task", "new", "step", "submit", "instanceid", id, "flowid", "1002",
                "versionid", "1002", "callinstid", id, "callversid", "1002", "priminstid", id, "primversid", "1002",
                "createdate", "2024-03-01", "createtime", "09:00:00", "createusr", "000001", "stopdate", "2024-03-02",
                "stoptime", "10:00:00", "inststate", "191", "keyInfo", "by hand" });
        // The list shows flow 1002 by its name.
        assertTrue(list, list.indexOf("<td>1002 Purchase counter-sign</td>") > 0 && list.indexOf("<td>by hand</td>") > 0);
        // the times come back empty on the edit page: they are typed again
        String edit = c.get("/Flw_instance.do?task=edit&step=init&instanceid=" + id);
        list = c.post("/Flw_instance.do", Forms.fields(edit, new String[] { "inststate", "199", "createtime", "09:00:00",
                "stoptime", "11:30:00" }));
        // The state changes from 191 to 199, and the list shows the stop date with the new stop
        // time, then the state.
        assertTrue(list, list.indexOf("<td>2024-03-02 11:30:00</td>\n      <td>199</td>") > 0);
        c.post("/Flw_instance.do", new String[] { "task", "delete", "step", "submit", "selOperID", id });
        assertTrue(c.get("/Flw_instance.do?task=view&step=init&instanceid=" + id).indexOf("No such flow instance.") > 0);

        // An empty step is answered with a fixed message text.
        assertTrue(c.get("/Flw_instance.do?task=list&step=").indexOf("\u53c2\u6570\u4e22\u5931\uff01") > 0);
    }
}
