package com.privenex.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.privenex.WebClient;

/** Every chart type of the graph control (export/charts.vda) drawn from the seeded data and served by /servlet/DisplayChart. */
public class ChartIT {

    @Test
    public void everyChartOfThePageIsAPngImage() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String page = c.get("/common.jsp?$page=export/charts.vda&_CLEARDATA=true");
        assertTrue(page, page.indexOf("\u65e0\u6570\u636e") < 0);
        Matcher img = Pattern.compile("<img src=(servlet/DisplayChart\\?filename=(\\S+)) width=420 height=260 border=0 usemap=#\\2>")
                .matcher(page);
        int charts = 0;
        while (img.find()) {
            c.get("/" + img.group(1));
            assertEquals(img.group(2), "image/png", c.contentType);
            assertTrue(c.body.length > 2000 && c.body[1] == 'P' && c.body[2] == 'N' && c.body[3] == 'G');
            charts++;
        }
        assertEquals(18, charts);
        // each image comes with the map of its items
        assertEquals(18, page.split("<MAP NAME=\"jfreechart-").length - 1);
        // both two-axis time charts name each item's own month
        assertEquals(page, 2, page.split(Pattern.quote("title=\"AMOUNT: (2024-03-01 00:00:00, 2,950)\""), -1).length - 1);
    }
}
