/*
 * Extends EngineBaseRuntimeException with four constructors that forward the message, an optional
 * cause and an optional argument array unchanged.
 */
package com.privenex.engine.exception;

public class CICSMessageRuntimeException extends EngineBaseRuntimeException {

	public CICSMessageRuntimeException(String message, Object[] arg) {
		super(message, arg);
	}

	public CICSMessageRuntimeException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public CICSMessageRuntimeException(String message, Throwable e) {
		super(message, e);
	}

	public CICSMessageRuntimeException(String message) {
		super(message);
	}
}
