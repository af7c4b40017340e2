/*
 * Integration test of transaction matching. It starts eleven voucher flows, all submitted with the
 * same accounts, amount, date and numbers and with a contract number made for this run. The
 * reviewer then posts the same data keyed in again to /TransMatch.do. The test checks the total,
 * paging by the start offset, and that one field keyed differently finds nothing.
 */
package com.privenex.ficos;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.engine.Flows;

/** The review tasks whose voucher data match the data keyed in again, 10 rows a page */
public class TransMatchIT {

    @Test
    public void elevenMatchingVouchersComeInTwoPages() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        // The contract number comes from the clock, so vouchers from earlier runs stay out of the
        // count.
        String contract = "M" + System.currentTimeMillis();
        for (int i = 0; i < 11; i++) {
            String is = Flows.start(admin, "1003");
            Flows.submit(admin, is, "2", "1003", null, new String[] { "vouno", "Q1", "acctno", "7001", "acctname", "Beta",
                    "oppacctno", "7002", "tranamt", "99.5", "valuedate", "2024-07-01", "contractno", contract });
        }
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        assertTrue(reviewer.get("/TransMatch.do?task=match&step=init").indexOf("TransMatch.do") > 0);
        String[] keyed = { "task", "match", "step", "list", "start", "0", "payAccountNo", "7001", "receiveAccountNo", "7002",
                "amount", "99.50", "valueDate", "2024-07-01", "billNo", "Q1", "formNo", "Q1", "contractNo", contract };
        String json = reviewer.post("/TransMatch.do", keyed);
        assertTrue(json, json.startsWith("{'totalProperty':11,'root':[{"));
        // Splitting on the contract field gives one more piece than it has matches. So 11 pieces
        // mean 10 rows on this page, and 2 pieces below mean the eleventh row alone on the second
        // page.
        assertTrue(json, json.split("\"CONTRACTNO\":\"" + contract + "\"").length == 11);
        // keyed[5] is the start value; 10 asks for the second page.
        keyed[5] = "10";
        json = reviewer.post("/TransMatch.do", keyed);
        assertTrue(json, json.split("\"CONTRACTNO\":\"" + contract + "\"").length == 2);
        // one field keyed differently matches nothing
        keyed[5] = "0";
        // keyed[11] is the amount. Here it is 99.51, where the vouchers hold 99.5.
        keyed[11] = "99.51";
        assertTrue(reviewer.post("/TransMatch.do", keyed).startsWith("{'totalProperty':0,"));
    }
}
