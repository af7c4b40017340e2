/*
 * Subclass of EngineBaseRuntimeException whose four constructors hand message, optional cause and
 * optional argument array directly upward.
 */
package com.privenex.engine.exception;

public class GetCustOperException extends EngineBaseRuntimeException {

  public GetCustOperException(String message, Object[] arg) {
    super(message, arg);
  }

  public GetCustOperException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public GetCustOperException(String message, Throwable e) {
    super(message, e);
  }

  public GetCustOperException(String message) {
    super(message);
  }
}
