/*
 * Stand-in for weblogic.wtc.gwt.TuxedoConnection (WebLogic Tuxedo Connector; no Maven Central
 * artifact serves it). This is not the vendor class: it holds only what the caller uses
 * (com.privenex.engine.execute.message.SentTuxedoMessage). Tuxedo itself is not rebuilt: tpcall
 * talks to a stand-in host over a plain TCP line protocol, one call per connection:
 *   request: service name, one TAB, the request text, LF
 *   reply:   the reply text, LF (the connection is then closed)
 * In both texts backslash, CR and LF are written as \\, \r and \n. The text goes in the JVM's
 * default charset, the one the caller uses for the length field of its message.
 * Host, port and timeout come from system properties (see TuxedoConnectionFactory).
 */
package weblogic.wtc.gwt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TypedBuffer;
import weblogic.wtc.jatmi.TypedString;

public class TuxedoConnection {

	private String host;
	private int port;
	private int timeout;
	private boolean terminated = false;

	TuxedoConnection(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	/**
	 * Sends data to service svc and waits for its reply, returned as a TypedString. flags are not
	 * used. A host that cannot be reached, gives no reply or breaks off ends in a TPException.
	 */
	public Reply tpcall(String svc, TypedBuffer data, int flags) throws TPException {
		if (terminated) {
			throw new TPException("tpcall after tpterm");
		}
		String target = host + ":" + port;
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			Writer out = new OutputStreamWriter(socket.getOutputStream());
			out.write(escape(svc) + "\t" + escape(data == null ? "" : data.toString()) + "\n");
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line = in.readLine();
			if (line == null) {
				throw new TPException("no reply from " + target + " for service " + svc);
			}
			return new Reply(new TypedString(unescape(line)));
		} catch (IOException e) {
			throw new TPException("tpcall " + svc + " to " + target + " failed: " + e, e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Ends the connection; later tpcalls fail. */
	public void tpterm() {
		terminated = true;
	}

	/** The line escaping of the protocol above (also used by the tests' stand-in host). */
	public static String escape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String unescape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
