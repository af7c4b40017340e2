/*
 * Subclass of EngineBaseRuntimeException; its four constructors only forward message, cause and
 * argument array upward.
 */
package com.privenex.engine.exception;

public class NoSuchFlowException extends EngineBaseRuntimeException {

	public NoSuchFlowException(String message, Object[] arg) {
		super(message, arg);
	}

	public NoSuchFlowException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public NoSuchFlowException(String message, Throwable e) {
		super(message, e);
	}

	public NoSuchFlowException(String message) {
		super(message);
	}
}
