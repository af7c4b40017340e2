package com.privenex.yangrong.component.sequence.exp;

/**
 * Raised when a sequence is badly configured or cannot give its next value.
 */
public class SeekerException extends Exception {

    public SeekerException(String msg) {
        super(msg);
    }

    public SeekerException(Throwable cause) {
        super(cause);
    }

    public SeekerException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
