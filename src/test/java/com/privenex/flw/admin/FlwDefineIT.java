/*
 * Integration test of the flow definition pages at /Flw_define.do. A definition is listed for,
 * added, and used to start and save a flow. It is then renamed, and the new name must show in its
 * list, the worklist and the variable list. The test also checks how search keys are stored, that
 * the list after a save keeps the last criteria, that two definitions can be deleted in one post,
 * and the reply to an unknown step.
 */
package com.privenex.flw.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** Flow definitions, kept list criteria, a renamed definition in the worklist of a flow started from the menu */
public class FlwDefineIT {

    @Test
    public void aDefinitionIsAddedRenamedAndStartedFromTheMenu() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // Each name ends with the clock's last six millisecond digits, so both are new to this run
        // and differ by their prefix.
        String u = "D" + System.currentTimeMillis() % 1000000, v = "E" + System.currentTimeMillis() % 1000000;
        // This list by flowname u sets the criteria that the lists after the saves below reuse.
        c.post("/Flw_define.do", new String[] { "task", "list", "step", "list", "flowname", u });
        String list = c.post("/Flw_define.do", new String[] { "task", "new", "step", "submit", "flowname", u + " claim",
                "currvers", "1001", "newvers", "1001", "flowsort", "9", "searchkeys", "amount,Amount\r\nreason" });
        // The new id is read from the list row showing the u claim name and version 1001.
        String id = WebClient.find(list, "flowid=(\\d+)\">\\d+</a></td>\n      <td>" + u + " claim</td>\n      <td>1001</td>");
        // the list after saving keeps the criteria of the last list
        list = c.post("/Flw_define.do", new String[] { "task", "new", "step", "submit", "flowname", v,
                "currvers", "1001" });
        // v's row is absent because the list still filters on u.
        assertTrue(list, list.indexOf(u + " claim") > 0 && list.indexOf(v) < 0);

        String is = Flows.start(c, id);
        Flows.save(c, is, "2", "1001", "<amount>5</amount>");
        String edit = c.get("/Flw_define.do?task=edit&step=init&flowid=" + id);
        // Renamed after an instance of it exists; the worklist row of that instance then carries
        // the new name.
        list = c.post("/Flw_define.do", Forms.fields(edit, new String[] { "flowname", u + " renamed" }));
        assertTrue(list, list.indexOf("<td>" + u + " renamed</td>\n      <td>1001</td>") > 0);
        assertTrue(Flows.worklist(c).indexOf("<td>" + u + " renamed</td>\n      <td>" + is + "</td>") > 0);
        String view = c.get("/Flw_define.do?task=view&step=init&flowid=" + id);
        // The search keys come back with every line ending in CRLF, and the bare reason line
        // becomes reason,-, so a key without a label gets a dash.
        assertTrue(view, view.indexOf(">amount,Amount\r\nreason,-\r\n</textarea>") > 0);
        assertTrue(c.get("/Flw_define.do?task=listvar&step=listvar&flowid=" + id).indexOf(">" + u + " renamed</a>") > 0);

        String other = WebClient.find(c.get("/Flw_define.do?task=list&step=list&flowname=" + v), "flowid=(\\d+)\">");
        // Two selOperID values delete both definitions in one post.
        c.post("/Flw_define.do", new String[] { "task", "delete", "step", "submit", "selOperID", id, "selOperID", other });
        list = c.get("/Flw_define.do?task=list&step=list&flowname=" + u);
        assertTrue(list, list.indexOf("flowid=" + id + "\"") < 0);
        list = c.get("/Flw_define.do?task=list&step=list&flowname=" + v);
        assertTrue(list, list.indexOf("flowid=" + other + "\"") < 0);
        // step=all is answered with a fixed message text instead of a list.
        assertTrue(c.get("/Flw_define.do?task=list&step=all").indexOf("\u64cd\u4f5c\u6b65\u9aa4\u53c2\u6570\u4e22\u5931\uff01") > 0);
    }
}
