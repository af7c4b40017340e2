/*
 * Subclass of EngineBaseRuntimeException whose four constructors pass message, optional cause and
 * optional argument array straight to the parent.
 */
package com.privenex.engine.exception;

public class AllConditionFailedException extends EngineBaseRuntimeException {

	public AllConditionFailedException(String message, Object[] arg) {
		super(message, arg);
	}

	public AllConditionFailedException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public AllConditionFailedException(String message, Throwable e) {
		super(message, e);
	}

	public AllConditionFailedException(String message) {
		super(message);
	}
}
