package com.privenex.page;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** The rows of a page of a list drawn by TableList or vote_waittask (/includes/jsp/tableList.jsp, paging of tablelist.js). */
public class TableListIT {

    @Test
    public void pageOfTheConfiguredListAndOfTheVoteTasks() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        c.get("/vda/tags.jsp");
        String xml = c.get("/includes/jsp/tableList.jsp?name=pagecust&pageNO=3");
        assertTrue(xml, xml.indexOf("<Root retCode=\"0\" PageCount=\"3\" Counter=\"12\">") > 0);
        assertTrue(xml, xml.indexOf("<row CUSTID=\"C012\" CUSTNAME=\"Lake City Office\" CUSTTYPE=\"3\" BALANCE=\"250000.00\" />") > 0);
        assertTrue(xml.indexOf("C010") < 0);
        // filtered by the search key CUSTNAME: 8 names hold an "e"; a quote finds nothing
        xml = c.get("/includes/jsp/tableList.jsp?name=pagecust&pageNO=2&CUSTNAME=e");
        assertTrue(xml, xml.indexOf("PageCount=\"2\" Counter=\"8\"><colName><CUSTID />") > 0);
        assertTrue(xml.indexOf("C010") > 0 && xml.indexOf("C005") < 0);
        xml = c.get("/includes/jsp/tableList.jsp?name=pagecust&pageNO=1&CUSTNAME=O%27Hara");
        assertTrue(xml, xml.indexOf("<Root retCode=\"0\" PageCount=\"0\" Counter=\"0\" />") > 0);
        c.get("/portal/vote/vote_waittask.jsp");
        assertTrue(c.get("/includes/jsp/tableList.jsp?name=voted&pageNO=1").indexOf("<Root retCode=\"0\"") > 0);
    }
}
