/*
 * Adds a business type with a clock-based code, checks that adding it again is refused, edits it,
 * opens its dictionary-item page, finds it through the list page's search form and deletes it
 * through the form of the found list. The code chosen first is used by every later request.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class MSG_BUSINESSIT {

	@Test
	public void addEditSetAndDeleteABusinessType() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// The millisecond clock mod 1000000 keeps the code to at most six digits after B, e.g.
		// B123456.
		String id = "B" + System.currentTimeMillis() % 1000000;
		String[] business = new String[] { "task", "new", "step", "submit", "BUSIID", id, "BUSINAME", "Transfer",
				"BUSITYPE", "1", "BUSIDESCRIPTION", "notice of a transfer", "CREATEDATE", "2026-02-01", "CREATEOPER",
				"000001", "UPDATEDATE", "2026-02-01", "UPDATEOPER", "000001" };
		String list = c.post("/MSG_BUSINESS.do", business);
		assertTrue(list, list.indexOf(id + "</a></td>\n      <td>Transfer</td>") > 0);

		// the same code again: refused
		String error = c.post("/MSG_BUSINESS.do", business);
		// Posting the same array again reuses the code, so the second add returns the error page
		// that names it.
		assertTrue(error, error.indexOf("此交易码已经存在!交易编码为:" + id) > 0);

		list = c.post("/MSG_BUSINESS.do", new String[] { "task", "edit", "step", "submit", "BUSIID", id, "BUSINAME",
				"Transfer out", "BUSITYPE", "2", "BUSIDESCRIPTION", "x", "CREATEDATE", "2026-02-01", "CREATEOPER",
				"000001", "UPDATEDATE", "2026-02-03", "UPDATEOPER", "000001" });
		// The edited name and BUSITYPE 2 appear in the two cells after the code's link.
		assertTrue(list, list.indexOf(id + "</a></td>\n      <td>Transfer out</td>\n      <td>2</td>") > 0);

		// set: the dictionary items of this business
		String items = c.get("/MSG_BUSINESS.do?task=set&step=init&BUSIID=" + id);
		// The set task shows the page of dictionary items for this business.
		assertTrue(items, items.indexOf("Dictionary items of business " + id) > 0);

		// Find from the list form
		list = c.post("/MSG_BUSINESS.do", Forms.fields(c.get("/MSG_BUSINESS.do?task=list&step=list"), new String[] {
				"BUSIID", id }));
		// The search form of the list page, with BUSIID filled in, returns a list containing the
		// new code.
		assertTrue(list, list.indexOf(id + "</a></td>") > 0);
		// The found list's form, with task and step replaced and selOperID as the ticked box,
		// deletes the business, and its link no longer appears.
		list = c.post("/MSG_BUSINESS.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete", "step",
				"submit" }), new String[] { "selOperID", id }));
		assertTrue(list, list.indexOf(id + "</a>") < 0);
	}
}
