package com.privenex.engine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.privenex.common.bo.UserContext;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.execute.message.SentCICSMessage;
import com.privenex.engine.execute.message.SentSocketMessage;
import com.privenex.engine.execute.message.SentTuxedoMessage;
import com.privenex.engine.execute.message.TradeMessage;
import com.privenex.engine.sms.NewSMS;
import com.privenex.engine.util.SocketDatagram;

/**
 * The adapters' own framing and reply checks against the stand-in host (its own ports here, so a
 * host started by hand does not get in the way), without the database.
 */
public class MessageSendingTest {

	private static final int BASE = 18291;
	private static StandInHost host;

	@BeforeClass
	public static void startHost() throws Exception {
		host = new StandInHost(BASE);
		host.start();
		System.setProperty("tuxedo.port", String.valueOf(BASE + 1));
	}

	@AfterClass
	public static void stopHost() throws Exception {
		host.stop();
	}

	private static String send(TradeMessage message, String[] info, String body) {
		HashMap map = new HashMap();
		for (int i = 0; i < info.length; i += 2)
			map.put(info[i], info[i + 1]);
		message.setInfomation(map);
		message.setUploadMessage(body);
		UserContext user = new UserContext();
		user.setOperID("000001");
		message.send(user);
		return message.receive();
	}

	private static String[] cics(int port) {
		return new String[] { "realtradename", "600101", "CICS server", "CICSREG1", "CICS userid", "WFUSER", "url",
				"127.0.0.1", "port", String.valueOf(port), "Business_Prefix", "tp" };
	}

	@Test
	public void eachAdapterFramesTheBodyAndGetsTheHostsReply() throws Exception {
		String reply = send(new SentCICSMessage(), cics(BASE), "<AcctNo>6222001</><Amt>15.20</>");
		assertTrue(reply, reply.startsWith("00000") && reply.indexOf("600101RP000000001################        tp6001011") > 0);
		assertTrue(reply, reply.indexOf("<RspCode>000000</><RspMsg>OK</><TranCode>600101</>") > 0);
		assertTrue(reply, reply.indexOf("<AcctNo>6222001</><Amt>15.20</>") > 0);

		reply = send(new SentTuxedoMessage(), new String[] { "realtradename", "700201", "Business_Prefix", "tp",
				"service_prefix", "SVC" }, "<CustNo>C001</>");
		assertTrue(reply, reply.indexOf("<TranCode>700201</>") > 0 && reply.indexOf("<CustNo>C001</>") > 0);

		reply = send(new SentSocketMessage(), new String[] { "realtradename", "660001", "socketip", "127.0.0.1",
				"socketport", String.valueOf(BASE + 2), "Business_Prefix", "tp" }, "<Name>Zhang San</>");
		assertTrue(reply, reply.indexOf("<RspCode>000000</>") > 0);
	}

	@Test
	public void aRefusalOrAHostThatIsDownEndsInTheAdaptersError() throws Exception {
		try {
			send(new SentSocketMessage(), new String[] { "realtradename", "660001", "socketip", "127.0.0.1",
					"socketport", String.valueOf(BASE + 2), "Business_Prefix", "tp" },
					"<Amt>1</><HostRspCode>100023</>");
			fail();
		} catch (CICSMessageRuntimeException e) {
			assertEquals("transaction 660001 refused by the host", e.getMessage());
		}
		try {
			send(new SentCICSMessage(), cics(BASE + 9), "<Amt>1</>");
			fail();
		} catch (CICSMessageRuntimeException e) {
			assertEquals("\u53d1\u9001\u62a5\u6587\u5931\u8d25\uff0c\u62a5\u6587\u7684\u8fd4\u56de\u7801\u4e3a-1", e.getMessage());
		}
		System.setProperty("tuxedo.port", String.valueOf(BASE + 9));
		try {
			send(new SentTuxedoMessage(), new String[] { "realtradename", "700201", "Business_Prefix", "tp" }, "<A>1</>");
			fail();
		} catch (CICSMessageRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Connection refused") > 0);
		} finally {
			System.setProperty("tuxedo.port", String.valueOf(BASE + 1));
		}
	}

	@Test
	public void smsReachTheWebServiceAndTheSocketGateway() throws Exception {
		HashMap sms = new HashMap();
		sms.put("operid", "000001");
		sms.put("phonenum", "+8613800000001");
		sms.put("type", "test");
		sms.put("content", "your code is 4711");
		Vector list = new Vector();
		list.add(sms);
		// NewSMS reads the site of resources/mailsms.properties: the stand-in's default port
		StandInHost defaultHost = new StandInHost(StandInHost.BASE_PORT);
		defaultHost.start();
		try {
			new NewSMS(list).run();
			assertEquals("[test|000001|+8613800000001|your code is 4711]", defaultHost.sms.toString());
			assertEquals("\u5904\u7406\u6307\u4ee4\u6210\u529f.", new SocketDatagram().send("SEND", "SMS", "13800000001"));
			assertTrue(defaultHost.datagrams.toString(), defaultHost.datagrams.get(0).toString()
					.startsWith("C0065<OpCmd>SEND</OpCmd><OpMdl>SMS</OpMdl>"));
		} finally {
			defaultHost.stop();
		}
	}
}
