/*
 * Renders controls without a database. NumberProxy turns start, end and step attributes into a
 * select, choosing the option named by an "=field" initial value from the DataPool and refusing an
 * end below the start. HtmlModel.pareHREF rewrites link expressions to .vda pages into the
 * host-page form.
 */
package com.privenex.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.jdom.Element;
import org.junit.Test;

import com.privenex.common.exp.SSException;
import com.privenex.page.view.html.HtmlModel;
import com.privenex.page.view.html.proxy.NumberProxy;
import com.privenex.pool.DataPool;

/** The rules of the .vda controls that do not need the database. */
public class ControlProxyTest {

    /**
     * Attributes are given as name/value pairs, so the array must have an even length.
     */
    private static Element input(String[] attrs) {
        Element e = new Element("input");
        for (int i = 0; i < attrs.length; i += 2)
            e.setAttribute(attrs[i], attrs[i + 1]);
        return e;
    }

    @Test
    public void numberListRunsFromStartToEndByStepAndRefusesAnEndBelowTheStart() throws Exception {
        DataPool pool = new DataPool();
        pool.put("lvl", "7");
        // Start 1, end 10 and step 3 give 1, 4, 7 and 10; initVal "=lvl" reads 7 from the pool, so
        // the option 7 is selected.
        String html = new NumberProxy(input(new String[] { "name", "lvl", "initVal", "=lvl", "startvalue", "1",
                "endvalue", "10", "stepvalue", "3" }), pool, 0).getScript("");
        assertTrue(html, html.indexOf("<option value=\"1\">1</option>\n<option value=\"4\">4</option>\n"
                + "<option value=\"7\" selected>7</option>\n<option value=\"10\">10</option></select>") > 0);
        // The third argument 2 suffixes the name to n_2; with end 9 and step 3 the list stops at
        // 7, the last value not past the end.
        html = new NumberProxy(input(new String[] { "name", "n", "startvalue", "1", "endvalue", "9", "stepvalue", "3" }),
                pool, 2).getScript("");
        assertTrue(html, html.indexOf("name=\"n_2\"") > 0 && html.indexOf("value=\"7\">7</option></select>") > 0);
        try {
            // The check runs in the constructor, so the exception comes before any rendering.
            new NumberProxy(input(new String[] { "name", "n", "startvalue", "5", "endvalue", "3", "stepvalue", "1" }),
                    pool, 0);
            fail();
        } catch (SSException e) {
            assertEquals("\u6570\u503c\u9009\u9879\u63a7\u4ef6\u4e2d'\u7ec8\u6b62\u503c'\u5fc5\u987b\u5927\u4e8e'\u8d77\u59cb\u503c'!",
                    e.getDetail());
        }
    }

    @Test
    public void linksToVdaPagesGoThroughTheHostPage() throws Exception {
        HashMap values = new HashMap();
        values.put("id", "C001");
        HtmlModel model = new HtmlModel(values, "cn");
        // A .vda target is routed through /common.jsp?$page=, its query joined with & and id
        // filled from the values map; a .do path passes through unchanged.
        assertEquals("/common.jsp?$page=vda/customer.vda&id=C001", model.pareHREF("\"vda/customer.vda?id=\"+id"));
        assertEquals("/common.jsp?$page=vda/custlist.vda", model.pareHREF("\"vda/custlist.vda\""));
        assertEquals("/Dept.do?task=list", model.pareHREF("\"/Dept.do?task=list\""));
    }
}
