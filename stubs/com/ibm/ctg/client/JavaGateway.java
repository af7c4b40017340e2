/*
 * Stand-in for com.ibm.ctg.client.JavaGateway (CICS Transaction Gateway client; no Maven Central
 * artifact serves it). This is not the vendor class: it holds only what the caller uses
 * (com.privenex.engine.execute.message.SentCICSMessage, which takes url and port from its
 * adapter parameters). CICS is not rebuilt: the constructor opens a TCP connection to a stand-in
 * host and each flow is one exchange on it, big-endian as java.io.DataOutputStream writes:
 *   request: program name (writeUTF), commarea length n (int), n commarea bytes
 *   reply:   return code (int, 0 = ran), abend code (writeUTF, "" = none),
 *            reply length m (int), m bytes (cut or zero-padded to n)
 * When the host cannot be reached or breaks off, flow returns a negative code of this stand-in
 * (HOST_NOT_REACHED, EXCHANGE_FAILED) and the request says why.
 */
package com.ibm.ctg.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class JavaGateway {

	private static final int HOST_NOT_REACHED = -1;
	private static final int EXCHANGE_FAILED = -2;
	private static final int TIMEOUT = 30000;

	private Socket socket = null;
	private String target;
	private IOException openError = null;

	/**
	 * Connects to host:port. url may be a bare host name or address, or carry a scheme such as
	 * "tcp://host". A failed connect is kept and reported by flow.
	 */
	public JavaGateway(String url, int port) {
		String host = url == null ? "" : url.trim();
		int i = host.indexOf("://");
		if (i >= 0) {
			host = host.substring(i + 3);
		}
		i = host.indexOf('/');
		if (i >= 0) {
			host = host.substring(0, i);
		}
		target = host + ":" + port;
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), TIMEOUT);
			s.setSoTimeout(TIMEOUT);
			socket = s;
		} catch (IOException e) {
			openError = e;
			try {
				s.close();
			} catch (IOException e2) {
			}
		}
	}

	/** Runs the request's program on the host; returns 0 when it ran, else the error code. */
	public int flow(ECIRequest req) {
		if (socket == null) {
			req.setResult(HOST_NOT_REACHED, "", "cannot reach CICS host " + target + ": " + openError);
			return HOST_NOT_REACHED;
		}
		int n = Math.min(req.commareaLength, req.Commarea.length);
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			out.writeUTF(req.program);
			out.writeInt(n);
			out.write(req.Commarea, 0, n);
			out.flush();
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			int rc = in.readInt();
			String abend = in.readUTF();
			int m = in.readInt();
			if (m < 0) {
				throw new IOException("bad reply length " + m);
			}
			byte[] reply = new byte[m];
			in.readFully(reply);
			Arrays.fill(req.Commarea, 0, n, (byte) 0);
			System.arraycopy(reply, 0, req.Commarea, 0, Math.min(m, n));
			if (rc == 0) {
				req.setResult(0, abend, "");
			} else {
				req.setResult(rc, abend, "program " + req.program + " on " + target + " returned " + rc
						+ (abend.length() > 0 ? ", abend " + abend : ""));
			}
			return rc;
		} catch (IOException e) {
			req.setResult(EXCHANGE_FAILED, "", "exchange with CICS host " + target + " failed: " + e);
			return EXCHANGE_FAILED;
		}
	}

	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}
}
