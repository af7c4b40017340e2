/*
 * Tests how the socket and Tuxedo adapters fail when StandInHost refuses a transaction or nothing
 * listens, and what the SMS socket gateway answers, with no database. One StandInHost on BASE
 * serves the shared ports, and the gateway test starts a second one on the default ports. The
 * "tuxedo.port" system property points the Tuxedo adapter at a listener. A test that changes it
 * must restore it.
 */
package com.privenex.engine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.privenex.common.bo.UserContext;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.execute.message.SentSocketMessage;
import com.privenex.engine.execute.message.SentTuxedoMessage;
import com.privenex.engine.execute.message.TradeMessage;
import com.privenex.engine.util.SocketDatagram;

/**
 * What the adapters and the SMS socket gateway do with a refusal or a host that is down, against
 * the stand-in host (the adapters on ports of their own here), without the database.
 */
public class MessageSendingTest {

	/**
	 * Offset from StandInHost.BASE_PORT so this host's five ports, 18291 to 18295, never clash
	 * with the default host the gateway test starts.
	 */
	private static final int BASE = 18291;
	private static StandInHost host;

	@BeforeClass
	public static void startHost() throws Exception {
		host = new StandInHost(BASE);
		host.start();
		// StandInHost serves Tuxedo on base + 1.
		System.setProperty("tuxedo.port", String.valueOf(BASE + 1));
	}

	@AfterClass
	public static void stopHost() throws Exception {
		host.stop();
	}

	/**
	 * info holds key/value pairs in turn, so its length must be even or the loop overruns.
	 */
	private static String send(TradeMessage message, String[] info, String body) {
		HashMap map = new HashMap();
		for (int i = 0; i < info.length; i += 2)
			map.put(info[i], info[i + 1]);
		message.setInfomation(map);
		message.setUploadMessage(body);
		UserContext user = new UserContext();
		user.setOperID("000001");
		// Sends as operator "000001", then reads the reply; the adapters throw
		// CICSMessageRuntimeException on failure.
		message.send(user);
		return message.receive();
	}

	@Test
	public void aRefusalOrAHostThatIsDownEndsInTheAdaptersError() throws Exception {
		try {
			// The HostRspCode field makes StandInHost refuse, and the expected text is the RspMsg
			// it builds from the header's program.
			send(new SentSocketMessage(), new String[] { "realtradename", "660001", "socketip", "127.0.0.1",
					"socketport", String.valueOf(BASE + 2), "Business_Prefix", "tp" },
					"<Amt>1</><HostRspCode>100023</>");
			fail();
		} catch (CICSMessageRuntimeException e) {
			assertEquals("transaction 660001 refused by the host", e.getMessage());
		}
		// StandInHost listens only on base to base + 4, so BASE + 9 refuses the connection.
		System.setProperty("tuxedo.port", String.valueOf(BASE + 9));
		try {
			send(new SentTuxedoMessage(), new String[] { "realtradename", "700201", "Business_Prefix", "tp" }, "<A>1</>");
			fail();
		} catch (CICSMessageRuntimeException e) {
			// The message must contain "Connection refused" after some leading text, because
			// indexOf > 0 rejects a match at the start.
			assertTrue(e.getMessage(), e.getMessage().indexOf("Connection refused") > 0);
		} finally {
			// Restores the port for any later test.
			System.setProperty("tuxedo.port", String.valueOf(BASE + 1));
		}
	}

	@Test
	public void theSmsSocketGatewayAnswersTheCommand() throws Exception {
		// SocketDatagram reads socketip/socketport of resources/mailsms.properties: the stand-in's default port
		StandInHost defaultHost = new StandInHost(StandInHost.BASE_PORT);
		defaultHost.start();
		try {
			assertEquals("\u5904\u7406\u6307\u4ee4\u6210\u529f.", new SocketDatagram().send("SEND", "SMS", "13800000001"));
			// 0065 is the body's GBK byte count: 19 for OpCmd, 18 for OpMdl and 28 for OpData.
			assertEquals("[C0065<OpCmd>SEND</OpCmd><OpMdl>SMS</OpMdl><OpData>13800000001</OpData>]",
					defaultHost.datagrams.toString());
			// An empty OpCmd gets RetCode 1, and the result ends with the gateway's RetMsg.
			assertEquals("\u62a5\u6587\u8fd4\u56de\u9519\u8bef.no command", new SocketDatagram().send("", "SMS", "x"));
		} finally {
			defaultHost.stop();
		}
	}
}
