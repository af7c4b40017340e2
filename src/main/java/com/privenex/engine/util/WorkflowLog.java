/*
 * Collects workflow log text per operator ID in a shared in-memory map and appends it to files
 * named workflow/<application>/<current date>/<operID>.log. The write calls add timestamped
 * entries to the buffer, and commitLog flushes a buffer to its file and then drops it, so entries
 * reach disk only when a commit happens. The Exception overloads flush the buffer first and then
 * append the stack trace, so entries stay in order. userWrite takes the operator from the thread's
 * user context, and debug writes straight to a separate per-tag file without buffering.
 */
package com.privenex.engine.util;

import com.privenex.common.bo.UserContext;
import com.privenex.common.filters.SetCharacterEncodingFilter;
import com.privenex.common.includes.Includes;
import com.privenex.common.util.Datelet;
import com.privenex.pool.DataPool;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class WorkflowLog {
	private final static String logRoot = "workflow";
	
	private static HashMap<String,StringBuffer> logInfo = new HashMap<String,StringBuffer>();
	
	private static Logger logger = Logger.getLogger(WorkflowLog.class);
	
	public static synchronized void commitLog(String operID) {
		StringBuffer sb = logInfo.get(operID);
		if(sb != null){
		try{
			String appName = Includes.getContex();
			String path = logRoot;
			File f = new File(path);
			if (!f.exists()) f.mkdir();
			path = new StringBuilder(logRoot).append("/").append(appName).toString();
			f = new File(path);
			if (!f.exists()) f.mkdirs();
			path = new StringBuilder(path).append("/").
			 		append(Datelet.getCurrentDateString()).toString();
			f = new File(path);
			if (!f.exists()) f.mkdirs();
			FileWriter LogFileWrite = new FileWriter(new StringBuilder(path).append("/")
					.append(operID).append(".log").toString(), true);
			try {
				LogFileWrite.write(sb.toString());
				LogFileWrite.write(System.getProperty("line.separator"));
			} finally {
				LogFileWrite.close();
			}
			// The buffer is removed only after the write succeeds; if writing throws, it stays in
			// the map and a later commit writes it again.
			logInfo.remove(operID);
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
	
	public static synchronized void write(String operID,Object log){
		StringBuffer sb = logInfo.get(operID);
		if (sb == null) {
			sb = new StringBuffer();
			logInfo.put(operID, sb);
		}
		// Each entry starts with a line separator, so entries never run together; commitLog adds
		// the final separator.
		sb.append(System.getProperty("line.separator"));
		sb.append(new StringBuilder(Datelet.getCurrentDateTime())
		 .append(" ").append(log).toString());
	}

	public static void write(DataPool pool,Object log){
		// The operator ID comes from the pool's _OPERID value.
		String operID = pool.getString("_OPERID");
		write(operID,log);
	}

	public static void write(String operID,Exception log){
		try{
			String appName = Includes.getContex();
			String path = logRoot;
			File f = new File(path);
			if (!f.exists()) f.mkdir();
			path = new StringBuilder(logRoot).append("/").append(appName).toString();
			f = new File(path);
			if (!f.exists()) f.mkdirs();
			path = new StringBuilder(path).append("/").
			 		append(Datelet.getCurrentDateString()).toString();
			f = new File(path);
			if (!f.exists()) f.mkdirs();
			
			// Flushes the buffered entries before the stack trace, so the file keeps them in the
			// order they were logged.
			commitLog(operID);
			
			FileWriter LogFileWrite = new FileWriter(new StringBuilder(path).append("/")
			 .append(operID).append(".log").toString(), true);
			PrintWriter pw = new PrintWriter(LogFileWrite);
			log.printStackTrace(pw);
			LogFileWrite.close();
			pw.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void userWrite(Exception log){
		UserContext user = (UserContext)SetCharacterEncodingFilter.threadLocal
		.get();
		// Without a user context nothing goes to the workflow files, and the trace is printed to
		// standard error instead.
		if(user != null){
			commitLog(user.getOperID());
			write(user.getOperID(),log);
		}else{
			log.printStackTrace();
		}
	}
	public static void userWrite(Object log){
		UserContext user = (UserContext)SetCharacterEncodingFilter.threadLocal
		.get();
		if(user != null){
			write(user.getOperID(),log);
		}else{
			logger.info(log);
		}
	}
	public static void saveDataPool1(DataPool pool){
	}
	/**
	 * 输出出错时候的信息
	 */
	public static void debug(String errTag,String OperID,Object log){
		try{
			String appName = Includes.getContex();
			File f = new File(logRoot);
			if (!f.exists()) f.mkdir();
			f = new File(new StringBuilder(logRoot).append("/").append(appName).toString());
			if (!f.exists()) f.mkdirs();
			f = new File(new StringBuilder(logRoot).append("/").append(appName)
					.append("/").append(errTag).toString());
			if (!f.exists()) f.mkdirs();
			
			
			// This file sits under the error tag instead of a date folder, and its name is the ID
			// with a d prefix; for example, ID 42 and tag err give workflow/<app>/err/d42.log.
			FileWriter LogFileWrite = new FileWriter(new StringBuilder(logRoot)
			.append("/").append(appName).append("/")
			.append(errTag).append("/")
			.append("d")
			.append(OperID).append(".log").toString(), true);
			try {
				LogFileWrite.write(new StringBuilder(Datelet.getCurrentDateTime())
				 .append(" ").append(log).toString());
				LogFileWrite.write(System.getProperty("line.separator"));
			} finally {
				LogFileWrite.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
