/*
 * Draws charts outside the web container. A bar chart drawn to a JPEG file in java.io.tmpdir must
 * start with the JPEG marker bytes and write an image map named after the file. LabelGenerator
 * labels must show either a value's share of its series total or its ratio to a chosen category. A
 * proxy HttpSession supplies only the attribute storage the drawing needs.
 */
package com.privenex.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.Test;

import com.privenex.chart.common.Constant;
import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.chart.view.DrawBar;
import com.privenex.chart.view.LabelGenerator;

/** Drawing without the web container: JPEG output (through the com.sun JPEG codec stand-in) and the bar item labels. */
public class ChartDrawTest {

    /** a session that only keeps attributes, as ServletUtilities needs for its temporary-file deleter */
    private static HttpSession session() {
        final Map attributes = new HashMap();
        // Only getAttribute and setAttribute do anything; every other session call returns null.
        return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] { HttpSession.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("getAttribute"))
                            return attributes.get(args[0]);
                        if (m.getName().equals("setAttribute"))
                            attributes.put(args[0], args[1]);
                        return null;
                    }
                });
    }

    @Test
    public void aBarChartIsWrittenAsJpeg() throws Exception {
        GraphDataSet data = new GraphDataSet();
        data.setGraphData(new String[][] { { "East", "2024-01", "1200" }, { "North", "2024-01", "800" } });
        GraphParam param = new GraphParam();
        param.imageType = Constant.IMAGE_TYPE_JPEG;
        param.isDataPer = true;
        StringWriter map = new StringWriter();
        // drawGraph returns the file name and writes the HTML image map to the PrintWriter.
        String name = new DrawBar(data, param, session(), new PrintWriter(map)).drawGraph();
        assertTrue(name, name.endsWith(".jpeg"));
        // The returned name is relative to java.io.tmpdir, and the file is removed once its header
        // is read.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        byte[] head = new byte[3];
        FileInputStream in = new FileInputStream(file);
        in.read(head);
        in.close();
        file.delete();
        // Every JPEG starts with FF D8 (start of image) and then FF, the start of the next marker.
        // The three bytes are packed into one int to compare them.
        assertEquals(0xFFD8FF, ((head[0] & 0xff) << 16) | ((head[1] & 0xff) << 8) | (head[2] & 0xff));
        assertTrue(map.toString(), map.toString().indexOf("<MAP NAME=\"" + name + "\">") >= 0);
    }

    @Test
    public void barLabelsShowTheShareOfTheSeriesOrOfTheGivenCategory() {
        DefaultCategoryDataset d = new DefaultCategoryDataset();
        d.setValue(50, "East", "Jan");
        d.setValue(150, "East", "Feb");
        d.setValue(0, "North", "Jan");
        // With no category given, the share is of the series total: 50 / (50 + 150) = 25%.
        assertEquals("50.0 (25%)", new LabelGenerator(null).generateLabel(d, 0, 0));
        // With category 0 given, the value is set against that category's value: 150 / 50 = 300%.
        assertEquals("150.0 (300%)", new LabelGenerator(new Integer(0)).generateLabel(d, 0, 1));
        // a series that adds up to nothing shows the value alone
        assertEquals("0.0", new LabelGenerator(null).generateLabel(d, 1, 0));
    }
}
