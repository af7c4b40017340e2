package com.privenex.common.exp;

public class SSAsseException extends SSException{
	/** 数值范围判断(flag变量状态检查等）不符的例外.
	 * @param className 类名称
	 * @param methodName 方法名称
	 * @param detail 举得例外发生原因必要信息
	 */
	public SSAsseException(String className, String methodName, String detail){
		// Every assertion failure uses code 0, so getCode() cannot tell them apart.
		super( "断言不符", 0, detail, className, methodName);
	}
}
