/*
 * Extends EngineBaseRuntimeException and adds nothing beyond four constructors passing message,
 * cause and argument array upward unchanged.
 */
package com.privenex.engine.exception;

public class CombineRunTimeException extends EngineBaseRuntimeException {

	public CombineRunTimeException(String message, Object[] arg) {
		super(message, arg);
	}

	public CombineRunTimeException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public CombineRunTimeException(String message, Throwable e) {
		super(message, e);
	}

	public CombineRunTimeException(String message) {
		super(message);
	}
}
