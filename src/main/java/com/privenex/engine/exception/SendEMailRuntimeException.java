/*
 * Subclass of EngineBaseRuntimeException whose four constructors pass the message, optional cause
 * and optional argument array straight to the parent.
 */
package com.privenex.engine.exception;

public class SendEMailRuntimeException extends EngineBaseRuntimeException {

	public SendEMailRuntimeException(String message, Object[] arg) {
		super(message, arg);
	}

	public SendEMailRuntimeException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public SendEMailRuntimeException(String message, Throwable e) {
		super(message, e);
	}

	public SendEMailRuntimeException(String message) {
		super(message);
	}
}
