/*
 * Maps .vda page names to generated JSP paths under the application's jsp folder, through one
 * process-wide instance. On construction it reads the run mode from sys.run.production_mode and
 * scans the jsp folder recursively. Each existing .jsp file found there is registered as a
 * VdaJspBean. getJspPath returns the cached JSP name, checks for staleness only in development
 * mode, and converts and caches the page on a miss.
 */
package com.privenex.common.taglib.vdajsp;

import com.privenex.common.util.ReadProperties;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VdaJspFactory {
	Log logger=LogFactory.getLog(this.getClass());
	
	private static final String JSP_FOLDER = "jsp";

	/**
	 * Keys are .vda names relative to the jsp folder, values their beans; lookups and updates
	 * happen under getJspPath's lock.
	 */
	private Map vdaJspMap = new HashMap();

	private static VdaJspFactory instance = null;
	
	private String appRootRealPath = null;
	private String jspRealFolder = null;
	private boolean sysRunProductionMode = false;

	private VdaJspFactory(String appRootRealPath) {
		this.appRootRealPath = appRootRealPath;
		String runProductionMode = ReadProperties.getString("sys.run.production_mode");
        if (runProductionMode == null) {
			runProductionMode = "false";
		}
		// Boolean.valueOf gives true only for "true" in any letter case; any other value, or a
		// missing property, means development mode.
		sysRunProductionMode = Boolean.valueOf(runProductionMode).booleanValue();
		if(sysRunProductionMode) {
			logger.info("SYSTEM-INFO:系统运行在生产模式,可在[pageconfig.properties]中调整配置项[sys.run.production_mode]");
		} else {
			logger.info("SYSTEM-INFO:系统运行在开发模式,可在[pageconfig.properties]中调整配置项[sys.run.production_mode]");
		}
		logger.info("VDA-JSP:装载已生成的jsp......");
		
		this.jspRealFolder = appRootRealPath + "/" + JSP_FOLDER;
		File jspFolder = new File(this.jspRealFolder);
		if(!jspFolder.exists()) {
			jspFolder.mkdirs();
		}
		addJspFiles(jspFolder);
		logger.info("VDA-JSP:装载jsp完毕!");

	}

	private void addJspFiles(File path) {
		if (!path.exists()) {
			logger.error("文件名称不存在!" + path.getPath());
			return;
		}
		if (path.isFile()) {
			if(path.getName().toLowerCase().endsWith(".jsp")) {
				// Example: <root>/jsp/order/list.jsp yields jspName jsp/order/list.jsp and vdaName
				// order/list.vda.
				String jspName = new StringBuilder(JSP_FOLDER).append("/").append(path.getAbsolutePath().substring(this.jspRealFolder.length()+1)).toString();
				jspName = jspName.replace('\\', '/');
				String vdaName = path.getAbsolutePath().substring(this.jspRealFolder.length()+1).replaceAll("\\.jsp$", ".vda");
				VdaJspBean vdaJsp = new VdaJspBean(this.appRootRealPath,vdaName,jspName);
				vdaJspMap.put(vdaName, vdaJsp);
				logger.info("VDA-JSP:装载jsp:" + jspName);
			}
		} else {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				addJspFiles(files[i]);
			}
		}
	}

	/**
	 * The first caller's root path fixes the instance; arguments passed in later calls are
	 * ignored.
	 */
	public static synchronized VdaJspFactory getInstance(String appRootRealPath) {
		if (instance == null) {
			instance = new VdaJspFactory(appRootRealPath);
		}
		return instance;
	}

	public synchronized String getJspPath(String vdaName) {
		VdaJspBean vdaJsp = (VdaJspBean) vdaJspMap.get(vdaName);
		
		// In production an existing entry is returned without checking the file system, so later
		// edits to a .vda are not picked up.
		if(this.sysRunProductionMode) {
			//系统运行在生产模式下
			if(vdaJsp!=null) {
				return vdaJsp.getJspName();
			}
		} else {
			//系统运行在开发模式下
			if(vdaJsp!=null && !vdaJsp.needReConvert()) {
				return vdaJsp.getJspName();
			}
		}
		
		// Example: order/list.vda becomes jsp/order/list.jsp. A failed conversion is only printed
		// inside convertVda2Jsp, so the name is still cached and returned.
		String jspName = new StringBuilder(JSP_FOLDER).append("/").append(vdaName.replaceAll("\\.vda$", ".jsp")).toString();
		vdaJsp = new VdaJspBean(this.appRootRealPath,vdaName,jspName);
		vdaJsp.convertVda2Jsp();
		vdaJspMap.put(vdaName,vdaJsp);
		return vdaJsp.getJspName();
	}
}
