/*
 * Integration tests for grid printing through /DthPrint. Each test posts a load request with the
 * grid's query options and column layout, then asks for the print task on the same WebClient and
 * reads the text out of the returned PDF. The two calls must run in this order on one client,
 * because the print request carries no query of its own. The second test adds a list filter to the
 * options.
 */
package com.privenex.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.Test;

import com.privenex.WebClient;

/** Grid print to PDF (/DthPrint): task=load keeps the grid's query, task=print lays it out by DTHCONFIG of export/sales.vda. */
public class GridPrintIT {

    /**
     * Applies UTF-8 URL encoding to the value once, so the quotes, commas and spaces in the JSON
     * options and the header list go out as escapes.
     */
    private static String twice(String v) throws Exception {
        return URLEncoder.encode(v, "UTF-8");
    }

    /** loads the seeded sales query with the grid's options added, prints it and returns the PDF's text */
    private static String print(WebClient c, String moreOptions) throws Exception {
        // moreOptions is spliced in just before the closing brace of the one option object, so it
        // must be empty or start with a comma, as the filter test's argument does.
        String options = "[{\"sql\":\"select SALEMONTH, REGION, ORDERS, AMOUNT from RPT_SALES where BATCH='SEED'\","
                + "\"datasource\":\"workflow.cfg.xml\",\"sort\":\"SALEMONTH,REGION\",\"dir\":\"DESC,ASC\"" + moreOptions + "}]";
        // The four col_ lists match by position: ORDERS, the third column, gets width 20, right
        // alignment and no renderer, and AMOUNT gets the usmoney renderer.
        c.post("/DthPrint", new String[] { "task", "load", "vdaUri", "export/sales.vda", "lastOptions", twice(options),
                "col_headers", twice("Month,Region,Orders,Amount"), "col_widths", "20,30,20,30",
                "col_dataindex", "SALEMONTH,REGION,ORDERS,AMOUNT", "col_aligns", "center,left,right,right",
                "col_renderers", "none,none,none,usmoney" });
        assertEquals(200, c.status);

        // Sent on the same client, so it prints the query that the load request above kept.
        c.get("/DthPrint?task=print");
        assertEquals("application/pdf", c.contentType);
        return Exports.pdfText(c.body);
    }

    @Test
    public void printsTheLoadedQueryTenRowsAPage() throws Exception {
        String text = print(WebClient.login("admin", "admin"), "");
        assertTrue(text, text.indexOf("\u6708\u5ea6\u9500\u552e Monthly sales") >= 0);
        assertTrue(text, text.indexOf("\u6708\u4efd Month \u5730\u533a Region \u7b14\u6570 Orders \u91d1\u989d Amount") > 0);
        // sorted newest month first; money as #,###,##0.00; pages of 10 rows
        int april = text.indexOf("2024-04 East 17 1,800.00"), january = text.indexOf("2024-01 East 12 1,200.00");
        // Both rows are East, so only the DESC direction on SALEMONTH decides their order; the ASC
        // direction on REGION orders rows only within a month.
        assertTrue(text, april > 0 && january > april);
        assertTrue(text, text.indexOf("\u7b2c 1/2 \u9875") > 0 && text.indexOf("\u7b2c 2/2 \u9875") > 0);
    }

    @Test
    public void aListFilterPrintsOnlyTheRowsOfItsValues() throws Exception {
        // A list-type filter on REGION with the one value East must leave no North row in the PDF.
        String text = print(WebClient.login("admin", "admin"),
                ",\"filter[0][field]\":\"REGION\",\"filter[0][data][type]\":\"list\",\"filter[0][data][value]\":[\"East\"]");
        assertTrue(text, text.indexOf("2024-04 East 17 1,800.00") > 0 && text.indexOf("North") < 0);
    }
}
