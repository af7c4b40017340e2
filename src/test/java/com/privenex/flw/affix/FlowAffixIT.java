package com.privenex.flw.affix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.engine.Flows;
import com.privenex.portal.Portal;

/**
 * The attachment of a running flow step (flow 1080 of upload.sql), reached from the wait task's
 * attachments link: added, downloaded, replaced and deleted at the step that files it, required by the
 * engine's submit, read at the next step.
 */
public class FlowAffixIT {

    private static final String[] FIELDS = { "_VS", "1080", "_ST", "2", "flow_affixid", "1", "doctitle", "Contract scan",
            "wdsx", "contractno", "savepath", "flowaffix" };

    private static String[] with(String is, String[] more) {
        return WebClient.concat(WebClient.concat(FIELDS, new String[] { "_IS", is }), more);
    }

    @Test
    public void attachDownloadReplaceAndDeleteTheFileOfAFlowStep() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String is = Flows.start(admin, "1080");
        String step = admin.text();
        String list = admin.get(WebClient.find(step, "href=\"(/Flw_waittask\\.do\\?task=fuJian[^\"]*)\""));
        String add = WebClient.find(list, "href=\"(/Afx_flowaffix\\.do\\?task=new&step=init[^\"]*)\"");
        assertTrue(add, add.indexOf("_IS=" + is + "&") > 0);

        // the step files a required attachment: no submit without it
        String page = Flows.submit(admin, is, "2", "1080", null, new String[] { "contractno", "C-" + is, "party", "ACME" });
        assertTrue(page, page.indexOf("没有查询到必须上载的附件。流程版本1080，附件编号1。") > 0);

        byte[] scan = ("scan of C-" + is + "\u0000\u00ff").getBytes("ISO-8859-1");
        admin.get(add);
        list = admin.upload("/Afx_flowaffix.do", with(is, new String[] { "task", "new", "step", "submit" }), "localFile",
                "contract.pdf", scan);
        String download = WebClient.find(list, "href=\"(/Afx_flowaffix\\.do\\?task=linLan[^\"]*)\">contract\\.pdf<");
        String row = Portal.query(admin, "SELECT FLOWID, NODEID FROM AFX_FLOWAFFIX WHERE INSTANCEID = " + is);
        assertTrue(row, row.indexOf("\"FLOWID\":1080,\"NODEID\":\"2\"") > 0);
        admin.get(download);
        assertArrayEquals(scan, admin.body);

        String affixid = download.substring(download.lastIndexOf('=') + 1);
        byte[] signed = ("signed C-" + is).getBytes("GBK");
        list = admin.upload("/Afx_flowaffix.do", with(is, new String[] { "task", "update", "step", "submit", "affixid",
                affixid }), "localFile", "signed.pdf", signed);
        assertTrue(list, list.indexOf(download + "\">signed.pdf<") > 0);
        admin.get(download);
        assertArrayEquals(signed, admin.body);

        list = admin.get("/Afx_flowaffix.do?task=delete&step=submit&affixid=" + affixid + "&_VS=1080&_ST=2&_IS=" + is);
        assertTrue(list.indexOf(download) < 0 && list.indexOf("task=new&step=init") > 0);
        assertTrue(admin.get("/Afx_flowaffix.do?task=delete&step=submit&affixid=&_VS=1080&_ST=2&_IS=" + is)
                .indexOf("附件编号不存在。") > 0);

        // attached again (a name without extension), the step goes on; the reviewer's step reads the file and can't change it
        admin.upload("/Afx_flowaffix.do", with(is, new String[] { "task", "new", "step", "submit" }), "localFile",
                "signed", signed);
        page = Flows.submit(admin, is, "2", "1080", null, new String[] { "contractno", "C-" + is, "party", "ACME" });
        assertEquals("此工作将转交到Check the filing环节来完成！", Flows.message(page));
        WebClient reviewer = WebClient.login("reviewer", "reviewer");
        step = Flows.open(reviewer, is, "3");
        list = reviewer.get(WebClient.find(step, "href=\"(/Flw_waittask\\.do\\?task=fuJian[^\"]*)\""));
        download = WebClient.find(list, "href=\"(/Afx_flowaffix\\.do\\?task=linLan[^\"]*)\">signed<");
        assertTrue(list, list.indexOf("value=\"update\"") < 0 && list.indexOf("task=delete") < 0);
        reviewer.get(download);
        assertArrayEquals(signed, reviewer.body);
    }
}
