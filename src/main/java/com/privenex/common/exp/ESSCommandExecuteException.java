/*
 * Exception for a failed command that can carry the command's name, which starts null and is set
 * only through setCommandName. getMessage folds that name in front of the stored message, so a
 * name left unset shows as "null".
 */
package com.privenex.common.exp;

public class ESSCommandExecuteException extends ESSException {

	public ESSCommandExecuteException() {
		super("命令执行例外");
	}

	public ESSCommandExecuteException(String strMsg) {
		super(strMsg);
	}

	/**
	 * 执行例外的功能名称.
	 */
	private String commandName = null;

	/**
	 * 得到异常的命令名称.
	 */
	public String getCommandName() {
		return this.commandName;
	}

	public String getMessage() {
		// For example, name "pay" and stored message "超时" give "功能:pay 执行错误:超时".
		StringBuilder strBufInfo = new StringBuilder();
		strBufInfo.append("功能:").append(this.getCommandName());
		strBufInfo.append(" 执行错误:");
		strBufInfo.append(super.getMessage());
		return strBufInfo.toString();
	}

	/**
	 * 设置抛出异常的命令名称.
	 */
	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}
}
