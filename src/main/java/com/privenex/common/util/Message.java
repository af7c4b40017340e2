/*
 * Holds a message to show the user, together with where to go back to and what went wrong. Each
 * constructor sets the text plus either a back URL string or a Struts ActionForward, and may also
 * set an exception. Fields not passed to a constructor stay null until a setter fills them, and
 * the class checks nothing itself.
 */
package com.privenex.common.util;

import org.apache.struts.action.ActionForward;

public class Message {
	protected String msg = null;
	protected String backUrl = null;
	/**
	 * No constructor sets ISWFMENU or flowstep, only their setters, so both are null on every
	 * newly built message.
	 */
	protected String ISWFMENU = null;
	protected String flowstep = null;
	protected ActionForward backForward = null;
	protected Exception exception = null;

	public Message(String msg) {
		this.msg = msg;
	}

	public Message(String msg, Exception e) {
		this.msg = msg;
		this.exception = e;
	}

	public Message(String msg, String backUrl) {
		this.msg = msg;
		this.backUrl = backUrl;
	}

	public Message(String msg, String backUrl, Exception e) {
		this.msg = msg;
		this.backUrl = backUrl;
		this.exception = e;
	}

	public Message(String msg, ActionForward backForward) {
		this.msg = msg;
		this.backForward = backForward;
	}

	public Message(String msg, ActionForward backForward, Exception e) {
		this.msg = msg;
		this.backForward = backForward;
		this.exception = e;
	}

	public ActionForward getBackForward() {
		return backForward;
	}

	public String getBackUrl() {
		return backUrl;
	}
	
	public String getISWFMENU() {
		return ISWFMENU;
	}
	
	public String getflowstep() {
		return flowstep;
	}

	public Exception getException() {
		return this.exception;
	}

	public String getMsg() {
		return msg;
	}

	public void setBackForward(ActionForward backForward) {
		this.backForward = backForward;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
	
	public void setISWFMENU(String ISWFMENU) {
		this.ISWFMENU = ISWFMENU;
	}
	
	public void setflowstep(String flowstep) {
		this.flowstep = flowstep;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
