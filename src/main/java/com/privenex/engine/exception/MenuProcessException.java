/*
 * Extends EngineBaseRuntimeException with four constructors that hand message, cause and argument
 * array directly to the parent.
 */
package com.privenex.engine.exception;

public class MenuProcessException extends EngineBaseRuntimeException {

  public MenuProcessException(String message) {
      super(message);
  }


  public MenuProcessException(String message, Throwable e) {
      super(message, e);
  }
  public MenuProcessException(String message, Throwable e, Object[] arg) {
    super(message, e,arg);
  }
  public MenuProcessException(String message, Object[] arg) {
    super(message,arg);
  }
}
