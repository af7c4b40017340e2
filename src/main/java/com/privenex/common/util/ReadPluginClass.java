/*
 * Looks up entries in the resources.pluginclass bundle, which is loaded once when the class
 * initialises, and re-reads each value's ISO8859-1 bytes as GBK text. Missing keys are reported on
 * stderr, and missing or empty values return null.
 */
package com.privenex.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReadPluginClass {

	private static final ResourceBundle bundle = ResourceBundle
			.getBundle("resources.pluginclass");

	public static String getString(String name) {

		String value = null;
		try {
			value = bundle.getString(name);
			value = new String(value.getBytes("ISO8859-1"), "GBK");
		} catch (MissingResourceException e) {
			System.err.println(e);
		} catch (Exception ee) {
			System.err.println(ee);
		}
		if ("".equals(value)) {
			return null;
		} else {
			return value;
		}

	}
}
