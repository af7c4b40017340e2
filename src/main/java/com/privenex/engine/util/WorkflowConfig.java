/*
 * Loads workflow_config.properties from the context class loader once, when the class is
 * initialised, and serves its values through getValue, which returns an empty string for absent
 * keys. The same static block then fills the shared interfaces map. For each element type from 0
 * to 16 it scans the numbered pre and after properties, instantiates each named class, and keeps
 * the ExtProcess instances in a set under the property prefix.
 */
package com.privenex.engine.util;

import com.privenex.engine.execute.element.extinterface.ExtProcess;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class WorkflowConfig {

	private static Logger log = Logger.getLogger(WorkflowConfig.class);
	
	private static final Properties config = new Properties();

	private static final String CONFIG_FILE = "resources/workflow_config.properties";


	static {
		try {
			log.info("加载配置文件["+CONFIG_FILE+"]...");
			config.load(Thread.currentThread().getContextClassLoader()
					.getResourceAsStream(CONFIG_FILE));
			log.info("加载配置文件["+CONFIG_FILE+"]成功!");
		} catch (IOException e) {
			log.error("加载配置文件["+CONFIG_FILE+"]失败!", e);
		}
		
		// Assigned here because the later field declaration has no initializer, so nothing resets
		// it; log and config are already set because they come earlier in the text.
		interfaces = new HashMap();
		int[] elementTypes = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};
		for(int j = 0; j < elementTypes.length; j++) {
			String pKey = "workflow.element.pre.interface." + elementTypes[j];
			initInterfaces(pKey);
			pKey = "workflow.element.after.interface." + elementTypes[j];
			initInterfaces(pKey);
		}
	}


	public static String getValue(String key) {
		return config.getProperty(key, "");
	}
	
	private static void addAInterface(String key,Object value) {
		Set inters = (Set)interfaces.get(key);
		if(inters == null) {
			inters =  new HashSet();
			interfaces.put(key, inters);
		}
		inters.add(value);
	}
	
	static Map interfaces;
	
	/**
	 * 根据key，获取配置的接口
	 */
	public static Set getInterfaces(String key) {
		// Returns the stored set itself, not a copy, or a fresh empty set when the prefix has
		// none.
		Set inters = (Set)interfaces.get(key);
		if(inters == null) {
			inters = new HashSet(0);
		}
		return inters;
	}
	
	@SuppressWarnings("unchecked")
	private static void initInterfaces(String interfaceKey) {
		// Indices are read from 0 up to the first empty value, so with .0 and .1 set and .2
		// missing two classes load, and a gap at .1 hides all later entries. A class that fails to
		// load, instantiate or implement ExtProcess is logged and skipped, and the scan continues.
		for(int i = 0; i < Integer.MAX_VALUE; i++) {
			String propName = new StringBuilder(interfaceKey)
					.append(".").append(i).toString();
			String className = getValue(propName);
			if(className == null || className.trim().length() == 0)  {
				break;
			}
			
			try {
				// 初始化外部类
				Class c = Class.forName(className);
				Object aInterface = c.newInstance();
				if (!(aInterface instanceof ExtProcess)) {
					throw new Exception("未实现接口[com.privenex.engine.execute.element.extinterface.ExtProcess]!");
				}
				addAInterface(interfaceKey,aInterface);
				log.info("初始化流程节点外部接口[" + className + "]成功");
			} catch(Exception e) {
				log.error("初始化流程节点外部接口失败：",e);
			}
		}
	}
	
}
