/*
 * Exception that keeps its own formatted text and captured stack text in buffers, apart from
 * Exception's message and cause. Most constructors never pass strInfo to super, so Exception's own
 * message stays null. Each constructor stores the info and optional class and method names,
 * captures a given throwable's trace through setStack, then calls setBufInfo last so the text
 * reflects every field already set. getStrInfo returns the formatted text and getStrStack the
 * captured trace.
 */
package com.privenex.common.exp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 表示处理异常的类（比如：系统资源不足）
 *
 */
public class SSCosException extends Exception{

	//属性
	private StringBuffer strBufInfo = new StringBuffer();
	/**
	 * Stays null until setStack runs, so getStrStack needs a throwable-taking constructor or an
	 * earlier setStack call.
	 */
	private StringBuffer strBufStack;
	private String strInfo = "";
	private String strErrCode = "";
	private String strClassName = "";
	private String strMethodName = "";


	/**
	 * 构造函数
	 */
	public SSCosException(){
		super();
	}

	/**
	 * 构造函数
	 * @param strInfo: 异常信息
	 */
	public SSCosException(String strInfo){
		this.strInfo = strInfo;
		this.setBufInfo();

	}

	/**
	 * 构造函数
	 * @param strInfo: 异常信息
	 * @param throwable: 异常
	 */
	public SSCosException(String strInfo, Throwable throwable){
		this.strInfo = strInfo;
		this.setStack(throwable);
		this.setBufInfo();
	}

	/**
	 * 构造函数
	 * @param strInfo: 异常信息
	 * @param strClassName: 类名
	 * @param strMethodName: 方法名
	 */
	public SSCosException(String strInfo, String strClassName, String strMethodName){
		this.strInfo = strInfo;
		this.strClassName = strClassName;
		this.strMethodName = strMethodName;
		this.setBufInfo();
	}

	/**
	 * 构造函数
	 * @param strInfo: 异常信息
	 * @param strClassName: 类名
	 * @param strMethodName: 方法名
	 * @param throwable: 异常
	 */
	public SSCosException(String strInfo, String strClassName, String strMethodName, Throwable throwable){
		this.strInfo = strInfo;
		this.strClassName = strClassName;
		this.strMethodName = strMethodName;
		this.setStack(throwable);
		this.setBufInfo();
	}

	/**
	 * 设置扩展信息.
	 */
	public void setBufInfo() {
		// Appends to the existing buffer rather than resetting it, so each further call adds
		// another copy of the line.
		if (strClassName != null && strClassName != "") {
			this.strBufInfo.append(
				this.strClassName
			);
			this.strBufInfo.append(": ");
		}
		if (strMethodName != null && strMethodName != "") {
			this.strBufInfo.append(
				this.strMethodName
			);
			this.strBufInfo.append(" \"");
		}
		// For example, class "A", method "run" and info "x" give A: run "x" followed by a space
		// and a newline.
		this.strBufInfo.append(
			this.strInfo
		);
		this.strBufInfo.append("\" \n");
	}

	/**
	 * 设置堆栈信息.
	 * @param throwable: 异常
	 */
	public void setStack(Throwable throwable){
		try {
			// Created lazily and then appended to, so repeated calls keep each trace in turn.
			if (this.strBufStack == null) {
				this.strBufStack = new StringBuffer();
			}
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);
			printWriter.print(' ');
			// A null throwable fails here with NullPointerException before anything is appended.
			throwable.printStackTrace(printWriter);
			printWriter.flush();
			printWriter.close();
			this.strBufStack.append(byteArrayOutputStream.toString());
			byteArrayOutputStream.close();
		}
		catch (IOException IOEx) {
			this.strBufStack.append("IOException异常");
		}

	}

	/**
	 * 获取扩展信息
	 * @return 扩展信息
	 */
	public String getStrInfo(){
		return this.strBufInfo.toString();
	}

	/**
	 * 获取堆栈信息
	 * @return 堆栈信息
	 */
	public String getStrStack(){
		return this.strBufStack.toString();
	}

}
