/*
 * Checked exception holding only a message, titled for expired pages.
 */
package com.privenex.common.exp;

/**
 * <p>Title: 网页过期异常</p>
 */
public class TimeoutException extends YBaseCheckedException {

    public TimeoutException(String message) {
        super(message);
    }
}
