/*
 * Subclass of EngineBaseRuntimeException; its four constructors forward message, optional cause
 * and optional argument array without adding anything.
 */
package com.privenex.engine.exception;

public class ExternalClassException extends EngineBaseRuntimeException {

	public ExternalClassException(String message, Object[] arg) {
		super(message, arg);
	}

	public ExternalClassException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public ExternalClassException(String message, Throwable e) {
		super(message, e);
	}

	public ExternalClassException(String message) {
		super(message);
	}
}
