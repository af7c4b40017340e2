/*
 * Extends EngineBaseRuntimeException with four constructors that forward message, optional cause
 * and optional argument array to the parent unchanged.
 */
package com.privenex.engine.exception;

public class SubmitProcessException extends EngineBaseRuntimeException {

  public SubmitProcessException(String message, Object[] arg) {
    super(message, arg);
  }

  public SubmitProcessException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public SubmitProcessException(String message, Throwable e) {
    super(message, e);
  }

  public SubmitProcessException(String message) {
    super(message);
  }
}
