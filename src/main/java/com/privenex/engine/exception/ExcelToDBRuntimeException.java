/*
 * Extends YBaseRuntimeException directly rather than EngineBaseRuntimeException; its four
 * constructors pass message, cause and argument array straight through.
 */
package com.privenex.engine.exception;

import com.privenex.common.exp.YBaseRuntimeException;

public class ExcelToDBRuntimeException extends YBaseRuntimeException {

	public ExcelToDBRuntimeException(String msg, Object[] arg) {
		super(msg, arg);
	}
	public ExcelToDBRuntimeException(String msg, Throwable e, Object[] arg) {
		super(msg, e, arg);
	}
	public ExcelToDBRuntimeException(String msg, Throwable ex) {
		super(msg, ex);
	}	
	public ExcelToDBRuntimeException(String msg) {
		super(msg);
	}		
}
