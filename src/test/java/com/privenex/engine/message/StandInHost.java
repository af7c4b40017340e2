/*
 * Stand-in for the outside hosts the message adapters and the SMS senders talk to, which are not
 * rebuilt here: the CICS region (reached through the CICS gateway stand-in
 * com.ibm.ctg.client.JavaGateway), the Tuxedo domain (through the WebLogic Tuxedo connector
 * stand-in weblogic.wtc.gwt.TuxedoConnection), the core-banking socket host (SentSocketMessage,
 * BEDC_SentSocketMessage), the SMS web service (engine.sms.NewSMS, mailsms "site") and the SMS
 * socket gateway (engine.util.SocketDatagram, mailsms socketip/socketport). One plain program
 * listening on loopback, by default on
 *   18191 CICS, 18192 Tuxedo, 18193 socket host (both framings), 18194 SMS web service (/sms),
 *   18195 SMS socket gateway
 * (a first argument moves all five: base, base+1, ...). Start it with
 *   mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.privenex.engine.message.StandInHost
 *
 * What it answers, in the layouts the code parses:
 * - a transaction (CICS commarea, Tuxedo STRING buffer, socket line): the request is the
 *   8-digit body length, the header (program, "RQ", ...) and the body "<Name>value</>...". The
 *   reply is the same header with "RP", then "<RspCode>000000</><RspMsg>OK</>", the program run
 *   (TranCode), the host's serial number (HostSeq) and date (HostDate), then every request field
 *   back as it came. A length field that does not match the body (counted in the charset the
 *   sender counts in) gets RspCode 999998; a request field HostRspCode asks the host to refuse
 *   with that code (RspMsg says so).
 * - a BEDC socket request ("FLAG&&BANKCODE+program" then the body): the same reply, headed by
 *   "<returncode>...</><returncodeinfo>...</>" (999999 when refused).
 * - the SMS web service: every posted sms element (type, operid, phonenum, text) is kept; GET
 *   /sms lists them, one per line.
 * - the SMS socket gateway: "C" + 4-digit length + <OpCmd>/<OpMdl>/<OpData>; answered with
 *   "C" + 4-digit length + "<RetCode>0</RetCode><RetMsg>...</RetMsg>" (RetCode 1 when OpCmd is
 *   empty).
 * Each exchange is printed on standard output.
 */
package com.privenex.engine.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import weblogic.wtc.gwt.TuxedoConnection;

public class StandInHost {

	public static final int BASE_PORT = 18191;

	private static final Pattern FIELD = Pattern.compile("<([^</>]+)>([^<]*)</[^>]*>");
	private static final Pattern SMS = Pattern.compile(
			"<(?:\\w+:)?sms\\b([^>]*)>([^<]*)</(?:\\w+:)?sms>");

	private final int base;
	private final List servers = new ArrayList();
	private HttpServer http;
	private int seq = 0;

	/** the SMS the web service received, "type|operid|phonenum|text" each */
	public final List sms = new ArrayList();

	/** the requests the SMS socket gateway received */
	public final List datagrams = new ArrayList();

	public StandInHost(int base) {
		this.base = base;
	}

	public static void main(String[] args) throws Exception {
		StandInHost host = new StandInHost(args.length > 0 ? Integer.parseInt(args[0]) : BASE_PORT);
		host.start();
		System.out.println("stand-in host ready on 127.0.0.1:" + host.base + "-" + (host.base + 4));
		synchronized (host) {
			host.wait();
		}
	}

