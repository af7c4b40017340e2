/*
 * Another direct subclass of YBaseCheckedException, with four constructors that hand message,
 * cause and argument array to the parent unchanged.
 */
package com.privenex.engine.exception;

import com.privenex.common.exp.YBaseCheckedException;

public class ExcelToDBSystemException extends YBaseCheckedException {
	
	public ExcelToDBSystemException(String msg, Object[] arg) {
		super(msg, arg);
	}
	public ExcelToDBSystemException(String msg, Throwable e, Object[] arg) {
		super(msg, e, arg);
	}
	public ExcelToDBSystemException(String msg, Throwable ex) {
		super(msg, ex);
	}
	public ExcelToDBSystemException(String msg) {
		super(msg);
	}	
}
