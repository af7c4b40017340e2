/*
 * Parent of most exception classes here; it extends YBaseRuntimeException and forwards message,
 * cause and argument array unchanged through four constructors.
 */
package com.privenex.engine.exception;

import com.privenex.common.exp.YBaseRuntimeException;

public class EngineBaseRuntimeException extends YBaseRuntimeException {

  public EngineBaseRuntimeException(String message) {
    super(message);
  }

  public EngineBaseRuntimeException(String message, Throwable e) {
    super(message, e);
  }

  public EngineBaseRuntimeException(String message, Throwable e, Object[] arg) {
    super(message, e, arg);
  }

  public EngineBaseRuntimeException(String message, Object[] arg) {
    super(message, arg);
  }

}