	public void start() throws IOException {
		listen(base, "cics");
		listen(base + 1, "tuxedo");
		listen(base + 2, "socket");
		listen(base + 4, "datagram");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), base + 3), 0);
		http.createContext("/sms", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				sms(ex);
			}
		});
		http.start();
	}

	public void stop() throws IOException {
		for (int i = 0; i < servers.size(); i++)
			((ServerSocket) servers.get(i)).close();
		servers.clear();
		if (http != null)
			http.stop(0);
		http = null;
	}

	private void listen(int port, final String kind) throws IOException {
		final ServerSocket server = new ServerSocket();
		// a restarted host takes its ports again at once
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		servers.add(server);
		Thread t = new Thread(kind + ":" + port) {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						new Thread(kind) {
							public void run() {
								serve(kind, s);
							}
						}.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void serve(String kind, Socket s) {
		try {
			s.setSoTimeout(30000);
			if (kind.equals("cics"))
				cics(s);
			else if (kind.equals("tuxedo"))
				tuxedo(s);
			else if (kind.equals("socket"))
				socket(s);
			else
				datagram(s);
		} catch (IOException e) {
			System.out.println(kind + ": " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	// JavaGateway stand-in: program (writeUTF), commarea length, commarea; one exchange per flow
	private void cics(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		while (true) {
			String program;
			try {
				program = in.readUTF();
			} catch (IOException eof) {
				return;
			}
			byte[] commarea = new byte[in.readInt()];
			in.readFully(commarea);
			int n = commarea.length;
			while (n > 0 && commarea[n - 1] == 0)
				n--;
			String request = new String(commarea, 0, n, Charset.defaultCharset());
			String reply = transaction("cics " + program, request, Charset.defaultCharset().name());
			byte[] bytes = reply.getBytes(Charset.defaultCharset());
			out.writeInt(0);
			out.writeUTF("");
			out.writeInt(bytes.length);
			out.write(bytes);
			out.flush();
		}
	}

	// TuxedoConnection stand-in: "service TAB text LF" (\\, \n, \r escaped), answered by one line
	private void tuxedo(Socket s) throws IOException {
		String line = readLine(s.getInputStream(), Charset.defaultCharset().name());
		int tab = line.indexOf('\t');
		String reply = transaction("tuxedo " + line.substring(0, tab), TuxedoConnection.unescape(line.substring(tab + 1)),
				Charset.defaultCharset().name());
		write(s, TuxedoConnection.escape(reply) + "\n", Charset.defaultCharset().name());
	}

	// core-banking socket host: one line in (the sender's println), the reply out, then closed
	private void socket(Socket s) throws IOException {
		String line = readLine(s.getInputStream(), Charset.defaultCharset().name());
		int lt = line.indexOf('<');
		String head = lt < 0 ? line : line.substring(0, lt);
		if (head.indexOf("&&") < 0) {
			writeInTwo(s, transaction("socket", line, "GBK"));
			return;
		}
		// BEDC: FLAG&&BANKCODE+program, no length field
		String body = lt < 0 ? "" : line.substring(lt);
		List fields = fields(body);
		String refuse = value(fields, "HostRspCode");
		String code = refuse == null ? "000000" : refuse;
		String msg = refuse == null ? "OK" : "refused by the host: " + head;
		StringBuffer reply = new StringBuffer(head.replaceFirst("&&", "&&RP"));
		reply.append("<returncode>").append(refuse == null ? "000000" : "999999").append("</>");
		reply.append("<returncodeinfo>").append(msg).append("</>");
		String program = head.substring(head.indexOf("&&") + 2);
		String bank = value(fields, "BEDC_BANKCODE");
		replyBody(reply, code, msg, bank != null && program.startsWith(bank) ? program.substring(bank.length()) : program,
				fields);
		System.out.println("socket BEDC >> " + line + "\nsocket BEDC << " + reply);
		writeInTwo(s, reply.toString());
	}

	// SocketDatagram: "C" + 4-digit length + <OpCmd>..<OpMdl>..<OpData>.., read to the end by the sender
	private void datagram(Socket s) throws IOException {
		String line = readLine(s.getInputStream(), "GBK");
		datagrams.add(line);
		Matcher m = Pattern.compile("<OpCmd>(.*)</OpCmd>").matcher(line);
		boolean ok = m.find() && m.group(1).length() > 0;
		String body = "<RetCode>" + (ok ? "0" : "1") + "</RetCode><RetMsg>" + (ok ? "done" : "no command")
				+ "</RetMsg>";
		String len = "0000" + body.getBytes("GBK").length;
		String reply = "C" + len.substring(len.length() - 4) + body;
		System.out.println("datagram >> " + line + "\ndatagram << " + reply);
		write(s, reply + "\n", "GBK");
	}

	private void sms(HttpExchange ex) throws IOException {
		StringBuffer answer = new StringBuffer();
		if ("POST".equals(ex.getRequestMethod())) {
			String soap = new String(readAll(ex.getRequestBody()), "UTF-8");
			Matcher m = SMS.matcher(soap);
			while (m.find()) {
				String attrs = m.group(1);
				String one = attr(attrs, "type") + "|" + attr(attrs, "operid") + "|" + attr(attrs, "phonenum") + "|"
						+ m.group(2);
				synchronized (sms) {
					sms.add(one);
				}
				System.out.println("sms << " + one);
			}
			ex.sendResponseHeaders(202, -1);
			ex.close();
			return;
		}
		synchronized (sms) {
			for (int i = 0; i < sms.size(); i++)
				answer.append(sms.get(i)).append('\n');
		}
		byte[] bytes = answer.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0)
			ex.getResponseBody().write(bytes);
		ex.close();
	}

	/**
	 * A framed transaction: 8-digit body length, header up to the first "<", body. charset is the
	 * one the sender counts the length in.
	 */
	String transaction(String kind, String request, String charset) throws IOException {
		int lt = request.indexOf('<');
		String head = lt < 0 ? request : request.substring(0, lt);
		String body = lt < 0 ? "" : request.substring(lt);
		List fields = fields(body);
		String code = "000000";
		String msg = "OK";
		String program = head.length() > 8 && head.indexOf("RQ") > 8 ? head.substring(8, head.indexOf("RQ")) : "";
		int length = body.getBytes(charset).length;
		if (head.length() < 8 || !head.substring(0, 8).equals(String.valueOf(100000000 + length).substring(1))) {
			code = "999998";
			msg = "length field " + (head.length() < 8 ? head : head.substring(0, 8)) + " but the body has " + length
					+ " bytes";
		} else if (value(fields, "HostRspCode") != null) {
			code = value(fields, "HostRspCode");
			msg = "transaction " + program + " refused by the host";
		}
		StringBuffer reply = new StringBuffer();
		replyBody(reply, code, msg, program, fields);
		String replyHead = head.length() > 8 ? head.substring(8).replaceFirst("RQ", "RP") : "";
		String out = String.valueOf(100000000 + reply.toString().getBytes(charset).length).substring(1) + replyHead + reply;
		System.out.println(kind + " >> " + request + "\n" + kind + " << " + out);
		return out;
	}

	private synchronized void replyBody(StringBuffer reply, String code, String msg, String program, List fields) {
		reply.append("<RspCode>").append(code).append("</><RspMsg>").append(msg).append("</>");
		reply.append("<TranCode>").append(program.length() == 0 ? "-" : program).append("</>");
		reply.append("<HostSeq>").append(++seq).append("</>");
		reply.append("<HostDate>").append(new SimpleDateFormat("yyyyMMdd").format(new Date())).append("</>");
		for (int i = 0; i < fields.size(); i++) {
			String[] f = (String[]) fields.get(i);
			if (!f[0].equals("HostRspCode") && f[1].length() > 0)
				reply.append('<').append(f[0]).append('>').append(f[1]).append("</>");
		}
	}

	private static List fields(String body) {
		List list = new ArrayList();
		Matcher m = FIELD.matcher(body);
		while (m.find())
			list.add(new String[] { m.group(1), m.group(2) });
		return list;
	}

	private static String value(List fields, String name) {
		for (int i = 0; i < fields.size(); i++) {
			String[] f = (String[]) fields.get(i);
			if (f[0].equalsIgnoreCase(name))
				return f[1];
		}
		return null;
	}

	private static String attr(String attrs, String name) {
		Matcher m = Pattern.compile("(?:\\w+:)?" + name + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? m.group(1) : "";
	}

	private static String readLine(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';)
			bytes.write(c);
		String line = new String(bytes.toByteArray(), charset);
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		return bytes.toByteArray();
	}

	// the socket host's reply comes in two TCP segments, as a long reply may
	private static void writeInTwo(Socket s, String text) throws IOException {
		byte[] b = text.getBytes(Charset.defaultCharset().name());
		s.getOutputStream().write(b, 0, b.length / 2);
		s.getOutputStream().flush();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		s.getOutputStream().write(b, b.length / 2, b.length - b.length / 2);
	}

	private static void write(Socket s, String text, String charset) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write(text.getBytes(charset));
		out.flush();
	}
}
