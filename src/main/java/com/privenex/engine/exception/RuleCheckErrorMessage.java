/*
 * Extends EngineBaseRuntimeException, and each of its four constructors forwards message, cause or
 * argument array directly to the parent.
 */
package com.privenex.engine.exception;

public class RuleCheckErrorMessage extends EngineBaseRuntimeException {

	public RuleCheckErrorMessage(String message, Object[] arg) {
		super(message, arg);
	}

	public RuleCheckErrorMessage(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public RuleCheckErrorMessage(String message, Throwable e) {
		super(message, e);
	}

	public RuleCheckErrorMessage(String message) {
		super(message);
	}
}
