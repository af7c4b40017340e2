/*
 * Checked exception for a failed business rule, carrying only a message.
 */
package com.privenex.common.exception;

import com.privenex.common.exp.YBaseCheckedException;

/**
 * <p>Title: 业务异常</p>
 */
public class BusinessException extends YBaseCheckedException {

    public BusinessException(String message) {
        super(message);
    }
}
