/*
 * Contract for the local and SSH file stores: files are addressed by a relative directory plus a
 * file name joined with FILE_SEPARATOR, and both implementations treat flag "1" as the permanent
 * area.
 */
package com.privenex.portal.util.resource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 对文件资源服务器的接口
 */
public  interface ResourceManager {
   
	public static final String FILE_SEPARATOR = "/";
	
	public void put(InputStream inputStream, String relativeTargetPath, String fileName, String flag); 
	
	public void rm(String relativeTargetPath, String fileName);
	
	public void get(String relativePath, String fileName, OutputStream outStream, String flag);
	
	public void putFromTMPToReal(String relativeTargetPath, String fileName);
	
}
