/*
 * Subclass of EngineBaseRuntimeException; each of its four constructors hands message, cause or
 * argument array directly to the parent.
 */
package com.privenex.engine.exception;

public class CalculateErrorMessage extends EngineBaseRuntimeException {

	public CalculateErrorMessage(String message, Object[] arg) {
		super(message, arg);
	}

	public CalculateErrorMessage(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public CalculateErrorMessage(String message, Throwable e) {
		super(message, e);
	}

	public CalculateErrorMessage(String message) {
		super(message);
	}
}
