/*
 * Adds a message adapter, takes its generated id from the list, views it, edits its name and
 * state, finds it through the list page's search form, tries a delete with nothing checked and
 * then deletes it through the found list's form. The id is read from the page rather than chosen,
 * so every step after the add depends on that parsing.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class Mes_adapterIT {

	@Test
	public void addEditAndDeleteAnAdapter() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// The millisecond clock mod 100000 gives a name such as Adapter12345, so a rerun is
		// unlikely to meet an old row.
		String name = "Adapter" + System.currentTimeMillis() % 100000;
		String list = c.post("/Mes_adapter.do", new String[] { "task", "new", "step", "submit", "adaptername", name,
				"adaptertype", "3", "adapterstate", "1", "packagename",
				"com.privenex.engine.execute.message.SentSocketMessage", "createdate", "2026-02-01", "updatedate",
				"2026-02-01" });
		int at = list.indexOf(name + "</td>");
		assertTrue(list, at > 0);
		// The id lies between the last adapterid= before the name (10 characters, hence +10) and
		// the last "> before it, which closes that row's link.
		String id = list.substring(list.lastIndexOf("adapterid=", at) + 10, list.lastIndexOf("\">", at));

		String view = c.get("/Mes_adapter.do?task=view&step=init&adapterid=" + id);
		// The view shows the package name given at the add as a readonly field, although the edit
		// below does not post it.
		assertTrue(view, view.indexOf("value=\"com.privenex.engine.execute.message.SentSocketMessage\" readonly") > 0);
		list = c.post("/Mes_adapter.do", new String[] { "task", "edit", "step", "submit", "adapterid", id,
				"adapteridFlag", id, "adaptername", name + "x", "adaptertype", "3", "adapterstate", "0",
				"createdate", "2026-02-01", "updatedate", "2026-02-02" });
		// After the edit the name is followed by type 3 and state 0.
		assertTrue(list, list.indexOf(name + "x</td>\n      <td>3</td>\n      <td>0</td>") > 0);

		// Find from the list form
		list = c.post("/Mes_adapter.do", Forms.fields(c.get("/Mes_adapter.do?task=list&step=list"), new String[] {
				"adaptername", name + "x" }));
		assertTrue(list, list.indexOf(name + "x</td>") > 0);

		// nothing checked: the code's error page
		String error = c.post("/Mes_adapter.do", new String[] { "task", "delete", "step", "submit" });
		// No selOperID is sent, so the delete ends on the error page.
		assertTrue(error, error.indexOf("删除报文适配器信息出错！") > 0);

		list = c.post("/Mes_adapter.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete", "step",
				"submit" }), new String[] { "selOperID", id }));
		// The found list's form plus selOperID deletes the adapter, and its renamed row
		// disappears.
		assertTrue(list, list.indexOf(name + "x</td>") < 0);
	}
}
