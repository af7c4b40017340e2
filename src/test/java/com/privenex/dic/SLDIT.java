/*
 * Checks the single-level dictionary pages as the admin. Two items of a run-unique type are added,
 * and the item list must show them by output order. One item is edited to change its value and
 * order, a duplicate code must be refused, and the other item is deleted. Item ids are scraped
 * from the latest fetched item list, from the link whose text is the code.
 */
package com.privenex.dic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class SLDIT {

    /**
     * Every item is added with typeDesc "ID types", status and updMark 1 and isDefault 0; the type
     * list later shows the type with that description.
     */
    private static String add(WebClient c, String type, String code, String value, String order) throws Exception {
        return c.post("/SLD.do", new String[] { "task", "add", "step", "submit", "typeID", type, "typeDesc", "ID types",
                "itemID", code, "itemVal", value, "outOrder", order, "status", "1", "updMark", "1", "isDefault", "0" });
    }

    private static String systemID(String items, String code) {
        // The code goes into the regex unquoted, so it must hold no regex metacharacters; the
        // two-digit codes used here have none.
        return WebClient.find(items, "systemID=(\\w+)\">" + code + "</a>");
    }

    @Test
    public void entriesKeepTheirOrderThroughAddEditAndDelete() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String type = "t" + System.currentTimeMillis() % 1000000;
        add(c, type, "01", "Resident card", "1");
        add(c, type, "02", "Passport", "1"); // goes before 01
        String items = c.get("/SLD.do?task=itemList&step=init&typeID=" + type);
        assertTrue(items, items.indexOf(">02<") < items.indexOf(">01<"));
        assertTrue(c.get("/SLD.do?task=typeList&step=init").indexOf(">" + type + "</a></td>\n    <td>ID types<") > 0);

        String id01 = systemID(items, "01");
        // Item 01 sits at order 2 after 02 was put before it; the edit moves it to order 1 and
        // makes it the default, so it must list before 02. The response is the edit page showing
        // the new value.
        String edit = c.post("/SLD.do", new String[] { "task", "edit", "step", "submit", "systemID", id01, "typeID", type,
                "typeDesc", "ID types", "itemID", "01", "newItemID", "01", "itemVal", "Identity card", "outOrder", "2",
                "newOutOrder", "1", "status", "1", "updMark", "1", "isDefault", "1" });
        assertTrue(edit, edit.indexOf("value=\"Identity card\"") > 0);
        items = c.get("/SLD.do?task=itemList&step=init&typeID=" + type);
        assertTrue(items, items.indexOf(">01<") < items.indexOf(">02<") && items.indexOf("<td>Identity card</td>") > 0);

        // a code the type already has
        String error = add(c, type, "02", "Again", "1");
        assertTrue(error, error.indexOf("\u201c02\u201d\u5df2\u7ecf\u5b58\u5728") > 0);

        // The delete response is ignored; the list fetched next must show 02 gone and 01 kept.
        c.get("/SLD.do?task=delItem&step=submit&typeID=" + type + "&systemID=" + systemID(items, "02"));
        items = c.get("/SLD.do?task=itemList&step=init&typeID=" + type);
        assertTrue(items, items.indexOf(">02<") < 0 && items.indexOf(">01<") > 0);
    }
}
