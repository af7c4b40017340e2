/*
 * Drives the interface-parameter pages as the admin against a seeded interface: two parameters are
 * added, swapped in order, one is turned into an expression, and a delete is tried with nothing
 * checked and then with one parameter checked. Each step reads ids or values out of the HTML the
 * previous step returned, so the steps must run in this order within the one test method.
 */
package com.privenex.adp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.Forms;
import com.privenex.WebClient;

public class Fun_parameterIT {

	@Test
	public void parametersOfAnInterfaceAreAddedOrderedEditedAndDeleted() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		// the seeded interface without parameters
		String infid = "5";
		// The seeded interface must show before anything is added to it; the same infid is sent
		// with the requests below.
		String page = c.get("/Ex_interface.do?task=edit&step=init&infid=" + infid);
		assertTrue(page, page.indexOf("Spare socket interface") > 0);

		// each add returns to the interface's page, the parameters in their order
		String[] add = new String[] { "task", "new", "step", "submit", "infid", infid, "funtype", "0", "partype",
				"0", "parname", "socketip", "pardefinition", "127.0.0.1" };
		c.post("/Fun_parameter.do", add);
		// The array is reused for the second add: index 11 holds the parname value and index 13
		// the pardefinition value.
		add[11] = "socketport";
		add[13] = "18193";
		page = c.post("/Fun_parameter.do", add);
		assertTrue(page, page.indexOf("socketip") < page.indexOf("socketport"));
		// Takes the last parid= before the socketport text, so the id belongs to that row; 6 is
		// the length of parid=, and the next line cuts at the closing quote.
		String parid = page.substring(page.lastIndexOf("parid=", page.indexOf("socketport")) + 6);
		parid = parid.substring(0, parid.indexOf('"'));

		// up: the second parameter goes first
		page = c.get("/Fun_parameter.do?task=order&step=submit&infid=" + infid + "&parid=" + parid
				+ "&funtype=0&move=1");
		// move=1 put socketport ahead of socketip; the second check stops a missing socketip
		// (indexOf -1) from passing the first.
		assertTrue(page, page.indexOf("socketport") < page.indexOf("socketip") && page.indexOf("socketip") > 0);

		String edit = c.get("/Fun_parameter.do?task=edit&step=init&infid=" + infid + "&parid=" + parid);
		// 22 is the length of name="orderid" value=", so the substring starts at the value, which
		// the edit below posts back together with parid as paridFlag.
		String orderid = edit.substring(edit.indexOf("name=\"orderid\" value=\"") + 22);
		orderid = orderid.substring(0, orderid.indexOf('"'));
		page = c.post("/Fun_parameter.do", new String[] { "task", "edit", "step", "submit", "parid", parid,
				"paridFlag", parid, "orderid", orderid, "infid", infid, "funtype", "0", "partype", "1", "parname",
				"socketport", "pardefinition", "port+1" });
		// partype 1 is listed as expression, with the definition in the next cell.
		assertTrue(page, page.indexOf("<td>expression</td>\n      <td>port+1</td>") > 0);

		// nothing checked: the code's error page
		String error = c.post("/Fun_parameter.do", new String[] { "task", "delete", "step", "submit", "infid", infid });
		// No selOperID is sent, so the delete ends on the error page.
		assertTrue(error, error.indexOf("删除接口参数信息出错！") > 0);
		// "Delete checked parameters" of the interface's page
		page = c.post("/Fun_parameter.do", WebClient.concat(Forms.fields(c.get("/Ex_interface.do?task=edit&step=init&infid="
				+ infid), new String[] { "task", "delete", "step", "submit" }), new String[] { "selOperID", parid }));
		// The interface page's first form with task and step replaced, plus selOperID as one
		// ticked box, removes socketport only, while socketip stays.
		assertTrue(page, page.indexOf("socketport") < 0 && page.indexOf("socketip") > 0);
	}
}
