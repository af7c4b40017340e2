/*
 * Loads the resources.pluginclass bundle once, when the class initialises, and returns its values
 * decoded again as GBK.
 */
package com.privenex.expression;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

//ResourceBundle.getBundle("resources.pluginclass"); may not be found
//即文件名必须是resources/pluginclass.properties,即在程序包外有resources文件夹

/**
 * ResourceBundle(key-value值).properties文件的加载类
 */
public class ReadPluginClass 
{
	private static final ResourceBundle bundle = 		//static：只会初始化一次
		ResourceBundle.getBundle("resources.pluginclass");
	
	public static String getString (String name) 
	{
		String value = null;
		try 
		{	
			// properties按ISO8859-1读取，转换为GBK编码的字符串
			value = bundle.getString(name);
			// The ISO8859-1 bytes of the value are decoded as GBK; a missing key leaves value
			// null, and any error is only printed.
			value = new String(value.getBytes("ISO8859-1"), "GBK");
		} 
		catch (MissingResourceException e) 
		{
			System.err.println(e);
		}
		catch (Exception ee)
		{
			System.err.println(ee);
		}
		// An empty value is returned as null, just like a missing key.
		if("".equals(value)){
			return null;
		}
		return value;
	}
}
