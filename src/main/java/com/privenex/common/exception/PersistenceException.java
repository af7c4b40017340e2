/*
 * Checked exception for persistence-layer failures, wrapping the cause with a message.
 */
package com.privenex.common.exception;

import com.privenex.common.exp.YBaseCheckedException;

/**
 * <p>Title: 持久层异常</p>
 */
public class PersistenceException extends YBaseCheckedException {

    public PersistenceException(String message, Throwable ex) {
        super(message, ex);
    }
}
