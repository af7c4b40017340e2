/*
 * Unchecked engine exception raised when handling a waiting task fails; every constructor hands
 * its key, optional cause and optional arguments unchanged to EngineBaseRuntimeException.
 */
package com.privenex.engine.exception;

/**
 * 等待任务处理异常
 */
public class WaitTaskProcessException extends EngineBaseRuntimeException {

	public WaitTaskProcessException(String key, Object[] arg) {
		super(key, arg);
	}

	public WaitTaskProcessException(String key, Throwable cause, Object[] arg) {
		super(key, cause, arg);
	}

	public WaitTaskProcessException(String key, Throwable cause) {
		super(key, cause);
	}
	
	public WaitTaskProcessException(String key) {
		super(key);
	}
}
