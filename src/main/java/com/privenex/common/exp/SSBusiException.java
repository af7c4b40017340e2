package com.privenex.common.exp;

public class SSBusiException extends SSException{
	/** 未定义 */
	static public final int codeUndefined = 0;

	/** 此账户余额低于规定的最低余额.
		<br> remark:你的账户余额低于规定的最低余额，请补充至{?0}元以上。
		<br> 有参数
		<br> 0: decMinBal
	*/
	static public final int codeLowBalance = 1;

	/** 文件找不到 */
	static public final int codeFileNotFound = 2;

	/** 用于单元测试的检查不符合合格基准
		<br> remark:单元测试时发现了检查不符合合格基准地方,{?0}部分：必要的信息
		<br> 有参数
		<br> 0: detail
	*/
	static public final int codeUnitTestCheckFailed = 1000;

	/**
	 * The code is not checked against the constants above, so any int is accepted and
	 * isKnownCode() stays true.
	 */
	public SSBusiException(int code, String className, String methodName, String detail){
		super( "业务违例", code, detail, className, methodName);
	}
	
	public SSBusiException(int code, String className, String methodName, String detail, Throwable throwable){
		super( "业务违例", code, detail, className, methodName, throwable);
	}
}
