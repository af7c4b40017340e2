/*
 * Exception subclass built from one message string and adding no fields.
 */
package com.privenex.common.exp;

public class MalformedInputException extends Exception {
	public MalformedInputException(String exp){
		super(exp);
	}
}
