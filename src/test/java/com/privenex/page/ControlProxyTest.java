package com.privenex.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.jdom.Element;
import org.junit.Test;

import com.privenex.common.exp.SSException;
import com.privenex.page.view.html.HtmlModel;
import com.privenex.page.view.html.proxy.MLDProxy;
import com.privenex.page.view.html.proxy.NumberProxy;
import com.privenex.page.view.html.proxy.TreeProxy;
import com.privenex.pool.DataPool;

/** The rules of the .vda controls that do not need the database. */
public class ControlProxyTest {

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
        String html = new NumberProxy(input(new String[] { "name", "lvl", "initVal", "=lvl", "startvalue", "1",
                "endvalue", "10", "stepvalue", "3" }), pool, 0).getScript("");
        assertTrue(html, html.indexOf("<option value=\"1\">1</option>\n<option value=\"4\">4</option>\n"
                + "<option value=\"7\" selected>7</option>\n<option value=\"10\">10</option></select>") > 0);
        html = new NumberProxy(input(new String[] { "name", "n", "startvalue", "1", "endvalue", "9", "stepvalue", "3" }),
                pool, 2).getScript("");
        assertTrue(html, html.indexOf("name=\"n_2\"") > 0 && html.indexOf("value=\"7\">7</option></select>") > 0);
        try {
            new NumberProxy(input(new String[] { "name", "n", "startvalue", "5", "endvalue", "3", "stepvalue", "1" }),
                    pool, 0);
            fail();
        } catch (SSException e) {
            assertEquals("\u6570\u503c\u9009\u9879\u63a7\u4ef6\u4e2d'\u7ec8\u6b62\u503c'\u5fc5\u987b\u5927\u4e8e'\u8d77\u59cb\u503c'!",
                    e.getDetail());
        }
    }

    @Test
    public void dictionaryControlTakesIdAndLabelFromTheInitialValueExpression() throws Exception {
        DataPool pool = new DataPool();
        pool.put("cust.industryname[1]", "Trade");
        pool.put("cust.industry[1]", "I02");
        String html = new MLDProxy(input(new String[] { "name", "industry", "typeID", "industry(0)", "levelnum", "1",
                "beginvalue", "Industry(0)", "initVal", "=cust.industryname[1]+\"(\"+cust.industry[1]+\")\"" }), pool, 0)
                .getScript("");
        assertTrue(html, html.indexOf("<input type='hidden' name='industry' value='I02'>") > 0);
        assertTrue(html, html.indexOf("<input type='text' name='industryVal' value='Trade'") > 0);
    }

    @Test
    public void treeControlKeepsItsValueInAWellFormedHiddenField() throws Exception {
        String html = new TreeProxy(input(new String[] { "name", "orgid", "isint", "false", "desc", "Branch",
                "sql", "select ORGID,ORGID,UPORGID,ORGNAME FROM PORTAL_ORG" }), new DataPool(), 0).getScript("");
        assertTrue(html, html.indexOf("<input type='hidden' name='orgid' treeSql=\"select ORGID,ORGID,UPORGID,ORGNAME FROM PORTAL_ORG\"") > 0);
        assertTrue(html, html.indexOf("dispTreeIcon('orgid')") > 0);
    }

    @Test
    public void linksToVdaPagesGoThroughTheHostPage() throws Exception {
        HashMap values = new HashMap();
        values.put("id", "C001");
        HtmlModel model = new HtmlModel(values, "cn");
        assertEquals("/common.jsp?$page=vda/customer.vda&id=C001", model.pareHREF("\"vda/customer.vda?id=\"+id"));
        assertEquals("/common.jsp?$page=vda/custlist.vda", model.pareHREF("\"vda/custlist.vda\""));
        assertEquals("/Dept.do?task=list", model.pareHREF("\"/Dept.do?task=list\""));
    }
}
