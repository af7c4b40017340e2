/*
 * Exercises the multi-level dictionary pages as the admin. A category node is added under node 1
 * and two children under it. A sibling code clash on edit must be refused, one child is edited,
 * and the other is moved under it via the chooseParent page, viewed and deleted. A second node
 * under node 1 with the same typeID must then be refused. Node ids are not known beforehand, so
 * each is scraped from the rendered tree by its "value (code)" label.
 */
package com.privenex.dic;

import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

import com.privenex.WebClient;

public class MLDIT {

    /**
     * Posts the add form with p_level fixed at 1 and status and updMark at 1; parent becomes
     * upSysID and order becomes outOrder. Returns the page the server renders after the add.
     */
    private static String add(WebClient c, String parent, String type, String code, String value, String order)
            throws Exception {
        return c.post("/MLD.do", new String[] { "task", "add", "step", "submit", "upSysID", parent, "p_level", "1",
                "typeID", type, "itemID", code, "itemVal", value, "outOrder", order, "status", "1", "updMark", "1" });
    }

    /** the SYSTEMID of the node shown as "value (code)" in the tree of the list page */
    private static String id(String tree, String label) {
        // Pattern.quote makes the label and URL literal, so the brackets of "Alpha (A1)" and the
        // '?' are not read as regex; the group captures the word characters up to the quote before
        // the view link.
        return WebClient.find(tree, Pattern.quote("<li>" + label + " <a href='/MLD.do?task=view&step=init&systemID=")
                + "(\\w+)'>view");
    }

    @Test
    public void nodesAreAddedEditedMovedAndDeleted() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String type = "c" + System.currentTimeMillis() % 1000000;
        add(c, "1", type, type, "Category " + type, "1");
        String cat = id(c.get("/MLD.do?task=list&step=list"), "Category " + type + " (" + type + ")");
        add(c, cat, type, "A1", "Alpha", "1");
        add(c, cat, type, "B1", "Beta", "1"); // goes before Alpha
        String tree = c.get("/MLD.do?task=list&step=list");
        assertTrue(tree, tree.indexOf("<li>Beta (B1)") < tree.indexOf("<li>Alpha (A1)"));
        String alpha = id(tree, "Alpha (A1)"), beta = id(tree, "Beta (B1)");

        // a code that a sibling holds is refused
        String taken = c.post("/MLD.do", new String[] { "task", "edit", "step", "submit", "systemID", alpha, "upSysID", cat,
                "newUpSysID", cat, "outOrder", "2", "newOutOrder", "2", "typeID", type, "itemID", "B1", "itemVal", "Alpha",
                "status", "1", "updMark", "1", "p_level", "2" });
        // Renaming Alpha to B1 clashes with Beta under the same parent, so the page must carry the
        // edit error, and the list afterwards must still show Alpha with code A1.
        assertTrue(taken, taken.indexOf("\u4fee\u6539\u591a\u7ea7\u5b57\u5178\u4fe1\u606f\u51fa\u9519") > 0);
        assertTrue(c.get("/MLD.do?task=list&step=list").indexOf("<li>Alpha (A1)") > 0);

        // Alpha gets another value; Beta moves under Alpha (the parent chosen on chooseParent)
        c.post("/MLD.do", new String[] { "task", "edit", "step", "submit", "systemID", alpha, "upSysID", cat, "newUpSysID",
                cat, "outOrder", "2", "newOutOrder", "1", "typeID", type, "itemID", "A1", "itemVal", "Alpha two",
                "status", "1", "updMark", "1", "p_level", "2" });
        // Each edit sends the current upSysID and outOrder with the new ones; the previous edit
        // keeps Alpha under cat, moves it from order 2 to 1 and sets its value to "Alpha two". The
        // chooseParent page for Beta must then link Alpha as a parent with Beta's id and Alpha's
        // id as newUpSysID.
        assertTrue(c.get("/MLD.do?task=chooseParent&step=init&systemID=" + beta).indexOf(
                "systemID=" + beta + "&newUpSysID=" + alpha + "'>Alpha two (A1)</a>") > 0);
        // Beta moves under Alpha through newUpSysID = alpha and keeps outOrder 1.
        c.post("/MLD.do", new String[] { "task", "edit", "step", "submit", "systemID", beta, "upSysID", cat, "newUpSysID",
                alpha, "outOrder", "1", "newOutOrder", "1", "typeID", type, "itemID", "B1", "itemVal", "Beta",
                "status", "1", "updMark", "1", "p_level", "2" });
        tree = c.get("/MLD.do?task=list&step=list");
        // Children are nested in a ul following the parent's "add child" link, so Beta right after
        // such a link, and after Alpha two, shows the move.
        assertTrue(tree, tree.indexOf("add child</a><ul>\n<li>Beta (B1)") > tree.indexOf("<li>Alpha two (A1)"));
        String view = c.get("/MLD.do?task=view&step=init&systemID=" + beta);
        assertTrue(view, view.indexOf("<td>Parent</td><td>" + alpha + "</td>") > 0);

        // Delete is a GET that carries rootSysID; the page it returns is the add page under that
        // node, titled with Alpha's value and code.
        String after = c.get("/MLD.do?task=delete&step=submit&systemID=" + beta + "&rootSysID=" + alpha);
        assertTrue(after.indexOf("Add a node under Alpha two (A1)") > 0);
        assertTrue(c.get("/MLD.do?task=list&step=list").indexOf("Beta (B1)") < 0);

        // a category code that is taken
        String error = add(c, "1", type, "other", "Other", "1");
        // The item code "other" is new, so the refusal comes from the typeID already used under
        // node 1.
        assertTrue(error, error.indexOf("\u60a8\u586b\u5199\u7684\u5f52\u7c7b\u7801\u5df2\u7ecf\u5b58\u5728\uff01") > 0);
    }
}
