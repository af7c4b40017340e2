package com.privenex.engine.util;

import java.util.Locale;

import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.ResourceBundleMessageSource;

public class LogMessage {
	private static ResourceBundleMessageSource messagesource;

	/**
	 * @param messagesource the messagesource to set
	 */
	public void setMessagesource(final ResourceBundleMessageSource messagesource) {
		LogMessage.messagesource = messagesource;
	}

	/**
	 * 根据模板对象生成打印字符串
	 * 
	 * @param key 消息键
	 * @param arg 消息参数
	 * @param locale 区域
	 * @return String: 打印字符串，找不到消息时返回键本身
	 */
	public static String getMessage(final String key, final Object[] arg, final Locale locale) {
		// A missing key returns the key itself, not an empty string.
		String returnvalue = "";

		try {
			returnvalue = messagesource.getMessage(key, arg, locale);
		} catch (NoSuchMessageException e) {
			returnvalue = key;
		}
		return returnvalue;
	}
}
