/*
 * Serializable holder pairing a throwable with its stack trace text, rendered once at construction
 * so getStack returns the text captured then.
 */
package com.privenex.common.exp;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

public class SSThrowable implements Serializable{
	private Throwable thrown = null;
	private String stack = null;

	public SSThrowable(Throwable throwable){
		this.thrown = throwable;

		// getStackTrace
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();	
		PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);
		// A null throwable throws NullPointerException here, and toString decodes with the
		// platform default charset.
		throwable.printStackTrace(printWriter); 
		printWriter.flush();
		printWriter.close();

		stack = byteArrayOutputStream.toString();
	}

	public String getStack(){
		return stack;
	}
	public Throwable getThrown(){
		return thrown;
	}
}
