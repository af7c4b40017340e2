/*
 * Integration test of the control trace admin pages at /Flw_ctrltrace.do. A claim is saved and its
 * step-2 task delegated. That must leave a trace row found by instance id and today's date, but
 * not by an old date. Then a trace is created, edited and deleted by hand, and a trace id that is
 * not a number is refused. The hand-made id comes from the clock so that runs do not reuse keys.
 */
package com.privenex.flw.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** The control trace of a task handed over in the worklist, found by instance and date; a trace kept by hand */
public class FlwCtrltraceIT {

    @Test
    public void aHandedOverTaskIsTracedAndATraceIsKeptByHand() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String is = Flows.start(c, "1001");
        Flows.save(c, is, "2", "1001", "<amount>7</amount>");
        String no = Flows.taskNo(Flows.taskLink(c, is, "2"));
        c.post("/Flw_waittask.do", new String[] { "task", "weiTuo", "step", "submit", "_TASKNO", no, "consigner", "000202" });
        String list = c.post("/Flw_ctrltrace.do", new String[] { "task", "list", "step", "list", "instanceid", is,
                "operdate", Forms.today() });
        // The row must match the list's exact newlines and indents: instance link, step 2,
        // operator 000001 and command 212. A change to the list's markup breaks this match.
        String row = "instanceid=" + is + "\">" + is + "</a></td>\n      <td>2</td>\n      <td>000001</td>\n      <td>212</td>";
        assertTrue(list, list.indexOf(row) > 0 && list.indexOf("<td>" + no + "</td>") > 0);
        list = c.post("/Flw_ctrltrace.do", new String[] { "task", "list", "step", "list", "instanceid", is, "operdate",
                "2000-01-01" });
        assertTrue(list, list.indexOf(row) < 0);
        // Listed with no date filter. The view of the captured trace must name the delegated task
        // number as pretaskid.
        String trace = WebClient.find(c.get("/Flw_ctrltrace.do?task=list&step=list&instanceid=" + is), "traceid=(\\d+)\"");
        String view = c.get("/Flw_ctrltrace.do?task=view&step=init&traceid=" + trace);
        assertTrue(view, view.indexOf("name=\"pretaskid\" value=\"" + no + "\"") > 0);

        // 1900000000 plus the clock's last six millisecond digits, e.g. 1900123456 when the clock
        // ends in 123456. The result never exceeds 1900999999, below the int limit of 2147483647.
        String id = String.valueOf(1900000000 + System.currentTimeMillis() % 1000000);
        list = c.post("/Flw_ctrltrace.do", new String[] { "task", "new", "step", "submit", "traceid", id, "instanceid", is,
                "flowstep", "2", "operid", "000202", "opercmd", "212", "operdate", "2024-03-01", "opertime", "09:00:00",
                "pretaskid", "1", "sithtaskid", "2", "operresult", "by hand" });
        assertTrue(list, list.indexOf("<td>by hand</td>") > 0);
        String edit = c.get("/Flw_ctrltrace.do?task=edit&step=init&traceid=" + id);
        // The edit page's form is posted back with operresult and opertime given new values.
        list = c.post("/Flw_ctrltrace.do", Forms.fields(edit, new String[] { "operresult", "checked", "opertime", "09:05:00" }));
        // The list joins date and time in one cell.
        assertTrue(list, list.indexOf("<td>2024-03-01 09:05:00</td>") > 0 && list.indexOf("<td>checked</td>") > 0);
        c.post("/Flw_ctrltrace.do", new String[] { "task", "delete", "step", "submit", "selOperID", id });
        assertTrue(c.get("/Flw_ctrltrace.do?task=view&step=init&traceid=" + id).indexOf("No such trace.") > 0);

        // only numbers are taken as trace ids
        String error = c.post("/Flw_ctrltrace.do", new String[] { "task", "delete", "step", "submit", "selOperID", "x" + id });
        // The error carries Java's NumberFormatException text for the bad id.
        assertTrue(error, error.indexOf("For input string: \"x" + id + "\"") > 0);
    }
}
