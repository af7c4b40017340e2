/*
 * Loads two locale property files from the classpath into a static map keyed "zh_CN" and "en_US".
 * The static lookups read from that map, defaulting to zh_CN. load must run before any lookup,
 * because an unloaded locale yields null and the lookup then throws NullPointerException.
 */
package com.privenex.common.webapp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletException;

public class ResourceReader {
	private static HashMap propertiyLocale;
	static{
		propertiyLocale = new HashMap();
	}
	
	public synchronized void load() throws ServletException{
		// Uses the thread's context class loader first and falls back to this class's own loader.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if(classLoader==null)
			classLoader = this.getClass().getClassLoader();
		InputStream inputStreamZh = null;
		InputStream inputStreamEn = null;
		try{
			inputStreamZh = classLoader.getResourceAsStream("resources/ApplicationResources_zh_CN.properties");
			Properties pZh_CN = new Properties();
			// A missing resource gives a null stream, which load rejects. The catch turns that
			// into a ServletException.
			pZh_CN.load(inputStreamZh);
			propertiyLocale.put("zh_CN", pZh_CN);
			System.out.println("load system resource resources/ApplicationResources_zh_CN.properties");

			inputStreamEn = classLoader.getResourceAsStream("resources/ApplicationResources_en_US.properties");
			Properties pEn_US = new Properties();
			pEn_US.load(inputStreamEn);
			propertiyLocale.put("en_US", pEn_US);
			System.out.println("load system resource resources/ApplicationResources_en_US.properties");
		}catch(Exception e){
			System.out.println("load properties error");
			e.printStackTrace();
			// The original exception is only printed. The thrown exception carries a fixed
			// message.
			throw new ServletException("load properties error");
		}finally{
			// Each stream is closed in its own try, so a failure on one does not skip the other.
			try{
				if(inputStreamZh!=null)
					inputStreamZh.close();
			}catch(Exception e){
			}
			try{
				if(inputStreamEn!=null)
					inputStreamEn.close();
			}catch(Exception e){
			}
		}
	}
	
	public static String getMessageFromResource(String key){
		return getMessageFromResource(key,"zh_CN");
	}
	
	public static String getMessageFromResource(String key,String locale){
		Properties p = (Properties)propertiyLocale.get(locale);
		// A missing key returns null after logging it.
		String value = p.getProperty(key);
		if(value==null)
			System.out.println("资源文件中没有找到对应的键值："+key);
		return value;
	}
	
	
}
