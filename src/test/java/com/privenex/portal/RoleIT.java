/*
 * Tests role maintenance on /Role.do. Two roles are added and found by name in the inner list; one
 * is edited and has its status changed through view, and the other is deleted. A new function is
 * then given to the edited role and must appear in the menu of an operator created with it, while
 * Operators stays hidden. A last test checks the message for a request without a task.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class RoleIT {

    /**
     * Form of a role, with the task at index 1; index 9 holds userLinkNum's value, which the edit
     * sets to 3.
     */
    private static String[] role(String task, String name) {
        return new String[] { "task", task, "step", "submit", "roleName", name, "sysType", "00000000", "userLinkNum",
                "10", "totalLinkNum", "100", "linkTime", "0", "language", "zh_CN" };
    }

    @Test
    public void addEditStatusDeleteAndGiveAFunctionToTheMenu() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String name = "Role" + System.currentTimeMillis() % 100000;
        c.post("/Role.do", role("add", name + "a"));
        c.post("/Role.do", role("add", name + "b"));
        String list = c.get("/Role.do?task=list&step=innerList");
        assertTrue(list.indexOf(name + "a") > 0 && list.indexOf(name + "b") > 0);
        String a = roleID(list, name + "a"), b = roleID(list, name + "b");

        String[] edit = role("edit", name + "x");
        edit[9] = "3";
        // The edit form is posted with the id of role a appended.
        String page = c.post("/Role.do", WebClient.concat(edit, new String[] { "roleID", a }));
        assertTrue(page.indexOf("name=\"userLinkNum\" value=\"3\"") > 0);
        // A view post with status 0 changes the status; the page shows the name read-only with
        // option 0 selected.
        String view = c.post("/Role.do", new String[] { "task", "view", "step", "submit", "roleID", a, "status", "0" });
        assertTrue(view.indexOf("value=\"" + name + "x\" readonly") > 0 && view.indexOf("<option value=\"0\" selected>") > 0);
        c.get("/Role.do?task=delete&step=submit&roleID=" + b);
        list = c.get("/Role.do?task=list&step=innerList");
        assertTrue(list.indexOf(name + "x") > 0 && list.indexOf(name + "b") < 0);

        // a new function given to the role shows in the menu of an operator holding it
        String funcID = FuncIT.addFunc(c, "00000001", name + "Menu", "/Dept.do?task=list&step=list");
        // funcID is repeated to give both the root function 00000001 and the new one.
        String done = c.post("/Role.do", new String[] { "task", "distributeFunc", "step", "submit", "roleID", a,
                "funcID", "00000001", "funcID", funcID });
        assertTrue(done.indexOf("are saved") > 0);
        WebClient oper = Portal.newOperator(c, "r" + System.currentTimeMillis() % 100000, a);
        String menu = oper.get("/portal/sqlSearch.jsp?pid=00000001");
        // Operators must be absent because the new role was not given that function.
        assertTrue(menu, menu.indexOf("Title=\"" + name + "Menu\"") > 0 && menu.indexOf("Title=\"Operators\"") < 0);
    }

    @Test
    public void aMissingTaskIsRefused() throws Exception {
        String page = WebClient.login("admin", "admin").get("/Role.do?step=list");
        assertTrue(page.indexOf("\u64cd\u4f5c\u4efb\u52a1\u53c2\u6570\u4e0d\u5b58\u5728") > 0);
    }

    /**
     * Finds the roleID in the link of the row whose name cell matches the name.
     */
    private static String roleID(String list, String name) {
        return WebClient.find(list, "roleID=(\\w+)\"[^>]*>\\w+</a></td>\\s*<td>" + name + "</td>");
    }
}
