package com.privenex.ficos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.engine.Flows;

/**
 * A daily voucher entered through the voucher flow is listed with its state; withdrawn by the teller
 * it is back on his entry page, reviewed it moves on, and its review can be cancelled.
 */
public class DayvoumngIT {

    private static String row(String list, String vouno) {
        int at = list.indexOf("<td>" + vouno + "</td>");
        assertTrue(list, at > 0);
        return list.substring(at, list.indexOf("</tr>", at));
    }

    @Test
    public void aVoucherIsWithdrawnReviewedAndItsReviewCancelled() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1003");
        String vouno = "V" + is;
        String[] voucher = { "vouno", vouno, "acctno", "6222001", "acctname", "O'Neil", "oppacctno", "6222999", "tranamt", "1500.25",
                "valuedate", "2024-05-06", "contractno", "K" + is };
        assertEquals("此工作将转交到Review the voucher环节来完成！", Flows.message(Flows.submit(admin, is, "2", "1003", null, voucher)));
        String list = admin.get("/ficos/dayvoumng/DayvoumngList.jsp");
        assertTrue(row(list, vouno), row(list, vouno).indexOf("<td>under review</td>") > 0);

        // withdraw: the voucher's page opens again (ModalDialog) and the reviewer's task is gone
        String page = admin.post("/Dayvoumng.do", new String[] { "task", "update", "_IS", is, "_VS", "1003", "VOU_STEP", "3" });
        assertTrue(page, page.indexOf("<h3>Enter the voucher</h3>") > 0 && page.indexOf("value=\"" + vouno + "\"") > 0);
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        assertNull(Flows.taskLink(reviewer, is, "3"));
        // sent again from the voucher screen (task=submit goes on to the engine)
        page = admin.post("/Dayvoumng.do", WebClient.concat(new String[] { "task", "submit", "_IS", is, "_ST", "2", "_VS",
                "1003", "WFS", "<workFlowPack><page><v>" + is + "</v></page></workFlowPack>" }, voucher));
        assertEquals("此工作将转交到Review the voucher环节来完成！", Flows.message(page));

        String link = Flows.taskLink(reviewer, is, "3");
        reviewer.get(link);
        page = Flows.submit(reviewer, is, "3", "1003", Flows.taskNo(link), new String[] { "reviewmemo", "checked " + is });
        assertEquals("此工作将转交到Cashier环节来完成！", Flows.message(page));
        list = admin.get("/ficos/dayvoumng/DayvoumngList.jsp");
        assertTrue(row(list, vouno), row(list, vouno).indexOf("<td>reviewed</td>") > 0);

        // cancel the review: the reviewer has the voucher's review again, the cashier's task is gone
        page = reviewer.post("/Dayvoumng.do", new String[] { "task", "xfh", "_IS", is, "_VS", "1003", "VOU_STEP", "3",
                "VOU_OVER_FH_STEP", "2" });
        assertEquals("流程" + is + "销复核成功", Flows.message(page));
        assertNotNull(Flows.taskLink(reviewer, is, "3"));
        assertNull(Flows.taskLink(admin, is, "4"));

        page = admin.post("/Dayvoumng.do", new String[] { "task", "delete", "_IS", is });
        assertTrue(page, page.indexOf("Voucher instance " + is + " deleted.") > 0);
        assertTrue(admin.get("/ficos/dayvoumng/DayvoumngList.jsp").indexOf("<td>" + vouno + "</td>") < 0);
    }
}
