/*
 * Exception type whose only constructor passes a message to its parent class.
 */
package com.privenex.common.exp;

public class RepeatSubmitException extends YBaseCheckedException {

	public RepeatSubmitException(String message) {
        super(message);
    }
}
