/*
 * Extends EngineBaseRuntimeException with four constructors, each passing the message, cause or
 * argument array to the parent unchanged.
 */
package com.privenex.engine.exception;

public class FormatDateTimeException extends EngineBaseRuntimeException {

  public FormatDateTimeException(String message, Object[] arg) {
    super(message, arg);
  }

  public FormatDateTimeException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public FormatDateTimeException(String message, Throwable e) {
    super(message, e);
  }

  public FormatDateTimeException(String message) {
    super(message);
  }
}
