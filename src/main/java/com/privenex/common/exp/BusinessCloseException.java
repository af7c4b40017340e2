/*
 * Exception type whose only constructor passes a message to its parent class.
 */
package com.privenex.common.exp;

public class BusinessCloseException extends YBaseCheckedException {

	public BusinessCloseException(String message) {
        super(message);
    }
}
