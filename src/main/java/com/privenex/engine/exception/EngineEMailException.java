/*
 * Subclass of EngineBaseCheckedException whose four constructors pass message, optional cause and
 * optional argument array straight to the parent.
 */
package com.privenex.engine.exception;

public class EngineEMailException extends EngineBaseCheckedException {

	public EngineEMailException(String message, Object[] arg) {
		super(message, arg);
	}

	public EngineEMailException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public EngineEMailException(String message, Throwable e) {
		super(message, e);
	}

	public EngineEMailException(String message) {
		super(message);
	}
}
