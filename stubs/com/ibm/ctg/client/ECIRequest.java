/*
 * Stand-in for com.ibm.ctg.client.ECIRequest (CICS Transaction Gateway client; no Maven Central
 * artifact serves it). This is not the vendor class: it holds only what the caller uses
 * (com.privenex.engine.execute.message.SentCICSMessage). The stand-in JavaGateway sends the
 * program name and the commarea to a stand-in host and puts the reply and its outcome here.
 */
package com.ibm.ctg.client;

public class ECIRequest {

	/** The commarea: the request on the way out, the reply (zero-padded to its length) after flow. */
	public byte[] Commarea;

	/** Abend code sent back by the host, "" when none; null before flow. */
	public String Abend_Code;

	String program;
	int commareaLength;
	private int cicsRc = 0;
	private String rcString = "";

	/**
	 * Only program, commarea and commareaLength are used by the stand-in host; call type, server,
	 * user id, password, transaction id, extend mode and LUW token are taken as the caller passes
	 * them and not sent.
	 */
	public ECIRequest(int callType, String server, String userid, String password, String program,
			String transid, byte[] commarea, int commareaLength, int extendMode, int luwToken) {
		this.program = program;
		this.Commarea = commarea;
		this.commareaLength = commareaLength;
	}

	/** 0 when the program ran; else the host's code, or the gateway's when the host was not reached. */
	public int getCicsRc() {
		return cicsRc;
	}

	/** "" on success, else what went wrong. */
	public String getRcString() {
		return rcString;
	}

	/** "" on success, else what went wrong. */
	public String getCicsRcString() {
		return rcString;
	}

	void setResult(int cicsRc, String abendCode, String rcString) {
		this.cicsRc = cicsRc;
		this.Abend_Code = abendCode;
		this.rcString = rcString;
	}
}
