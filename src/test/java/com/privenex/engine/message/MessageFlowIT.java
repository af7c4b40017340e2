package com.privenex.engine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.privenex.WebClient;
import com.privenex.engine.Flows;
import com.privenex.portal.Portal;

/**
 * The sample flows of adp.sql from their menu URLs: the message node sends the step's data through
 * the adapter of each kind to the stand-in host (started here, on the ports the seeded adapters,
 * -Dtuxedo.port and mailsms.properties name) and its reply lands in the flow's data.
 */
public class MessageFlowIT {

	private StandInHost host;

	@Before
	public void startHost() throws Exception {
		host = new StandInHost(StandInHost.BASE_PORT);
		// the ports of the host stopped by the test before may take a moment to be free
		for (int i = 0;; i++) {
			try {
				host.start();
				return;
			} catch (java.net.BindException e) {
				host.stop();
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopHost() throws Exception {
		host.stop();
	}

	private static String send(WebClient c, String flow, String acctno) throws Exception {
		String is = Flows.start(c, flow);
		return Flows.submit(c, is, "2", flow, null, new String[] { "acctno", acctno, "amt", "15.20" });
	}

	@Test
	public void eachAdapterKindSendsTheStepsDataAndTheReplyLandsInTheFlow() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		String[][] flows = { { "1091", "600101" }, { "1092", "700201" }, { "1093", "660001" }, { "1094", "0126" } };
		for (int i = 0; i < flows.length; i++) {
			String acctno = "62220" + flows[i][0] + System.currentTimeMillis() % 10000;
			// the next step (same operator) shows the flow's data after the reply
			String page = send(c, flows[i][0], acctno);
			assertTrue(page, page.indexOf("id=\"rspmsg\">OK<") > 0);
			assertTrue(page, page.indexOf("id=\"trancode\">" + flows[i][1] + "<") > 0);
			assertTrue(page, page.indexOf("id=\"hostacctno\">" + acctno + "<") > 0);
			assertTrue(page, WebClient.find(page, "id=\"hostseq\">(\\d+)<").length() > 0);
		}
		// the same message node sent from a page (VoucherServlet): the reply's fields come back
		String xml = c.get("/VoucherServlet?flowid=1091&elementid=3&acctno=V7&amt=1");
		assertTrue(xml, xml.indexOf("<code>0</code><mes></mes><down>rspcode=000000,rspmsg=OK,trancode=600101,") > 0
				&& xml.indexOf("acctno=V7") > 0);
	}

	@Test
	public void aHostThatIsDownGivesTheEnginesErrorPage() throws Exception {
		host.stop();
		String page = send(WebClient.login("admin", "admin"), "1091", "1");
		assertEquals("流程版本1091的步骤2提交失败: 发送报文失败，报文的返回码为-1", Flows.message(page));
		assertTrue(page, page.indexOf("Exception") < 0);
	}

	@Test
	public void aBindingPasswordGoesOutBySmsAndMail() throws Exception {
		WebClient c = WebClient.login("admin", "admin");
		String cust = "c" + System.currentTimeMillis() % 100000;
		String is = Flows.start(c, "1095");
		String page = Flows.submit(c, is, "2", "1095", null, new String[] { "custid", cust, "mobile", "13800000077",
				"email", cust + "@example.com" });
		assertEquals("业务流程执行完毕！", Flows.message(page));

		// SMS and mail go out on threads of their own
		String sms = "";
		for (int i = 0; i < 50 && sms.indexOf(cust) < 0; i++) {
			Thread.sleep(200);
			synchronized (host.sms) {
				sms = host.sms.toString();
			}
		}
		String password = WebClient.find(sms, "用户密码\\|" + cust + "\\|\\+8613800000077\\|[^|\\]]*密码为：(\\d{6})");
		String mail = "";
		for (int i = 0; i < 50 && mail.indexOf(cust) < 0; i++) {
			Thread.sleep(200);
			mail = Portal.query(c, "SELECT TO, CONTENT FROM MAIL WHERE OPERIDS = '" + cust + "'");
		}
		assertTrue(mail, mail.indexOf("\"TO\":\"" + cust + "@example.com\"") > 0 && mail.indexOf(password) > 0);
		String outbox = Portal.query(c, "SELECT OPERID, CONTENT FROM SMS WHERE CONTENT = 'binding password sent to " + cust
				+ "'");
		assertTrue(outbox, outbox.indexOf("\"OPERID\":\"000001\"") > 0);
	}
}
