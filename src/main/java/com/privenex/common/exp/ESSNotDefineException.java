package com.privenex.common.exp;

/**
 * 规格异常抛出的例外，例如 "命令不存在".
 */
public class ESSNotDefineException extends ESSException {

	/**
	 * 异常类，设置异常中的消息.
	 *
	 * @param defineMsg 异常消息
	 */
	public ESSNotDefineException(String defineMsg) {
		// Message passed through unchanged; no inner exception is set.
		super(defineMsg);
	}

}
