/*
 * Extends EngineBaseRuntimeException; all four constructors forward message, optional cause and
 * optional argument array to the parent without change.
 */
package com.privenex.engine.exception;

public class LoadRequestToDataPoolException extends EngineBaseRuntimeException {

  public LoadRequestToDataPoolException(String message) {
    super(message);
  }

  public LoadRequestToDataPoolException(String message, Throwable e) {
    super(message, e);
  }

  public LoadRequestToDataPoolException(String message, Throwable e,
      Object[] arg) {
    super(message, e, arg);
  }

  public LoadRequestToDataPoolException(String message, Object[] arg) {
    super(message, arg);
  }
}
