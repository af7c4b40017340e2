/*
 * Drives the sample .vda pages through /common.jsp as admin against the seeded customers. Each
 * test renders a page as HTML, or through its generated JSP with $view=jsp, and checks fragments
 * of the markup with has. Some tests post back to the page or use the iframe lookup, the
 * tree-position servlet, the tag page or the tree search within the same session.
 */
package com.privenex.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** The sample .vda pages (src/main/webapp/vda) on the seeded customers, as HTML and as generated JSPs. */
public class VdaPagesIT {

    /**
     * Fails on the first missing fragment and prints it along with the whole page.
     */
    private static void has(String page, String[] parts) {
        for (int i = 0; i < parts.length; i++)
            assertTrue(parts[i] + " in " + page, page.indexOf(parts[i]) >= 0);
    }

    @Test
    public void customerPageShowsEveryControlFilledAndPostsBack() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String menu = c.get("/portal/sqlSearch.jsp?pid=00000400");
        // The menu answer is XML, so the link's ampersands appear escaped as &amp;.
        assertTrue(menu, menu.indexOf("Code=\"/common.jsp?$page=vda/customer.vda&amp;custid=C001&amp;_CLEARDATA=true\"") > 0);
        // Customer C003 fills every control from its row: required name, type 2 selected,
        // checkboxes S1 and S2 checked but S3 not, date, area, dictionary, tree and number fields.
        String page = c.get("/common.jsp?$page=vda/customer.vda&custid=C003&_CLEARDATA=true");
        has(page, new String[] { "<script language=javascript src='/includes/js/validation.js'>",
                "name=\"custname\" type=\"text\" maxlength=\"60\" size=\"30\" _desc=\"Name\" _required=\"true\"",
                "value=\"Central Works\"><font color=red>*</font>", "<option value=\"2\" selected>Company</option>",
                "name=\"sex\" value=\"1\"  checked", "value=\"S1\" checked", "value=\"S2\" checked", "value=\"S3\" style",
                "new DateSelect('opendate', false, '2024-03-21',false)", "_AreaSelect( \"areacode\", \"440305\" )",
                "<input type='hidden' name='industry' value='I01'> <input type='text' name='industryVal' value='Manufacturing'",
                "value='First branch' readOnly><input type='hidden' name='orgid' treeSql=\"select ORGID,ORGID,UPORGID,ORGNAME FROM PORTAL_ORG\"",
                "<script>dispTreeIcon('orgid')</script>",
                "<option value=\"4\" selected>4</option>", "value=\"230,400.00\"", ">Factory loan</textarea>",
                "<img name=\"logo\" src=\"vda/logo.gif\"", "onclick=\"window.navigate('excel?filename=vda/customer.vda&currentpageno=1&custid=C003&')\"",
                "<a href=\"/common.jsp?$page=vda/custlist.vda&currentpageno=1\">Back to the list</a>" });

