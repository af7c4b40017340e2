/*
 * Extends EngineBaseRuntimeException and only forwards message, cause and argument array through
 * its four constructors unchanged.
 */
package com.privenex.engine.exception;

public class GetOrgOperException extends EngineBaseRuntimeException {

  public GetOrgOperException(String message, Object[] arg) {
    super(message, arg);
  }

  public GetOrgOperException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public GetOrgOperException(String message, Throwable e) {
    super(message, e);
  }

  public GetOrgOperException(String message) {
    super(message);
  }
}
