/*
 * Integration test of voucher printing. It opens voucher V0002's page and posts edited form values
 * to /VoucherServlet with template 1001. It checks the returned script that opens the template and
 * fills its cells, then reloads the page to read the print count. Last, it asks template 1002 for
 * an XML list of the same values. The posted _where field limits the template's SQL to this
 * voucher.
 */
package com.privenex.export;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** Voucher print (/VoucherServlet, template 1001) from the voucher page with the user's values. */
public class VoucherIT {

    @Test
    public void printsTheFormValuesIntoTheTemplateAndCountsThePrint() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String page = c.get("/common.jsp?$page=export/voucher.vda&vouno=V0002&_CLEARDATA=true");
        // This is the payer as seeded; the post below sends East Harbour Ltd instead, and that is
        // what must appear in the script.
        assertTrue(page, page.indexOf("value=\"East Harbour\"") > 0);
        String[] form = { "vouno", "V0002", "payer", "East Harbour Ltd", "payee", "Kite Logistics", "amount", "820.00",
                "_where", "where VOUNO='V0002'" };
        String print = c.post("/VoucherServlet?vti=1001", form);
        assertTrue(print, print.indexOf("num =Dcellweb1.openfile  (getPath()+\"/export/voucher/transfer.cll\",\"\")") > 0);
        assertTrue(print, print.indexOf("if name=\"payer\" then  Dcellweb1.S col,row,sheet,\"East Harbour Ltd\"\n") > 0);
        // Only the start of the remark text is checked.
        assertTrue(print, print.indexOf("if name=\"remark\" then  Dcellweb1.S col,row,sheet,\"Voucher V0002 of ") > 0);
        // the template's SQL ran with the _where clause: the voucher counts one print, and grid lines are on
        assertTrue(print, print.indexOf("Dcellweb1.PrintPara 1,0,0,1") > 0);
        // Reloaded without _CLEARDATA. Whitespace is collapsed to single spaces before the match,
        // so line breaks in the cell markup do not matter.
        page = c.get("/common.jsp?$page=export/voucher.vda&vouno=V0002");
        assertTrue(page, page.replaceAll("\\s+", " ").indexOf("Printed</td> <td name=\"null\" colspan=\"1\" rowspan=\"1\" align=\"left\" style=\"\"> 1</td>") > 0);

        // With xml=1, template 1002 returns key/value rows, and payer must come directly before
        // amount.
        String xml = c.post("/VoucherServlet?vti=1002&xml=1", form);
        assertTrue(xml, xml.indexOf("<row key=\"payer\" value=\"East Harbour Ltd\"/><row key=\"amount\" value=\"820.00\"/>") > 0);
    }
}
