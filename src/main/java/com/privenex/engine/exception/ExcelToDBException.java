/*
 * Extends YBaseCheckedException directly, not an engine base class; its four constructors forward
 * message, cause and arguments unchanged.
 */
package com.privenex.engine.exception;

import com.privenex.common.exp.YBaseCheckedException;

public class ExcelToDBException extends YBaseCheckedException {

	public ExcelToDBException(String msg, Object[] arg) {
		super(msg, arg);
	}

	public ExcelToDBException(String msg, Throwable e, Object[] arg) {
		super(msg, e, arg);
	}

	public ExcelToDBException(String msg, Throwable e) {
		super(msg, e);
	}

	public ExcelToDBException(String msg) {
		super(msg);
	}	
}