        // the form posts back: the posted fields are in the page's data pool
        page = c.post("/common.jsp?$page=vda/customer.vda", new String[] { "custid", "C003", "payee", "C005", "payeename",
                "East Harbour" });
        // Posted fields win over the stored row, so the payee C005 and its name show in the page.
        has(page, new String[] { "name=\"payee\" type=\"text\"  onblur=\"iframesubmit(1)\" size=\"10\" _delNum=\"\" style=\"\"  value=\"C005\"",
                "value=\"East Harbour\"" });
        // a required field sent empty (the form's field pack WFS): the page is refused with the field's name
        page = c.post("/common.jsp?$page=vda/customer.vda", new String[] { "WFS",
                "<workFlowPack><mainform><custid>C003</custid><custname bt=\"1\" ms=\"Name\"></custname></mainform></workFlowPack>" });
        // The WFS pack marks custname required (bt="1") with label Name; sent empty, the whole
        // response is the refusal message led by that label.
        assertEquals("Name\u4e0d\u80fd\u4e3a\u7a7a\uff01", page.trim());
    }

    @Test
    public void listLoopsOverThePagesAndSearches() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // Twelve customers at ten per page: the first page reaches C010 and leaves out C011.
        String page = c.get("/common.jsp?$page=vda/custlist.vda&currentpageno=1&_CLEARDATA=true");
        has(page, new String[] { "<font class='pageFont'>12</font> \u6761\u8bb0\u5f55 \u7b2c <font class='pageFont'>1</font>",
                "<a href=\"/common.jsp?$page=vda/customer.vda&custid=C010\">C010</a>", "Jin Mei", ">\n15,000.50</td>" });
        assertTrue(page.indexOf("C011") < 0);
        // 34 is the length of "src=servlet/DisplayChart?filename=", and the chart's file name ends
        // at the next space.
        String chart = page.substring(page.indexOf("src=servlet/DisplayChart?filename=") + 34);
        c.get("/servlet/DisplayChart?filename=" + chart.substring(0, chart.indexOf(' ')));
        assertEquals("image/png", c.contentType);

        // An empty qname applies no filter, so page 2 holds the remaining C011 and C012.
        page = c.post("/common.jsp?$page=vda/custlist.vda&currentpageno=2", new String[] { "qname", "" });
        has(page, new String[] { "custid=C011\">", "custid=C012\">", "<font class='pageFont'>2</font> \u9875 \u5171" });
        // Name containing "o" and type 2 match 4 customers, and the type select keeps the posted
        // value.
        page = c.post("/common.jsp?$page=vda/custlist.vda&currentpageno=1", new String[] { "qname", "o", "qtype", "2" });
        has(page, new String[] { "<font class='pageFont'>4</font>", "custid=C003\">", "custid=C007\">", "custid=C009\">",
                "custid=C011\">", "<option value=\"2\" selected>Company</option>" });
        // a name with an apostrophe is searched for as it stands
        page = c.post("/common.jsp?$page=vda/custlist.vda&currentpageno=1", new String[] { "qname", "O'Brien", "qtype", "" });
        // The apostrophe reaches the query as part of the name and yields zero records, not an
        // error.
        has(page, new String[] { "<font class='pageFont'>0</font> \u6761\u8bb0\u5f55" });
    }

    @Test
    public void generatedJspRendersTheSamePages() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The generated JSP shows the same values in its own markup, such as selected_flag on
        // options and the date input.
        String page = c.get("/common.jsp?$page=vda/customer.vda&custid=C003&_CLEARDATA=true&$view=jsp");
        has(page, new String[] { "name=\"custname\" value=\"Central Works\" _required=\"true\"",
                "<option value=\"2\" selected selected_flag=true >Company</option>", "name=\"sex\" value=\"1\" checked />Male",
                "value=\"S1\" checked />Deposit", "value=\"S2\" checked />Loan", "value=\"S3\"/>Online banking",
                "name=\"opendate\" type=\"text\" _type=\"date\" class=\"vda_input_class\" value=\"2024-03-21\"",
                "name='industry' value='I01'", "value='First branch' readOnly", "<option value=\"4\" selected>4</option>",
                ">Factory loan</textarea>", "<form name=\"mainform\" action=\"/common.jsp?$page=vda/customer.vda\"" });
        // Page 2 through the JSP matches the HTML paging, with the type filter left at (all).
        page = c.get("/common.jsp?$page=vda/custlist.vda&currentpageno=2&$view=jsp");
        has(page, new String[] { "custid=C011\">", "custid=C012\">", "<option value=\"\" selected selected_flag=true >(all)</option>" });
        assertTrue(page.indexOf("custid=C010\">") < 0);
    }

    @Test
    public void iframeLookupFillsTheFieldsFromTheDatabase() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // Opening the customer page first in this session gives the following iframe post a page
        // to look up against.
        c.get("/common.jsp?$page=vda/customer.vda&custid=C001&_CLEARDATA=true");
        // A known payee returns retCode 0 with one row per field filled; an unknown one returns
        // retCode 1 with the message and, after "|", the fields to clear.
        String xml = c.post("/iframe?$page=vda/customer.vda&iframenum=1", new String[] { "payee", "C008" });
        assertTrue(xml, xml.trim().endsWith("<data retCode='0'><row name='payeename' value='Hu Jing'/><row name='payeephone' value='0571-8008'/></data>"));
        xml = c.post("/iframe?$page=vda/customer.vda&iframenum=1", new String[] { "payee", "C999" });
        assertTrue(xml, xml.indexOf("<data retCode='1'><![CDATA[No such customer|payeename,payeephone,]]></data>") > 0);
    }

    @Test
    public void treePositionIsStoredAndTheSubjectTreeIsBuilt() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The position is stored under the tree title, then a 302 redirect leads to the tree view
        // page, which echoes it in script and in a table.
        c.post("/TreePositionStorage", new String[] { "treeTitle", "orgtree", "_TREENODEPOSITION_", "00000001/00000002" });
        assertEquals(302, c.status);
        assertTrue(c.location, c.location.endsWith("/includes/jsp/ifmTreeView.jsp"));
        String page = c.get("/includes/jsp/ifmTreeView.jsp");
        has(page, new String[] { "_treeNodePosition[\"orgtree\"] = \"00000001/00000002\";", "<td>orgtree</td><td>00000001/00000002</td>" });
        // With an empty treetable and a date range the servlet builds the subject tree table.
        page = c.get("/TreePositionStorage?treetable=&begindate=2024-01-01&enddate=2024-12-31");
        has(page, new String[] { "<table id=\"tabletree\" border=\"1\"", "\u671f\u521d\u4f59\u989d</td>" });
    }

    @Test
    public void pageTagsListPageAndSetUpTheTree() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // Posting pageNO 3 shows the third page of the tag list, which holds C011 but not C010,
        // along with its dictionary, area and iframe controls.
        String page = c.post("/vda/tags.jsp", new String[] { "pageNO", "3" });
        has(page, new String[] { "<td>C011</td>", "<td>Lake City Office</td>", "<font class='pageFont'>3</font> \u9875",
                "<select  name=\"custType\">\n<option value=\"1\" selected>Person</option>", "_AreaSelect( \"areacode\", \"110101\" )",
                "_datadicList['pagecust']['CUSTTYPE']={'1':'Person','2':'Company','3':'Government'}",
                "id ='pagecust_CUSTID_4'value=\"C005\">C005</td>", "<font style='color:red'>*</font>",
                "src=\"/common.jsp?$page=vda/custlist.vda&currentpageno=1\"></iframe>" });
        assertTrue(page.indexOf("<td>C010</td>") < 0);
        // The tree search returns the children of node 00000001 as TreeNode elements, including
        // 00000002.
        String xml = c.get("/includes/jsp/sqlSearch.jsp?name=orgtree&pid=00000001");
        assertTrue(xml, xml.indexOf("<TreeNode Code=\"00000002\" id=\"00000002\" pid=\"00000001\" Title=\"First branch\" />") > 0);
    }
}
