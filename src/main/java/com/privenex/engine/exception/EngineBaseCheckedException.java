/*
 * Extends YBaseCheckedException, forwarding message, cause and argument array unchanged through
 * four constructors; EngineEMailException builds on it here.
 */
package com.privenex.engine.exception;

import com.privenex.common.exp.YBaseCheckedException;

public class EngineBaseCheckedException extends YBaseCheckedException {

  public EngineBaseCheckedException(String message) {
    super(message);
  }

  public EngineBaseCheckedException(String message, Throwable e) {
    super(message, e);
  }

  public EngineBaseCheckedException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public EngineBaseCheckedException(String message, Object[] arg) {
    super(message, arg);
  }

}
