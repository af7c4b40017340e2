/*
 * Adds a dictionary item with a clock-based code, checks a second add with the same code is
 * refused, edits four of its fields, views it read-only, finds it through the list page's search
 * form and deletes it from the found list. Each request after the first uses the code chosen at
 * the start.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class MSG_DICTIONARYIT {

	@Test
	public void addEditAndDeleteADictionaryItem() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// The millisecond clock mod 1000000 gives D plus at most six digits.
		String id = "D" + System.currentTimeMillis() % 1000000;
		String[] item = new String[] { "task", "new", "step", "submit", "DICID", id, "DICNAME", "Account number",
				"DICTYPE", "C", "DICLENGTH", "20", "DIGITS", "0", "DICFLAG", "1" };
		String list = c.post("/MSG_DICTIONARY.do", item);
		assertTrue(list, list.indexOf(id + "</a></td>\n      <td>Account number</td>\n      <td>C</td>\n      <td>20</td>") > 0);

		// the same code again: refused
		String error = c.post("/MSG_DICTIONARY.do", item);
		// The same array posted twice reuses the code, so the second post returns the error page
		// naming it.
		assertTrue(error, error.indexOf("数据字典的编码已经存在!编码为：" + id) > 0);

		list = c.post("/MSG_DICTIONARY.do", new String[] { "task", "edit", "step", "submit", "DICID", id, "DICNAME",
				"Account", "DICTYPE", "N", "DICLENGTH", "12", "DIGITS", "2", "DICFLAG", "1" });
		// The edited name, type N, length 12 and digits 2 fill the cells after the code's link, in
		// that order.
		assertTrue(list, list.indexOf(id + "</a></td>\n      <td>Account</td>\n      <td>N</td>\n      <td>12</td>\n      <td>2</td>") > 0);
		// The view page shows the edited name as a readonly field.
		assertTrue(c.get("/MSG_DICTIONARY.do?task=view&step=init&DICID=" + id).indexOf("value=\"Account\" readonly") > 0);

		// Find from the list form
		list = c.post("/MSG_DICTIONARY.do", Forms.fields(c.get("/MSG_DICTIONARY.do?task=list&step=list"),
				new String[] { "DICID", id }));
		// The list form's search with DICID filled returns the new item.
		assertTrue(list, list.indexOf(id + "</a></td>") > 0);
		// Deleting through the found list's own form with selOperID set removes the item's link.
		list = c.post("/MSG_DICTIONARY.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete",
				"step", "submit" }), new String[] { "selOperID", id }));
		assertTrue(list, list.indexOf(id + "</a>") < 0);
	}
}
