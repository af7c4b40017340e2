package com.privenex.engine.cache;

import com.privenex.common.treedic.MultiDicTree;
import com.privenex.hibernate.PersistentTool;

import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Guard flag for init. CACHEINIT is non-null only while a load is running, so an overlapping call
 * skips loading. If a step throws, sessions are still closed and the flag is reset, so later calls load again.
 */
public class CacheInitPlugIn implements PlugIn {
	public static Object CACHEINIT = null;
	
	private static Logger logger = Logger.getLogger(FlowXMLCache.class);

	public void init(ActionServlet servlet, ModuleConfig config)
			throws ServletException {
		System.out.println("[+] CacheInitPlugIn ,init(ActionServlet servlet, ModuleConfig config)");
		
		try {
			if (null == CACHEINIT) {
				CACHEINIT = "aaaaa";
				try {
					MultiDicTree.init();

					FlowXMLCache.init();
				} finally {
					PersistentTool.closeAllSession();
					
					CACHEINIT = null;
				}
			}
		} catch (Exception e) {
			// Failures are printed and swallowed so the servlet still starts without the caches.
			e.printStackTrace();
			System.out.println("CacheInitPlugIn ,init: 系统初始化失败!");
		}

		System.out.println("[-] CacheInitPlugIn ,init(ActionServlet servlet, ModuleConfig config)");
	}

	public void destroy() {
		System.out.println("CacheInitPlugIn 中止");
	}

}
