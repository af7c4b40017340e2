/*
 * Creates a business type and a dictionary item with clock-based codes, links the item to the
 * business, checks that a second identical link is refused, flips the send flag and removes the
 * link through the returned list's form. The business and the item are created first because the
 * link names both.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class MSG_BUSIDICIT {

	@Test
	public void linkADictionaryItemToABusinessType() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// The millisecond clock mod 1000000 leaves at most six digits, e.g. a clock ending in
		// 123456 gives L123456.
		String busi = "L" + System.currentTimeMillis() % 1000000;
		String dic = busi + "D";
		c.post("/MSG_BUSINESS.do", new String[] { "task", "new", "step", "submit", "BUSIID", busi, "BUSINAME", "Pay",
				"CREATEDATE", "2026-02-01", "UPDATEDATE", "2026-02-01" });
		c.post("/MSG_DICTIONARY.do", new String[] { "task", "new", "step", "submit", "DICID", dic, "DICNAME",
				"Amount", "DICLENGTH", "16", "DIGITS", "2" });

		String[] link = new String[] { "task", "new", "step", "submit", "BUSIID", busi, "DICID", dic, "SENDFLAG", "1" };
		String list = c.post("/MSG_BUSIDIC.do", link);
		// SENDFLAG 1 is listed as yes after the item's name.
		assertTrue(list, list.indexOf(dic + "</a></td>\n      <td>Amount</td>\n      <td>yes</td>") > 0);

		// the same item twice in one business: refused
		String error = c.post("/MSG_BUSIDIC.do", link);
		assertTrue(error, error.indexOf("此数据编码已在交易中配置，不能重复配置！数据编码为：" + dic) > 0);

		list = c.post("/MSG_BUSIDIC.do", new String[] { "task", "edit", "step", "submit", "BUSIID", busi, "DICID",
				dic, "SENDFLAG", "0" });
		// After the edit, SENDFLAG 0 is listed as no.
		assertTrue(list, list.indexOf("<td>Amount</td>\n      <td>no</td>") > 0);

		// The list page's first form supplies BUSIID and the other fields, with task and step
		// replaced; selOperID names the item to unlink.
		list = c.post("/MSG_BUSIDIC.do", WebClient.concat(Forms.fields(list, new String[] { "task", "delete", "step",
				"submit" }), new String[] { "selOperID", dic }));
		// The heading for the business still shows, so the page is that business's list, now
		// without the item.
		assertTrue(list, list.indexOf("Dictionary items of business " + busi) > 0 && list.indexOf("Amount") < 0);
	}
}
