/*
 * Tests entries of /Transauthorize.do as a newly created operator: two entries are added and found
 * by memo in the list, then one is edited and the other deleted. The admin must not see the
 * operator's entry through view. A request without a step must get the fixed message.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class TransauthorizeIT {

    /**
     * Form of an entry for operator 000001 and role 00000001; index 11 holds the end date, which
     * the edit replaces.
     */
    private static String[] trans(String task, String memo) {
        return new String[] { "task", task, "step", "submit", "transOperid", "000001", "transRoleid", "00000001",
                "transStartDate", "2026-01-01", "transEndDate", "2026-02-01", "transFlag", "1", "transMemo", memo };
    }

    @Test
    public void addEditViewDeleteOnlyForTheOwner() throws Exception {
        // The entries belong to a new operator, so the admin's view below is by a different user.
        WebClient c = Portal.newOperator(WebClient.login("admin", "admin"), "t" + System.currentTimeMillis() % 100000,
                "00000001");
        c.post("/Transauthorize.do", trans("new", "holiday"));
        c.post("/Transauthorize.do", trans("new", "trip"));
        String list = c.get("/Transauthorize.do?task=list&step=list");
        assertTrue(list.indexOf("<td>holiday</td>") > 0 && list.indexOf("<td>trip</td>") > 0);
        String a = transId(list, "holiday"), b = transId(list, "trip");

        String[] edit = trans("edit", "long holiday");
        edit[11] = "2026-03-01";
        list = c.post("/Transauthorize.do", WebClient.concat(edit, new String[] { "transId", a }));
        assertTrue(list.indexOf("<td>long holiday</td>") > 0);
        assertTrue(c.get("/Transauthorize.do?task=view&step=init&transId=" + a).indexOf("value=\"2026-03-01\"") > 0);
        list = c.post("/Transauthorize.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete",
                "step", "submit" }), new String[] { "selOperID", b }));
        assertTrue(list.indexOf("<td>long holiday</td>") > 0 && list.indexOf("<td>trip</td>") < 0);

        // another operator does not see them
        String other = WebClient.login("admin", "admin").get("/Transauthorize.do?task=view&step=init&transId=" + a);
        // The admin's view of a must not show its memo.
        assertTrue(other.indexOf("long holiday") < 0);
        // a request without its step is refused
        assertTrue(c.get("/Transauthorize.do?task=list").indexOf("\u53c2\u6570\u4e22\u5931") > 0);
    }

    private static String transId(String list, String memo) {
        // Takes transId from the link cell, then skips five cells to the memo cell, so the row
        // must keep five columns between them.
        return WebClient.find(list, "transId=(\\w+)\">\\w+</a></td>(\\s*<td>[^<]*</td>){5}\\s*<td>" + memo + "</td>");
    }
}
