/*
 * Checks per-operator property values of a subsystem. A subsystem with the properties userNo and
 * desk is added through SystemsIT.addSystem. Values for operator 000001 are then posted to
 * /OperMap.do and read back from the form it returns. A second test checks that a request without
 * a step is refused.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class OperMapIT {

    @Test
    public void propertyValuesPerOperatorAreStoredAndCleared() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String sysID = SystemsIT.addSystem(c, "Map" + System.currentTimeMillis() % 100000, new String[] { "propID",
                "userNo", "propDesc", "User number", "propID", "desk", "propDesc", "Desk" });
        // The OperMap list must offer the new subsystem.
        assertTrue(c.get("/OperMap.do?task=list&step=list").indexOf("sysID=" + sysID) > 0);

        // the admin (000001) gets both values; an emptied value is dropped
        String page = c.post("/OperMap.do", new String[] { "task", "edit", "step", "submit", "sysID", sysID,
                "pageNO", "1", "searOperID", "000001", "props", "desk", "props", "userNo", "operID", "000001",
                "desk", "D7", "userNo", "U42" });
        // props names the properties to save, and each value is posted under its property id.
        assertTrue(page, page.indexOf("name=\"desk\" value=\"D7\"") > 0 && page.indexOf("name=\"userNo\" value=\"U42\"") > 0);
        // desk is posted empty and userNo changed, so desk's field comes back empty while userNo
        // shows U43.
        page = c.post("/OperMap.do", new String[] { "task", "edit", "step", "submit", "sysID", sysID, "pageNO", "1",
                "searOperID", "000001", "props", "desk", "props", "userNo", "operID", "000001", "desk", "",
                "userNo", "U43" });
        assertTrue(page.indexOf("name=\"desk\" value=\"\"") > 0 && page.indexOf("name=\"userNo\" value=\"U43\"") > 0);
    }

    @Test
    public void aMissingStepIsRefused() throws Exception {
        String page = WebClient.login("admin", "admin").get("/OperMap.do?task=list");
        assertTrue(page.indexOf("\u53c2\u6570\u4e22\u5931") > 0);
    }
}
