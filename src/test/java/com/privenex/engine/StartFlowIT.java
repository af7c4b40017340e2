package com.privenex.engine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** A flow starts from its menu item (CameFromMenu -> MenuProcess) on the page of its first step */
public class StartFlowIT {

    @Test
    public void theMenuStartsAFlowOnItsFirstStepPage() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String menu = c.get("/portal/sqlSearch.jsp?pid=00000027");
        assertTrue(menu, menu.indexOf("/menu.wf?_WF=1001&amp;_TY=_WFMENU") > 0);

        String page = c.get("/menu.wf?_WF=1001&_TY=_WFMENU");
        assertTrue(page, page.indexOf("<h3>Fill in the claim</h3>") > 0);
        assertTrue(page, page.indexOf("name=\"amount\"") > 0 && page.indexOf("value=\"Administrator\"") > 0);
        String is = WebClient.find(page, "name=\"_IS\" value=\"(\\d+)\"");
        // a second start is a new instance
        assertTrue(Integer.parseInt(Flows.start(c, "1001")) > Integer.parseInt(is));

        page = c.get("/menu.wf?_WF=9999&_TY=_WFMENU");
        assertTrue(page, page.indexOf("Workflow error") > 0 && page.indexOf("nosuchflow") > 0);
    }
}
