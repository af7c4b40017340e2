/*
 * ESSException that always carries one fixed message asking the user to log in again.
 */
package com.privenex.common.exp;

public class ESSContextNotExistedException extends ESSException {
	/**
	 * 异常类，设置异常中的消息.
	 */
	public ESSContextNotExistedException() {
		super("用户无效，请重新登录之后再试");
	}
}
