package test.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.privenex.WebClient;

/** D6: the dispatcher's /ExportExcel.wf turns the posted grid XML into export.xls. */
public class ExportExcelViewIT {

    private static String text(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell((short) col).getRichStringCellValue().getString();
    }

    @Test
    public void thePostedGridBecomesAWorkbookWithTheHeaderRowFirst() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        c.post("/ExportExcel.wf", new String[] { "data", "<content><head><cell>Currency</cell><cell>Remark</cell></head>"
                + "<dataset><row><cell>14</cell><cell>\u7f8e\u5143 &amp; more</cell></row><row><cell>38</cell><cell>EUR</cell>"
                + "</row></dataset></content>" });
        assertTrue(c.contentType, c.contentType.startsWith("application/octet-stream"));
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(c.body)).getSheetAt(0);
        assertEquals(2, sheet.getLastRowNum());
        assertEquals("Currency", text(sheet, 0, 0));
        assertEquals("Remark", text(sheet, 0, 1));
        assertEquals("14", text(sheet, 1, 0));
        assertEquals("\u7f8e\u5143 & more", text(sheet, 1, 1));
        assertEquals("EUR", text(sheet, 2, 1));
    }
}
