/*
 * Unchecked engine exception for database failures during workflow execution; its four
 * constructors forward a message key, optional cause and optional arguments unchanged to
 * EngineBaseRuntimeException.
 */
package com.privenex.engine.exception;

/**
 * 工作流程执行数据库操作异常类
 */
public class WorkflowSQLException extends EngineBaseRuntimeException {

	public WorkflowSQLException(String key) {
		super(key);
	}

	public WorkflowSQLException(String key, Throwable cause) {
		super(key, cause);
	}

	public WorkflowSQLException(String key, Throwable cause, Object[] arg) {
		super(key, cause, arg);
	}

	public WorkflowSQLException(String key, Object[] arg) {
		super(key, arg);
	}
}
