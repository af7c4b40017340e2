/*
 * Form bean holding one error log entry: who logged it, when, at what level, the message and the
 * exp text. Its properties are plain, with no checks.
 */
package com.privenex.common.util;

import java.sql.Timestamp;

import com.privenex.common.bean.FormBean;

/**
 * 错误日志记录
 */
public class ErrForm extends FormBean {
	private String owner;
	/**
	 * A java.sql.Timestamp, so it maps directly to a JDBC timestamp column.
	 */
	private Timestamp time;
	private String level;
	private String message;
	private String exp;

	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public Timestamp getTime() {
		return time;
	}
	public void setTime(Timestamp time) {
		this.time = time;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
}
