/*
 * Subclass of EngineBaseRuntimeException whose four constructors forward message, optional cause
 * and optional argument array without change.
 */
package com.privenex.engine.exception;

public class NoSuchURLExcption extends EngineBaseRuntimeException {

  public NoSuchURLExcption(String message, Object[] arg) {
    super(message, arg);
  }

  public NoSuchURLExcption(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public NoSuchURLExcption(String message, Throwable e) {
    super(message, e);
  }

  public NoSuchURLExcption(String message) {
    super(message);
  }
}
