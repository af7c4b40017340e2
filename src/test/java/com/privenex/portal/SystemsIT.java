/*
 * Tests subsystem maintenance on /Systems.do. system builds a subsystem's form, and addSystem
 * posts it with property fields and reads the new id from the list by name; OperMapIT uses it too.
 * The main test renames one subsystem while replacing one of its properties, then deletes the
 * other through the list page's own form fields.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class SystemsIT {

    /**
     * Fields shared by add and edit, with the caller's task set at index 1.
     */
    static String[] system(String task, String name) {
        return new String[] { "task", task, "step", "submit", "sysName", name, "urlPre", "http://sys.example",
                "manner", "1", "interFace", "com.privenex.portal.sys.PortalLoginInterface", "homePage",
                "/portal/main.jsp", "proxy", "" };
    }

    /** adds a subsystem with the properties ("propID", id, "propDesc", description, ...); returns its id */
    static String addSystem(WebClient c, String name, String[] props) throws Exception {
        // Property pairs are appended after the subsystem fields, and the post answers with the
        // list page.
        String list = c.post("/Systems.do", WebClient.concat(system("new", name), props));
        return WebClient.find(list, "sysID=(\\w+)\">\\w+</a></td>\\s*<td>" + name + "</td>");
    }

    @Test
    public void addEditViewAndDeleteASubsystem() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String name = "Sys" + System.currentTimeMillis() % 100000;
        // Properties are sent as repeated propID and propDesc pairs, in order.
        String a = addSystem(c, name + "a", new String[] { "propID", "userNo", "propDesc",
                "User number", "propID", "branch", "propDesc", "Branch" });
        String b = addSystem(c, name + "b", new String[0]);

        // renamed; property branch dropped, role added
        String[] edit = WebClient.concat(system("edit", name + "x"), new String[] { "sysID", a, "oldPropID", "userNo",
                "oldPropID", "branch", "propID", "userNo", "propDesc", "User number", "propID", "role", "propDesc", "Role" });
        // oldPropID lists the properties held before, while the new propID list drops branch and
        // adds role; the view checks both.
        String list = c.post("/Systems.do", edit);
        assertTrue(list.indexOf("<td>" + name + "x</td>") > 0);
        String view = c.get("/Systems.do?task=view&step=init&sysID=" + a);
        assertTrue(view.indexOf("value=\"role\" readonly") > 0 && view.indexOf("value=\"branch\"") < 0);

        // The delete reuses the list page's form with task and step set, adding selOperID for b.
        list = c.post("/Systems.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete", "step",
                "submit" }), new String[] { "selOperID", b }));
        assertTrue(list.indexOf(name + "x") > 0 && list.indexOf(name + "b") < 0);
    }

    @Test
    public void aMissingStepIsRefused() throws Exception {
        String page = WebClient.login("admin", "admin").get("/Systems.do?task=list");
        assertTrue(page.indexOf("\u53c2\u6570\u4e22\u5931") > 0);
    }
}
