package com.privenex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The started application answers and its start-up read the database: the multi-level dictionary
 * that CacheInitPlugIn cached from the seeded rows names the region of a customer's area code (the
 * flow cache it loads is what engine.StartFlowIT starts flows from).
 */
public class StartupIT {

    @Test
    public void theApplicationAnswersWithTheCachesLoadedAtStart() throws Exception {
        WebClient c = new WebClient();
        assertTrue(c.get("/").indexOf("name=\"loginID\"") > 0);

        c = WebClient.login("admin", "admin");
        String page = c.get("/common.jsp?$page=vda/customer.vda&custid=C001&_CLEARDATA=true");
        assertTrue(page, page.matches("(?s).*Region</td>.*?>\\s*Beijing</td>.*"));
    }
}
