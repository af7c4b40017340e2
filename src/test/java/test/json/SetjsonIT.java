/*
 * Posts two edited rate rows to /setjson, then reads them back through /getjson and checks each
 * stored column in CCY order.
 */
package test.json;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.junit.Test;

import com.privenex.WebClient;

/** /setjson writes the posted grid rows into PUBFXRATE (chdc), with UNIT 1 and the date cut to 10 characters. */
public class SetjsonIT {

    @Test
    public void twoEditedRowsAreSavedAndReadBack() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The timestamp makes this run's remarks unique, so the LIKE query finds only the rows
        // saved here.
        String remark = "saved " + System.currentTimeMillis();
        // The first row sends a date with a time part and a remark ending in non-ASCII text. The
        // second row sends a plain date.
        String json = "[{\"CCY\":\"14\",\"PRICE\":6.9123,\"BASECCY\":\"01\",\"FXCODE\":\"01\",\"EFTDATE\":\"2031-03-04T00:00:00\","
                + "\"REMARK\":\"" + remark + " \u7f8e\u5143\"},{\"CCY\":\"38\",\"PRICE\":9.2345,\"BASECCY\":\"01\",\"FXCODE\":\"01\","
                + "\"EFTDATE\":\"2031-03-04\",\"REMARK\":\"" + remark + "\"}]";
        // the service URL-decodes the parameter (UTF-8) once more, as the grid sends it
        c.post("/setjson", new String[] { "json", URLEncoder.encode(json, "UTF-8") });

        // Sorting by CCY ascending fixes the row order that the expected "14,38" strings rely on.
        JSONObject data = JSONObject.fromObject(c.post("/getjson", new String[] { "sql",
                "select CCY, PRICE, UNIT, EFTDATE, REMARK from PUBFXRATE where REMARK like '" + remark + "%'", "datasource",
                "chdc.cfg.xml", "sort", "CCY", "dir", "ASC" }));
        assertEquals("14,38", GetjsonIT.column(data, "CCY"));
        assertEquals("6.9123,9.2345", GetjsonIT.column(data, "PRICE"));
        assertEquals("1,1", GetjsonIT.column(data, "UNIT"));
        // The first row's time part is gone after saving.
        assertEquals("2031-03-04,2031-03-04", GetjsonIT.column(data, "EFTDATE"));
        // The non-ASCII remark must come back unchanged after the extra URL encoding.
        assertEquals(remark + " \u7f8e\u5143," + remark, GetjsonIT.column(data, "REMARK"));
    }
}
