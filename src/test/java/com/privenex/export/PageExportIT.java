/*
 * Integration tests that export the seeded sales page to Excel, PDF and Word, and an ad hoc SQL
 * query to Excel. Each page export first calls openSalesPage, which logs in, checks the page's
 * menu entry and loads the page. It then requests the export servlet with PAGE on the same client.
 * The Exports helpers turn the body into text, which is matched against seeded rows.
 */
package com.privenex.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** The sales page (export/sales.vda, seeded batch SEED) exported by its Excel, PDF and Word buttons, and a query to Excel. */
public class PageExportIT {

    /**
     * batch=SEED rides inside the filename value, so appending PAGE after filename= puts both the
     * vda path and the batch into one query string.
     */
    private static final String PAGE = "export/sales.vda&batch=SEED";

    /** opens the sales page from its item in the menu folder "Reports" */
    private WebClient openSalesPage() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String menu = c.get("/portal/sqlSearch.jsp?pid=00000450");
        // The menu XML holds the link with &amp; escapes, so the escaped form is searched for, and
        // the request below unescapes it before fetching.
        String url = "/common.jsp?$page=export/sales.vda&amp;batch=SEED&amp;_CLEARDATA=true";
        assertTrue(menu, menu.indexOf("<TreeNode Code=\"" + url + "\" id=\"00000451\"") > 0);
        String page = c.get(url.replaceAll("&amp;", "&"));
        // The loaded page must hold its PDF button's navigate call for the same file and batch.
        assertTrue(page, page.indexOf("window.navigate('pdf?filename=export/sales.vda&batch=SEED&") > 0);
        return c;
    }

    @Test
    public void salesPageToExcel() throws Exception {
        WebClient c = openSalesPage();
        c.get("/excel?filename=" + PAGE + "&currentpageno=1&");
        assertTrue(c.contentType, c.contentType.startsWith("application/x-msdownload"));
        String[] rows = Exports.sheetText(c.body).split("\n");
        // 13 rows are one header and twelve data rows. They run from January East to April South,
        // ascending by month, unlike the newest-first grid print.
        assertEquals(13, rows.length);
        // In this export Amount comes before Orders, and the amount keeps a thousands separator
        // with two decimals.
        assertEquals("Month|Region|Amount|Orders", rows[0]);
        assertEquals("2024-01|East|1,200.00|12", rows[1]);
        assertEquals("2024-04|South|600.00|7", rows[12]);
    }

    @Test
    public void queryToExcel() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        c.post("/excel", new String[] { "sql",
                "select REGION, sum(AMOUNT) TOTAL from RPT_SALES where BATCH='SEED' group by REGION order by REGION" });
        // Cells are joined by | and every row ends with a newline, the last one included. The
        // summed totals come back as plain 5400.00, with no thousands separator.
        assertEquals("REGION|TOTAL\nEast|5400.00\nNorth|3800.00\nSouth|2650.00\n", Exports.sheetText(c.body));
    }

    @Test
    public void salesPageToPdf() throws Exception {
        WebClient c = openSalesPage();
        c.get("/pdf?filename=" + PAGE + "&isrotate=false&pagesize=A4");
        assertEquals("application/pdf", c.contentType);
        String text = Exports.pdfText(c.body);
        assertTrue(text, text.indexOf("\u6708\u5ea6\u9500\u552e Monthly sales") >= 0);
        assertTrue(text, text.indexOf("Month Region Amount Orders") > 0);
        // Unlike the page's Excel export, the PDF shows the amount as 1100.00, with no thousands
        // separator.
        assertTrue(text, text.indexOf("2024-03 North 1100.00 10") > 0);
    }

    @Test
    public void salesPageToWord() throws Exception {
        WebClient c = openSalesPage();
        c.get("/word?filename=" + PAGE + "&isrotate=false&pagesize=A4");
        assertEquals("application/msword", c.contentType);
        String rtf = Exports.rtfText(c.body);
        assertTrue(rtf, rtf.startsWith("{\\rtf1"));
        assertTrue(rtf, rtf.indexOf("\u6708\u5ea6\u9500\u552e Monthly sales") > 0);
        // Each table cell ends with \cell, and the amount cell has a leading space before 1800.00.
        assertTrue(rtf, rtf.indexOf("2024-04\\cell") > 0 && rtf.indexOf(" 1800.00\\cell") > 0);
    }
}
