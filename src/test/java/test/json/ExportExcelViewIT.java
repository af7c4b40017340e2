/*
 * Posts grid XML with a header and two rows to /ExportExcel.wf and reads the octet-stream body
 * back through Exports.sheetText, which joins cells with "|" and ends each row with a newline. The
 * escaped &amp; in the XML must come out as a plain & in the cell.
 */
package test.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.export.Exports;

/** The dispatcher's /ExportExcel.wf turns the posted grid XML into export.xls. */
public class ExportExcelViewIT {

    @Test
    public void thePostedGridBecomesAWorkbookWithTheHeaderRowFirst() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        c.post("/ExportExcel.wf", new String[] { "data", "<content><head><cell>Currency</cell><cell>Remark</cell></head>"
                + "<dataset><row><cell>14</cell><cell>\u7f8e\u5143 &amp; more</cell></row><row><cell>38</cell><cell>EUR</cell>"
                + "</row></dataset></content>" });
        assertTrue(c.contentType, c.contentType.startsWith("application/octet-stream"));
        assertEquals("Currency|Remark\n14|\u7f8e\u5143 & more\n38|EUR\n", Exports.sheetText(c.body));
    }
}
