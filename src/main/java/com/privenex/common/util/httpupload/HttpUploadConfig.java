/*
 * Reads per-module upload settings from resources/HttpUpLoad.xml through one XMLUtil shared by all
 * instances. Each constructor call with a module reloads that file and replaces the shared copy,
 * and the getters then look up keys under the module name, turning missing values into "", null or
 * 0.
 */
package com.privenex.common.util.httpupload;

import com.privenex.common.util.StringUtil;

import org.apache.log4j.Logger;

public class HttpUploadConfig {
	private static final Logger logger  = Logger.getLogger(HttpUploadConfig.class);
	
	private static final String CONFIG_XML = "resources/HttpUpLoad.xml";

	/**
	 * Volatile so a copy swapped in by one request thread is seen by others that read it without
	 * the lock.
	 */
	private static volatile XMLUtil xml = null;

	private static boolean autoReload = true;
	
	private static final String seperator  = ",";
	
	private String module;
	
	public HttpUploadConfig() {
	}
	
	public HttpUploadConfig(String module) {
		this.module = module;
		loadXMLConfig();
		logger.info("this.module:"+this.module );
	}
	
	public String getSavePath() {
		String savePath = xml.getValue(this.module,"save_path");
		
		if (savePath == null) {
			return "";
		}
		return savePath;
	}
	
	/**
	 * Values of all file_type entries joined with commas, e.g. jpg and png give "jpg,png".
	 */
	public String getFileTypes() {
		String[] types = xml.getValues(this.module, "file_type");
		if (types == null || types.length == 0) return null;
		return StringUtil.array2String(types, seperator);
	}
	
	/**
	 * In megabytes, as HttpUploadAction multiplies it by 1024*1024; a non-numeric value throws
	 * NumberFormatException.
	 */
	public int getFileSize() {
		String size = xml.getValue(this.module, "file_size");
		if (size == null || size.equals("")) return 0;
		return Integer.parseInt(size);
	}
	
	public int getFileNumber() {
		String num = xml.getValue(this.module, "file_num");
		if (num == null || num.equals("")) return 0;
		return Integer.parseInt(num);
	}
	
	/**
	 * Synchronized so concurrent constructors load one at a time; the shared copy is replaced only
	 * when parsing succeeds, so a failed reload keeps the previous settings, or null if none ever
	 * loaded.
	 */
	private static synchronized void loadXMLConfig() {

		XMLUtil loaded = null;
		
		try {
			logger.info("CONFIG_XML:"+CONFIG_XML );
			loaded = new XMLUtil(CONFIG_XML);
			xml = loaded;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (autoReload) {
				autoReload = !autoReload;
			}
		}
	}    
	

	public static void main(String [] args) {
		HttpUploadConfig con = new HttpUploadConfig("ec_apply_form");
		logger.debug("con.getFileNumber():"+con.getFileNumber() );
				
		
	}
}
