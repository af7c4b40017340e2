/*
 * Wraps any failure of HandlerSelectOperController's two commit phases; its constructors hand
 * their arguments to EngineBaseRuntimeException unchanged.
 */
package com.privenex.engine.exception;

public class SelectOperException extends EngineBaseRuntimeException {

  public SelectOperException(String message, Object[] arg) {
    super(message, arg);
  }

  public SelectOperException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public SelectOperException(String message, Throwable e) {
    super(message, e);
  }

  public SelectOperException(String message) {
    super(message);
  }
}
