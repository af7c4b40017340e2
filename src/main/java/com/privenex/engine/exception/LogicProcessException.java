/*
 * Subclass of EngineBaseRuntimeException whose four constructors pass the message, an optional
 * cause and an optional argument array upward unchanged.
 */
package com.privenex.engine.exception;

public class LogicProcessException extends EngineBaseRuntimeException {

  public LogicProcessException(String message, Object[] arg) {
    super(message, arg);
  }

  public LogicProcessException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public LogicProcessException(String message, Throwable e) {
    super(message, e);
  }

  public LogicProcessException(String message) {
    super(message);
  }
}
