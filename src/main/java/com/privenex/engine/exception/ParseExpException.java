/*
 * Extends EngineBaseRuntimeException; its four constructors pass the message, cause and argument
 * array straight to the parent.
 */
package com.privenex.engine.exception;

public class ParseExpException extends EngineBaseRuntimeException {

  public ParseExpException(String message, Object[] arg) {
    super(message, arg);
  }

  public ParseExpException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public ParseExpException(String message, Throwable e) {
    super(message, e);
  }

  public ParseExpException(String message) {
    super(message);
  }
}
