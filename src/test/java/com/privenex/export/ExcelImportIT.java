/*
 * Imports sales rows from .xls uploads into RPT_SALES through /ExcelToDB and reads them back
 * through /excel queries and an export. A failed file is written to EXCEL_LOG and leaves the
 * stored rows unchanged. A sheet with the wrong column count is refused. Each test first opens the
 * sales page for its batch and then uploads with the same batch parameter, so rows are kept per
 * batch.
 */
package com.privenex.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** Excel type 1 (EXCEL_MAIN/EXCEL_INFO/EXCEL_SQL) into RPT_SALES through /ExcelToDB, from the sales page. */
public class ExcelImportIT {

    private static final String IMPORT = "/ExcelToDB?et=1&starting_excel_line=1";

    /**
     * The header row sits at sheet row 0; with starting_excel_line=1 it is never stored, as the
     * query results show.
     */
    private static final String[] HEAD = { "Region", "Month", "Amount", "Orders" };

    private WebClient openSalesPage(String batch) throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        c.get("/common.jsp?$page=export/sales.vda&batch=" + batch + "&_CLEARDATA=true");
        return c;
    }

    @Test
    public void importsTheRowsOfABatchAndExportsThem() throws Exception {
        // A batch name from the clock keeps runs apart in the shared table.
        String batch = "IT" + System.currentTimeMillis() % 1000000;
        WebClient c = openSalesPage(batch);
        byte[] file = Exports.xls(new String[][] { HEAD, { "West", "2024-05", "321.456", "3" },
                { "\u534e\u4e1c", "2024-05", "1000", "7" } });
        String answer = c.upload(IMPORT, new String[] { "batch", batch }, "file", "sales.xls", file);
        assertTrue(answer, answer.indexOf("\u6210\u529f\u5bfc\u5165\u5230\u6570\u636e\u5e93") >= 0);
        // importing again replaces the batch (EXCEL_SQL type 1 deletes it first)
        c.upload(IMPORT, new String[] { "batch", batch }, "file", "sales.xls", file);

        // Ordered by AMOUNT, so West (321.46) comes before 1000.00. Only two rows show, because
        // the second upload replaced the first.
        c.post("/excel", new String[] { "sql", "select REGION, SALEMONTH, AMOUNT, ORDERS, OPERID from RPT_SALES where BATCH='"
                + batch + "' order by AMOUNT" });
        // Amounts come back rounded to two decimals (321.456 becomes 321.46), and OPERID is the
        // logged-in admin's 000001.
        assertEquals("REGION|SALEMONTH|AMOUNT|ORDERS|OPERID\nWest|2024-05|321.46|3|000001\n\u534e\u4e1c|2024-05|1000.00|7|000001\n",
                Exports.sheetText(c.body));

        c.get("/ExcelToDB?export=1&et=2");
        String all = Exports.sheetText(c.body);
        // The export begins with the sheet's own column titles and holds the imported row.
        assertTrue(all, all.startsWith("Region|Month|Amount|Orders\n") && all.indexOf("\nWest|2024-05|321.46|3\n") > 0);
    }

    @Test
    public void aFileWithAnEmptyRequiredCellIsLoggedAndLeavesTheBatchAsItWas() throws Exception {
        String batch = "BAD" + System.currentTimeMillis() % 1000000;
        WebClient c = openSalesPage(batch);
        c.upload(IMPORT, new String[] { "batch", batch }, "file", "good.xls",
                Exports.xls(new String[][] { HEAD, { "North", "2024-06", "55", "1" } }));
        // The null Region leaves an empty cell in the third sheet row.
        String answer = c.upload(IMPORT, new String[] { "batch", batch }, "file", "bad.xls",
                Exports.xls(new String[][] { HEAD, { "West", "2024-06", "10", "1" }, { null, "2024-06", "20", "2" } }));
        assertTrue(answer, answer.indexOf("\u4e0a\u4f20\u7684Excel\u6587\u4ef6\u6ca1\u6709\u901a\u8fc7\u9a8c\u8bc1") > 0);

        // Only the earlier North row remains; the valid West row in the bad file was not stored
        // either.
        c.post("/excel", new String[] { "sql", "select REGION, AMOUNT from RPT_SALES where BATCH='" + batch + "'" });
        assertEquals("REGION|AMOUNT\nNorth|55.00\n", Exports.sheetText(c.body));
        // EXCELROW counts from 1, so the empty cell's row 2 is logged as 3.
        c.post("/excel", new String[] { "sql", "select EXCELROW, ERRORINFO from EXCEL_LOG where EXCELID=1 and EXCELROW=3" });
        // A match at index 0 is ruled out because the header line comes first.
        assertTrue(Exports.sheetText(c.body).indexOf(
                "3|\u4e0d\u80fd\u4e3a\u7a7a\u7684\u5b57\u6bb5\u5f15\u7528\u7684\u5355\u5143\u683c\u4e3a\u7a7a\u3002\u5217\u6570\u662f1") > 0);
    }

    @Test
    public void aSheetWithTooFewColumnsIsRefused() throws Exception {
        WebClient c = openSalesPage("SHORT");
        String answer = c.upload(IMPORT, new String[] { "batch", "SHORT" }, "file", "short.xls",
                Exports.xls(new String[][] { { "Region", "Month", "Amount" }, { "West", "2024-07", "5" } }));
        // The refusal text names both counts: 3 columns in the sheet against the 4 the database
        // knows.
        assertTrue(answer, answer.indexOf("Excel\u4e3a3\u5217,\u6570\u636e\u5e93\u5df2\u77e5\u5217\u6570\u4e3a4") > 0);
    }
}
