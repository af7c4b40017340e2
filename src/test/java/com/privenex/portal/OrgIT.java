/*
 * Tests organisation maintenance on /Org.do. Organisations are added from the fields org builds,
 * and their ids are read from the Saved message. One is renamed and moved under another, taking
 * its sub-organisation along. The administrator created with an organisation logs in with his SMS
 * password and sees Operators but not Roles. A second test checks that an edit of a seeded
 * organisation fails with the fixed message.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class OrgIT {

    /**
     * Add form for an organisation under upOrgID that grants functions 00000001 and 00000005.
     * Index 1 holds the task, which callers overwrite with edit.
     */
    private static String[] org(String name, String upOrgID) {
        return new String[] { "task", "add", "step", "submit", "upOrgID", upOrgID, "orgName", name, "orgEnName", "",
                "orgShortName", name, "address", "", "postcode", "", "principal", "", "fax", "", "phone",
                "13900000000", "email", "", "url", "", "upBusiOrgID", upOrgID, "areaID", "", "innerID", "",
                "status", "1", "isLeaf", "1", "levelSort", "1", "funcID", "00000001", "funcID", "00000005" };
    }

    /**
     * Reads the new organisation's id from the Saved message of the response page.
     */
    private static String added(String page) {
        return WebClient.find(page, "Saved: organisation (\\w+),");
    }

    @Test
    public void addEditMoveDeleteAndItsAdministratorLogsIn() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String name = "Org" + System.currentTimeMillis() % 100000;
        String a = added(c.post("/Org.do", org(name + "a", "00000001")));
        String b = added(c.post("/Org.do", org(name + "b", "00000001")));
        String below = added(c.post("/Org.do", org(name + "c", a)));
        String list = c.get("/Org.do?task=list&step=list");
        assertTrue(list.indexOf(name + "a") > 0 && list.indexOf(name + "b") > 0);

        // the organisation's administrator got his password by SMS and sees the functions given
        WebClient admin = WebClient.login("admin" + a, Portal.smsPassword(c, "admin" + a));
        String menu = admin.get("/portal/sqlSearch.jsp?pid=00000001");
        assertTrue(menu, menu.indexOf("Title=\"Operators\"") > 0 && menu.indexOf("Title=\"Roles\"") < 0);

        // renamed and moved under the other one
        String edit = c.get("/Org.do?task=edit&step=init&orgID=" + a);
        String levelID = WebClient.find(edit, "name=\"levelID\" value=\"([^\"]*)\"");
        // The add fields are reused for the edit with the task replaced, and newUpOrgID b moves a
        // under b.
        String[] f = org(name + "a2", "00000001");
        f[1] = "edit";
        f = WebClient.concat(f, new String[] { "orgID", a, "levelID", levelID, "levelSort", "1", "newUpOrgID", b, "newLevelSort", "1" });
        edit = c.post("/Org.do", f);
        assertTrue(edit, edit.indexOf("name=\"upOrgID\" value=\"" + b + "\"") > 0);
        assertTrue(c.get("/Org.do?task=view&step=init&orgID=" + a).indexOf("value=\"" + name + "a2\"") > 0);
        // its sub-organisation moved along, under its new level ID
        String moved = WebClient.find(c.get("/Org.do?task=edit&step=init&orgID=" + a), "name=\"levelID\" value=\"([^\"]*)\"");
        String sub = WebClient.find(c.get("/Org.do?task=edit&step=init&orgID=" + below), "name=\"levelID\" value=\"([^\"]*)\"");
        // As with functions, the sub-organisation's levelID must start with a's new one and be
        // longer.
        assertTrue(moved + " " + sub, !moved.equals(levelID) && sub.startsWith(moved) && sub.length() > moved.length());

        c.post("/Org.do", new String[] { "task", "delete", "step", "submit", "orgID", b, "rootOrgID", "00000001" });
        assertTrue(c.get("/Org.do?task=list&step=list").indexOf(name + "b") < 0);
    }

    @Test
    public void anOrganisationWithoutItsAdministratorIsNotEdited() throws Exception {
        String[] f = org("First branch", "00000001");
        f[1] = "edit";
        // An edit is posted for the seeded organisation 00000002, and the page must show the fixed
        // error message.
        String page = WebClient.login("admin", "admin").post("/Org.do", WebClient.concat(f, new String[] { "orgID", "00000002",
                "levelID", "001001", "newUpOrgID", "00000001", "newLevelSort", "1" }));
        assertTrue(page.indexOf("\u4fee\u6539\u673a\u6784\u4fe1\u606f\u51fa\u9519") > 0);
    }
}
