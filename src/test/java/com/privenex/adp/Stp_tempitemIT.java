/*
 * Creates a message template, reads its id from the list, adds one item and reads the item's id,
 * edits the item's type, name, position and length, checks that the item list needs a template,
 * then deletes the item. The template id read after the add is sent with every item request that
 * follows, and each list check re-fetches the list for that template.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class Stp_tempitemIT {

	@Test
	public void itemsOfATemplateKeepTheirNamePositionAndLength() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// The millisecond clock mod 100000 makes a name such as Pay12345.
		String name = "Pay" + System.currentTimeMillis() % 100000;
		String list = c.post("/Stp_template.do", new String[] { "task", "new", "step", "submit", "tempname", name,
				"messagetype", "1", "tempstate", "1", "createdate", "2026-02-01", "updatedate", "2026-02-01" });
		int at = list.indexOf(name + "</td>");
		// The id runs from after the last templateid= before the name (11 characters, hence +11)
		// to the last "> before it.
		String id = list.substring(list.lastIndexOf("templateid=", at) + 11, list.lastIndexOf("\">", at));

		// the add returns to the template; its items (electronic payment types)
		String page = c.post("/Stp_tempitem.do", new String[] { "task", "new", "step", "submit", "templateid", id,
				"itemtype", "01", "itemname", "Amount", "itemsite", "3", "itemsize", "12", "fillmode", "L",
				"checkflg", "1", "tranmode", "1", "normterm", "0" });
		// The add's response links back to this template's item list, which is fetched separately
		// below.
		assertTrue(page, page.indexOf("Stp_tempitem.do?task=list&step=list&templateid=" + id) > 0);
		String items = c.get("/Stp_tempitem.do?task=list&step=list&templateid=" + id);
		// itemtype 01 is listed with a label after its code, followed by position 3, length 12 and
		// fill mode L.
		assertTrue(items, items.indexOf("<td>Amount</td>\n      <td>01 Long</td>\n      <td>3</td>\n      <td>12</td>\n      <td>L</td>") > 0);
		int i = items.indexOf("itemid=");
		// itemid= is 7 characters; the id ends at the next &, so this reads the first item link on
		// the page, the only item here.
		String itemid = items.substring(i + 7, items.indexOf('&', i));

		// The edit posts only some fields, with itemidFlag carrying the id.
		c.post("/Stp_tempitem.do", new String[] { "task", "edit", "step", "submit", "templateid", id, "itemid",
				itemid, "itemidFlag", itemid, "itemtype", "05", "itemname", "MAC", "itemsite", "9", "itemsize", "8" });
		items = c.get("/Stp_tempitem.do?task=list&step=list&templateid=" + id);
		// Type 05, name MAC, position 9 and length 8 now appear in the row.
		assertTrue(items, items.indexOf("<td>MAC</td>\n      <td>05 Mac</td>\n      <td>9</td>\n      <td>8</td>") > 0);

		// no template chosen: the code's error page
		String error = c.get("/Stp_tempitem.do?task=list&step=list");
		// Without templateid the list step returns the error page.
		assertTrue(error, error.indexOf("查询模板项信息出错！") > 0);

		// Delete takes the template id and the item id as the checked box.
		c.post("/Stp_tempitem.do", new String[] { "task", "delete", "step", "submit", "templateid", id, "selOperID",
				itemid });
		// The re-fetched list no longer has the MAC item.
		assertTrue(c.get("/Stp_tempitem.do?task=list&step=list&templateid=" + id).indexOf("MAC") < 0);
	}
}
