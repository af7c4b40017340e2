/*
 * Drives the department pages end to end as the admin: a department is added under organisation
 * 00000002, found in the returned list by its name, edited and then deleted. Each step asserts on
 * the HTML the server sends back.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class DeptIT {

    @Test
    public void addEditAndDeleteADepartment() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The clock modulo 100000 gives a suffix of at most five digits, so runs against the same
        // database are unlikely to reuse a name.
        String name = "Dept" + System.currentTimeMillis() % 100000;
        String list = c.post("/Dept.do", new String[] { "task", "new", "step", "submit", "deptName", name,
                "status", "1", "orgID", "00000002" });
        // The id is taken from the link in the row whose name cell holds the new name, so that
        // name must be unique in the list.
        String id = WebClient.find(list, "deptID=(\\w+)\">\\w+</a></td>\\s*<td>" + name + "</td>");

        // the other organisation chosen at add is linked
        String edit = c.get("/Dept.do?task=edit&step=init&deptID=" + id);
        assertTrue(edit.indexOf("value='00000002' class='checkbox' onclick='_clickCheckboxTreeNode( this )' checked") > 0);
        list = c.post("/Dept.do", new String[] { "task", "edit", "step", "submit", "deptID", id, "deptName",
                name + "x", "status", "0" });
        assertTrue(list.indexOf(name + "x</td>\n      <td>invalid") > 0);

        list = c.post("/Dept.do", new String[] { "task", "delete", "step", "submit", "selID", id });
        assertTrue(list.indexOf(name) < 0);
    }
}
