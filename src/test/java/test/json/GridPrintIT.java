package test.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import bios.report.web.print.model.Cell;

import com.privenex.WebClient;
import com.vanda.print.WebPrintData;

/** /grid_print sends all rows of the grid's last query as a serialized WebPrintData for the print client. */
public class GridPrintIT {

    private static Object field(Cell cell, String name) throws Exception {
        Field f = Cell.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(cell);
    }

    @Test
    public void thePrintDataHoldTheHeaderTheFilteredRowsTheirHeightsAndWidths() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // a list filter of the grid: the comma list in one value, URL-encoded
        c.post("/grid_print", new String[] { "lastOptions", "[{\"sql\":\"" + GetjsonIT.SEEDED + "\",\"datasource\":"
                + "\"chdc.cfg.xml\",\"sort\":\"PRICE\",\"dir\":\"DESC\",\"filter[0][field]\":\"CCY\",\"filter[0][data][type]\":"
                + "\"list\",\"filter[0][data][value]\":\"12%2C29\"}]", "col_headers", "Currency,Price,Remark", "col_widths",
                "60,90,40", "col_dataindex", "CCY,PRICE,REMARK", "col_aligns", "left,right,left", "col_renderers",
                "none,usmoney,none" });
        WebPrintData data = (WebPrintData) new ObjectInputStream(new ByteArrayInputStream(c.body)).readObject();
        List list = data.getDataList();
        assertEquals(list, data.getDataMap().get("#printAll#"));

        Cell[][] cells = (Cell[][]) list.get(0);
        String[] price = new String[cells.length];
        for (int i = 0; i < cells.length; i++)
            price[i] = (String) field(cells[i][1], "text");
        assertArrayEquals(new String[] { "Price", "10.02", "9.92", "4.88", "4.81" }, price);
        assertEquals("Currency", field(cells[0][0], "text"));
        assertEquals(Integer.valueOf(4), field(cells[1][1], "hAlign"));
        // 40 pixels hold 6 characters: "GBP middle rate" is cut into three lines, and its row is 60 high
        assertEquals("GBP mi\nddle r\nate", field(cells[1][2], "text"));
        assertArrayEquals(new int[] { 20, 60, 60, 60, 60 }, (int[]) list.get(1));
        assertArrayEquals(new int[] { 60, 90, 40 }, (int[]) list.get(2));
    }
}
