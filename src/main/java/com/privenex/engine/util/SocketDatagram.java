/*
 * Sends one command over a new TCP connection to the host and port named in the mail/SMS
 * properties, then turns the reply into a status message. The body is the tag-wrapped command,
 * module and data, framed with a C and a zero-padded length. The reply is read until the peer
 * closes, checked against its own length header, decoded and searched for its return code. I/O and
 * parse failures come back as message text, not exceptions.
 */
package com.privenex.engine.util;

import com.privenex.common.util.ReadMailSMSProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;

public class SocketDatagram {
	private static final Log logger = LogFactory.getLog(SocketDatagram.class);

	/**
	 * 发送socket报文
	 * 
	 * @param opcmd
	 *            指令
	 * @param opmdl
	 *            模块
	 * @param opdata
	 *            数据内容
	 */
	public String send(String opcmd, String opmdl, String opdata) {
		String responseLine = "";
		Socket socket = null;
		DataInputStream inbound = null;
		DataOutputStream outbound = null;
		String upload = "";
		try {
			upload = "<OpCmd>" + opcmd + "</OpCmd>" + "<OpMdl>" + opmdl
					+ "</OpMdl>" + "<OpData>" + opdata + "</OpData>";
			upload = addGramHead(upload);
			logger.info("上传报文为: " + upload);
			socket = new Socket(getIp(), getPort());
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.println(upload);
			while (true) {
				inbound = new DataInputStream(socket.getInputStream());
				String tmpLine = "";
				int length = 0;
				while (null != (tmpLine = inbound.readLine())) {
					if (responseLine.length() <= 0) {
						// The first line carries the header: one lead character, then four digits
						// of body length at positions 1 to 4.
						length = Integer.parseInt(tmpLine.substring(1, 5));
					}
					responseLine += tmpLine;
				}
				if (isEnd(length, responseLine)) {
					responseLine = new String(
							responseLine.getBytes("ISO8859-1"), "GBK");
					logger.info("下传报文为: " + responseLine);
					responseLine = getResult(responseLine);
					break;
				}
				if (null == tmpLine) {
					throw new IOException("对方已关闭连接, 下传报文不完整.");
				}
				Thread.sleep(500);
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} catch (IOException ioe) {
			responseLine = "发送socket报文错误.";
		} catch (JDOMException jdome) {
			responseLine = "解析下传报文错误.";
		} finally {
			try {
				if (outbound != null) {
					outbound.close();
				}
				if (inbound != null) {
					inbound.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return responseLine;
	}

	private String getResult(String value) throws IOException, JDOMException {
		StringBuffer sb = new StringBuffer(value.substring(5));
		// Offset 9 skips the opening tag. A reply without the RetCode tags makes substring throw
		// StringIndexOutOfBoundsException, which send does not catch.
		String returncode = sb.substring(sb.indexOf("<RetCode>") + 9, sb.indexOf("</RetCode>"));
		if ("0".equalsIgnoreCase(returncode)){
			return "处理指令成功.";
		}
		return "报文返回错误." + sb.substring(sb.indexOf("<RetMsg>") + 8, sb.indexOf("</RetMsg>"));
	}

	private String addGramHead(String gram) {
		String length = String.valueOf(gram.length());
		gram = length + gram;
		// length gains one character per pass, so zeros are added until four digits are filled,
		// and an 87-character body gets the header C0087.
		while (length.length() < 4) {
			gram = "0" + gram;
			length = length + 1;
		}
		gram = "C" + gram;
		return gram;
	}

	private boolean isEnd(int length, String value) {
		if (value.length() - 5 < length) {
			return false;
		}
		return true;
	}

	private String getIp() {
		return ReadMailSMSProperties.getString("socketip");
	}

	private int getPort() {
		return Integer.parseInt(ReadMailSMSProperties.getString("socketport"));
	}
}
