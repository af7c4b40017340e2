/*
 * Thrown by HandlerSelectOperController when writing the data pool to a byte stream fails; its
 * constructors only forward their arguments upward.
 */
package com.privenex.engine.exception;

public class DataPoolIOException extends EngineBaseRuntimeException {

	public DataPoolIOException(String message, Object[] arg) {
		super(message, arg);
	}

	public DataPoolIOException(String message, Throwable e, Object[] arg) {
		super(message, e, arg);
	}

	public DataPoolIOException(String message, Throwable e) {
		super(message, e);
	}

	public DataPoolIOException(String message) {
		super(message);
	}
}
