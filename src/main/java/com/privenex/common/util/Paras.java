/*
 * Serves system-wide settings from public static caches that are filled on first request. Module
 * parameters are read back from commonCache after an SLDBO read, style settings from styleMap
 * after a StyleXmlReader read, and system lists from SystemsBO. Every field is public and static,
 * so all callers share the same maps and arrays and any caller can replace them. isPreview changes
 * how style paths are returned.
 */
package com.privenex.common.util;

import com.privenex.common.util.SLD.SLDBO;
import com.privenex.common.util.xmlreader.StyleXmlReader;
import com.privenex.portal.systems.SystemsBO;
import com.privenex.portal.systems.SystemsFormBean;

import java.util.HashMap;

/**
 * @Title: 系统参数 
 * 
 * @Description: 读取系统相关参数
 */
public class Paras {
	
	/**
	 * 是否是预览
	 */
	public static boolean isPreview = false;
	/**
	 * 读取XML标签名
	 */
	public static String NAME = "name";
	/**
	 * 读取XML标签CSS路径
	 */
	public static String CSS_PATH = "cssPath";
	/**
	 * 读取XML标签IMG路径
	 */
	public static String IMG_PATH = "imgPath";
	/**
	 * 读取XML标签类路径
	 */
	public static String CLASS_PATH = "classPath";
	/**
	 * XML样式缓存
	 */
	public static HashMap styleMap = null;
	/**
	 * select控件缓存
	 */
	public static HashMap selCache = null;
	/**
	 * input控件缓存
	 */
	public static HashMap inputCache = null;
	/**
	 * 模块参数缓存
	 */
	public static HashMap commonCache = null;
	/**
	 * 系统相关类缓存
	 */
	public static String[][] systems = null;
	/**
	 * 系统更多信息
	 */
	public static SystemsFormBean[] systemsFormBeans = null;
	
	
	/**
	 * 读取模块参数
	 * @param module 模块名
	 * @return
	 */
	public static String get(String module){
		// A read runs when the cache is missing or lacks the module key. Failures are printed and
		// swallowed, so the caller just gets null.
		try{
			if(commonCache == null || (String)commonCache.get(module)==null){ //获取参数
				SLDBO bo = new SLDBO();
				bo.readCommonParas(module);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return commonCache==null?null:(String)commonCache.get(module);
	}
	
	/**
	 * 获取样式缓存
	 * @param styleID 样式ID
	 * @return HashMap
	 * @throws Exception
	 */
	public static HashMap getStyleContentMap(String styleID) throws Exception{
		if(styleMap==null){ //读取样式xml文档
			StyleXmlReader reader = new StyleXmlReader();
			reader.read();
		}
		return (HashMap)styleMap.get(styleID);
	}
	
	/**
	 * 样式缓存
	 * @param styleID 样式ID
	 * @param settings 样式设置项
	 * @return String
	 * @throws Exception
	 */
	public static String getStyleContent(String styleID, String settings) throws Exception {
		String rtn = (String)Paras.getStyleContentMap(styleID).get(settings);
		// In preview mode one leading slash is removed, so "/css/main.css" becomes "css/main.css".
		// A null or empty value comes back unchanged.
		if(isPreview){
			if(rtn!=null && rtn.length()!=0 && rtn.substring(0, 1).equals("/")) rtn = rtn.substring(1, rtn.length());
			return rtn;
		}
		else return rtn;
	}
	
	/**
	 * 获取系统相关类
	 * @return
	 * @throws Exception
	 */
	public static String[][] getSystems() throws Exception{
		// While systems is null, every call asks SystemsBO again, because the result is not kept
		// in the field.
		if(systems==null){
			return new SystemsBO().getSystems();
		} else return systems;
	}
	
	/**
	 * 获取系统更多信息
	 * @return
	 * @throws Exception
	 */
	public static SystemsFormBean[] getSystemsInfo() throws Exception{
		if(systemsFormBeans==null){
			systemsFormBeans = new SystemsBO().getAllSystemsInfo();
		} return systemsFormBeans;
	}
	
	/**
	 * 获取单个系统信息
	 * @return
	 * @throws Exception
	 */
	public static SystemsFormBean getSystemInfo(String sysID) throws Exception{
		// A null or empty ID gives null. Otherwise all system beans are loaded once and scanned in
		// order, and the first whose ID equals sysID is returned, or null if none does.
		if(sysID==null||sysID.equals("")) return null;
		else{
			if(systemsFormBeans==null){
				systemsFormBeans = new SystemsBO().getAllSystemsInfo();
			}
			SystemsFormBean systemsFormBean = null;
			for(int i=0;systemsFormBeans!=null&&systemsFormBeans.length!=0&&i<systemsFormBeans.length;i++){
				systemsFormBean = systemsFormBeans[i];
				if(systemsFormBean.getSysID().equals(sysID)) return systemsFormBean;
			} return null;
		} 
	}
}
