/*
 * Drives the data dictionary pages over HTTP as the admin user. Two entries are added under a
 * run-unique prefix, one is edited and read back on its view page, and one is deleted by its
 * ticked key. A delete with nothing ticked must show the error message. Each post returns the page
 * the server renders next, so the list assertions read the add and delete responses directly.
 */
package com.privenex.dic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class DatadicIT {

    @Test
    public void addEditViewAndDeleteEntries() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The prefix is the last six digits of the clock in milliseconds, so reruns against the
        // same database get fresh field names; 1700000123456 gives F123456, and the entries become
        // F123456A and F123456B.
        String f = "F" + System.currentTimeMillis() % 1000000;
        c.post("/Datadic.do", new String[] { "task", "new", "step", "submit", "fieldupper", f + "A", "fieldmixed", "custId",
                "chinese", "\u5ba2\u6237\u53f7", "type", "VARCHAR", "length", "20", "table", "CIF_CUSTOMERINFO",
                "istablecolumn", "1", "explain", "customer number" });
        String list = c.post("/Datadic.do", new String[] { "task", "new", "step", "submit", "fieldupper", f + "B",
                "fieldmixed", "orgId", "chinese", "x", "type", "VARCHAR", "length", "8", "table", "CIF_CUSTOMERINFO",
                "istablecolumn", "1", "explain", "org" });
        // The '>' and '<' around the name make it match only a whole cell text, so F123456A is not
        // found inside a longer name.
        assertTrue(list, list.indexOf(">" + f + "A<") > 0 && list.indexOf("<td>\u5ba2\u6237\u53f7</td>") > 0);
        assertTrue(list.indexOf(">" + f + "B<") > 0 && list.indexOf("<td>CIF_CUSTOMERINFO</td>") > 0);

        // The edit keys on fieldupper and changes the table, the istablecolumn flag and the
        // explanation of entry B; its response is not checked, the view page is.
        c.post("/Datadic.do", new String[] { "task", "edit", "step", "submit", "fieldupper", f + "B", "fieldmixed",
                "orgID", "chinese", "x", "type", "VARCHAR", "length", "8", "table", "PORTAL_ORG", "istablecolumn", "0",
                "explain", "organisation id" });
        String view = c.get("/Datadic.do?task=view&step=init&fieldupper=" + f + "B");
        assertTrue(view, view.indexOf("name=\"table\" value=\"PORTAL_ORG\"") > 0 && view.indexOf(">organisation id<") > 0);

        // selOperID carries the key of the ticked row; the returned list must have lost A and kept
        // B.
        list = c.post("/Datadic.do", new String[] { "task", "delete", "step", "submit", "selOperID", f + "A" });
        assertTrue(list.indexOf(">" + f + "A<") < 0 && list.indexOf(">" + f + "B<") > 0);
        // delete with nothing ticked
        String error = c.post("/Datadic.do", new String[] { "task", "delete", "step", "submit" });
        assertTrue(error, error.indexOf("\u5220\u9664----\u4fe1\u606f\u51fa\u9519\uff01") > 0);
    }
}
