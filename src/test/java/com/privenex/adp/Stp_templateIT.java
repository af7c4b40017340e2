/*
 * Adds a message template, reads its id from the list, edits its name, state and memo, attaches
 * one item, tries a delete with nothing checked, then deletes the template through the list form
 * and checks that its item went with it. The list from the add is kept and its form is used for
 * the final delete.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class Stp_templateIT {

	@Test
	public void addEditAndDeleteATemplateWithItsItems() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// The millisecond clock mod 100000 gives a name such as Tpl12345.
		String name = "Tpl" + System.currentTimeMillis() % 100000;
		String list = c.post("/Stp_template.do", new String[] { "task", "new", "step", "submit", "tempname", name,
				"messagetype", "2", "tempstate", "1", "createdate", "2026-02-01", "updatedate", "2026-02-01",
				"createuser", "000001" });
		int at = list.indexOf(name + "</td>");
		assertTrue(list, at > 0);
		// The id runs from after the last templateid= before the name (11 characters) to the last
		// "> before it.
		String id = list.substring(list.lastIndexOf("templateid=", at) + 11, list.lastIndexOf("\">", at));

		String edit = c.post("/Stp_template.do", new String[] { "task", "edit", "step", "submit", "templateid", id,
				"templateidFlag", id, "tempname", name + "x", "messagetype", "2", "tempstate", "0", "tempmemo",
				"ISO 8583 purchase", "createdate", "2026-02-01", "updatedate", "2026-02-05" });
		// The edit's response lists the renamed template and shows the memo in its own cell.
		assertTrue(edit, edit.indexOf(name + "x</td>") > 0 && edit.indexOf("<td>ISO 8583 purchase</td>") > 0);
		// The item is added so the last check can tell whether deleting the template also removes
		// its items.
		c.post("/Stp_tempitem.do", new String[] { "task", "new", "step", "submit", "templateid", id, "itemtype", "07",
				"itemname", "PAN" });

		// nothing checked: the code's error page
		String error = c.post("/Stp_template.do", new String[] { "task", "delete", "step", "submit" });
		// No selOperID is sent, so the delete ends on the error page.
		assertTrue(error, error.indexOf("删除报文模板信息出错！") > 0);

		list = c.post("/Stp_template.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete", "step",
				"submit" }), new String[] { "selOperID", id }));
		// The form of the list returned by the add, with task and step replaced and selOperID set,
		// deletes the template and lands back on the templates list.
		assertTrue(list, list.indexOf("<h3>Message templates</h3>") > 0 && list.indexOf(name + "</td>") < 0);
		// The item list for the deleted template's id no longer shows the PAN item.
		assertTrue(c.get("/Stp_tempitem.do?task=list&step=list&templateid=" + id).indexOf("PAN") < 0);
	}
}
