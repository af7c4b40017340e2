/*
 * Reads values from the resources.system bundle, which is loaded once when the class initialises.
 */
package com.privenex.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 从 resources/system.properties 文件中读取系统参数
 */
public class ReadProperties {
	private static final ResourceBundle bundle = ResourceBundle
			.getBundle("resources.system");

	public static String getString(String name) {
		String value = null;
		try {
			value = bundle.getString(name);
			// ISO8859-1 ==> GBK
			value = new String(value.getBytes("ISO8859-1"), "GBK");
		} catch (MissingResourceException e) {
			// A missing key is only printed, so value stays null.
			System.err.println(e);
		} catch (Exception ee) {
			System.err.println(ee);
		}
		// An empty value also returns null, exactly like a missing key.
		if ("".equals(value)) {
			return null;
		} else {
			return value;
		}
	}
}
