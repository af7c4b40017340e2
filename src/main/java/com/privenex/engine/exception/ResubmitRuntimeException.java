/*
 * Subclass of EngineBaseRuntimeException with four constructors that hand the message, optional
 * cause and optional argument array upward unchanged.
 */
package com.privenex.engine.exception;

public class ResubmitRuntimeException extends EngineBaseRuntimeException {

  public ResubmitRuntimeException(String message, Object[] arg) {
    super(message, arg);
  }

  public ResubmitRuntimeException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public ResubmitRuntimeException(String message, Throwable e) {
    super(message, e);
  }

  public ResubmitRuntimeException(String message) {
    super(message);
  }
}
