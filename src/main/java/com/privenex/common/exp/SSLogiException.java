/*
 * Exception for program logic errors, typed "程序逻辑错误" in SSException, with int code constants
 * grouped by range. Only the four-argument constructor checks its code: codes listed in its switch
 * stay known, and every other code is marked unknown through unknownCode. The message-only and
 * throwable-taking constructors leave the code marked known. Among the constants, codeUndefined, 1
 * to 3, 112 to 114 and 200 to 212 are all outside the switch.
 */
package com.privenex.common.exp;

/** 表示程序逻辑错误的类
*/
public class SSLogiException extends SSException{
	/** 未定义 */
	static public final int codeUndefined = 0;

	/** 没有BAR文件 */
	static public final int codeNotReleaseUtility = 1;
	/** 无效的BAR文件 */
	static public final int codeInvalidUtility = 2;
	/** 表单对象的Index不存在 */
	static public final int codeFormIndexOutOfBounds = 3;

	/** 没有操作员编号 */
	static public final int codeNoOperatorId = 110;
	/** 没有任务ID */
	static public final int codeNoTaskId = 111;
	/** 没有工作流ID */
	static public final int codeNoWorkflowId = 112;
	/** 没有密码 */
	static public final int codeNoPassword = 113;
	/** 没有时间戳 */
	static public final int codeNoTimestamp = 114;

	/** 不明确的请求类型 */
	static public final int codeUnknownRequestType = 120;
	/** 没有请求类型 */
	static public final int codeNoRequestType = 121;
	/** 不是菜单值准备的请求 */
	static public final int codeNotMenuPrepareRequest = 130;
	/** 不是任务值准备的请求 */
	static public final int codeNotTaskPrepareRequest = 131;
	/** 不是任务处理的请求 */
	static public final int codeNotTaskProcessRequest = 132;
	/** 不是反向后处理请求 */
	static public final int codeNotReverseProcesRequest = 133;
	/** 不是登录请求 */
	static public final int codeNotLoginRequest = 134;
	/** 不是系统程序处理所准备的请求 */
	static public final int codeNotSysAppPrepareRequest = 135;
	/** 不是系统程序处理请求 */
	static public final int codeNotSysAppProcessRequest = 136;

	/** 成品中的Exception错误(codeGeneralExceptionInProduct++) */
	static public final int codeGeneralExceptionInProduct = 200;
	/** 成品中的SQLException错误(codeSqlExceptionInProduct++) */
	static public final int codeSqlExceptionInProduct = 201;
	/** 成品中的IOException错误(codeIoExceptionInProduct++) */
	static public final int codeIoExceptionInProduct = 202;

	/** 组件的Exception违例(codeGeneralExceptionInComponent++) */
	static public final int codeGeneralExceptionInComponent = 210;
	/** 组件的SQLException违例(codeSqlExceptionInComponent++) */
	static public final int codeSqlExceptionInComponent = 211;
	/** 组件的IOException违例(codeIoExceptionInComponent++) */
	static public final int codeIoExceptionInComponent = 212;



	/** 无法识别的异常 */
	public SSLogiException(String msg){
		// The code stays 0 and no class or method name is set, yet the parent marks the code
		// known.
		super( "程序逻辑错误", msg);
	}

	/** 缺省版本的构造函数
		@param code 警告代码
		@param msg 例外信息
		@param className 类名
		@param methodName 异常处理的方法名
	*/
	public SSLogiException(int code, String msg, String className, String methodName){
		super( "程序逻辑错误", code, msg, className, methodName);
		// Example: codeNoTaskId (111) hits a case and breaks, staying known, while codeNoPassword
		// (113) or codeSqlExceptionInProduct (201) falls to default and becomes unknown.
		switch (code){
		case codeNoOperatorId:
		case codeNoTaskId:
		case codeUnknownRequestType:
		case codeNoRequestType:
		case codeNotMenuPrepareRequest:
		case codeNotTaskPrepareRequest:
		case codeNotTaskProcessRequest:
		case codeNotReverseProcesRequest:
		case codeNotLoginRequest:
		case codeNotSysAppPrepareRequest:
		case codeNotSysAppProcessRequest:
			break;
		default:
			unknownCode();
		}
	}

	/** 带异常的构造函数
		@param code 警告代码
		@param msg 例外信息
		@param className 类名
		@param methodName 异常处理的方法名
		@param throwable 抛出的异常
	*/
	public SSLogiException(int code, String msg, String className, String methodName, Throwable throwable){
		// No switch runs here, so any code passed with a throwable stays known, and the parent
		// keeps the throwable and its trace text in an SSThrowable.
		super( "程序逻辑错误", code, msg, className, methodName, throwable);
	}
}
