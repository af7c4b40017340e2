/*
 * Extends EngineBaseRuntimeException and adds only four constructors, each passing message,
 * optional cause and optional argument array to the parent unchanged.
 */
package com.privenex.engine.exception;

public class NoSuchFlowVersionException extends EngineBaseRuntimeException {

  public NoSuchFlowVersionException(String message) {
    super(message);
  }

  public NoSuchFlowVersionException(String message, Throwable e) {
    super(message, e);
  }

  public NoSuchFlowVersionException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public NoSuchFlowVersionException(String message, Object[] arg) {
    super(message, arg);
  }
}
