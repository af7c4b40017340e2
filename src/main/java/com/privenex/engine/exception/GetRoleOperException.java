/*
 * Subclass of EngineBaseRuntimeException with four constructors that pass message, cause and
 * argument array straight to the parent.
 */
package com.privenex.engine.exception;

public class GetRoleOperException extends EngineBaseRuntimeException {

  public GetRoleOperException(String message, Object[] arg) {
    super(message, arg);
  }

  public GetRoleOperException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public GetRoleOperException(String message, Throwable e) {
    super(message, e);
  }

  public GetRoleOperException(String message) {
    super(message);
  }
}
