package com.privenex.common.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;

/**
 * key: 项目统一的集中日志处理
 */
public class Logger {
	
	public String date = null;
	public String TRANS_LOG_FILE_NAME = "TransLog_";
	public String LOG_FILE_NAME = "server";
	public boolean transOnDate = true;
	public boolean logOnDate = false;
	public PrintWriter logWriter = null;
	public PrintWriter transWriter = null;
	private String transDate = null;
	
	// singleton
	public static Logger instance = null;
	
	/**
	 * Protected so that outside code gets the shared instance only through getInstance; subclasses
	 * can still construct their own.
	 */
	protected Logger() {
	}
	
	/**
	 * get singleton instance
	 * @return Logger
	 */
	public static Logger getInstance() {
		if(instance==null)
			instance = new Logger();
		// init runs on every call, but a writer is reopened only when it is null or its day has
		// changed, so repeated calls reuse the open files.
		instance.init();
		return instance;
	}
	
	/**
	 * get singleton instance
	 * @param transLogFileName
	 * @param logFileName
	 * @param transOnDate
	 * @param logOnDate
	 * @return Logger
	 */
	public static Logger getInstance(String transLogFileName, String logFileName, 
			boolean transOnDate, boolean logOnDate) {
		
		if(instance==null)
			instance = new Logger();
		// These settings overwrite the shared instance, so every holder sees them. A writer that
		// is already open keeps its file until init reopens it.
		instance.TRANS_LOG_FILE_NAME = transLogFileName;
		instance.LOG_FILE_NAME = logFileName;
		instance.transOnDate = transOnDate;
		instance.logOnDate = logOnDate;
		instance.init();
		
		return instance;
	}
	
	private void init() {
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so substring(0, 10) is the date
		// part.
		String currentTimestampStr = new Timestamp(System.currentTimeMillis()).toString();
		initLogWriter(currentTimestampStr);
		initTransWriter(currentTimestampStr);
	}
	
	/**
	 * out put the informatin to log file and screen
	 * @param msg
	 */
	public void log(String msg) {
		String currentTimestampStr = new Timestamp(System.currentTimeMillis()).toString();
		initLogWriter(currentTimestampStr);
		if(logWriter != null) {
			logWriter.print("["+currentTimestampStr+"]");
			logWriter.println(msg);
			logWriter.flush();
		}
		// Always echoed to stdout, even when the file could not be opened.
		System.out.println(msg);
	}
	
	/**
	 * out put standard exception info to log file and screen
	 * @param msg
	 * @param exp
	 */
	public void log(String msg, Throwable exp) {
		
		this.log(msg);
		if(logWriter != null) {
			exp.printStackTrace(logWriter);
		}
		exp.printStackTrace(System.out);
	}
	
	/**
	 * log the transaction info or message
	 * @param msg
	 */
	public void logTrans(String msg) {
		String currentTimestampStr = new Timestamp(System.currentTimeMillis()).toString();
		initTransWriter(currentTimestampStr);
		if(transWriter != null) {
			transWriter.print("["+currentTimestampStr+"]");
			transWriter.println(msg);
			transWriter.flush();
		}
		System.out.println(msg);
	}
	
	/**
	 * out put standard exception info to trans file and to screen
	 * @param msg
	 * @param exp
	 */
	public void logTrans(String msg, Throwable exp) {
		this.logTrans(msg);
		if(transWriter != null) {
			exp.printStackTrace(transWriter);
		}
		// The stack trace goes to System.err here, whereas log(msg, exp) prints to System.out.
		exp.printStackTrace();
	}
	
	private void initLogWriter(String currentTimestampStr) {
		// With logOnDate, the name is LOG_FILE_NAME + "yyyy_mm_dd.log", e.g.
		// "serveryyyy_mm_dd.log"; otherwise it is "server.log".
		if(logWriter == null || (logOnDate && !currentTimestampStr.substring(0, 10).equals(date))) {
			String fileName = null;
			if(logOnDate) {
				date = currentTimestampStr.substring(0,10);
				fileName = this.LOG_FILE_NAME+""+date.replace('-', '_')+".log";
			} else {
				fileName = this.LOG_FILE_NAME+".log";
			}
			
			if(logWriter != null)
				logWriter.close();
			try {
				// Opens in append mode. On IOException the writer stays null and output goes only
				// to stdout.
				logWriter = new PrintWriter(new FileWriter(fileName, true));
			} catch(IOException ex) {
				logWriter = null;
			}
		}
	}
	
	private void initTransWriter(String currentTimestampStr) {
		// The trans writer keeps its own day in transDate, separate from the date field used by
		// initLogWriter.
		if(transWriter == null || (transOnDate && !currentTimestampStr.substring(0, 10).equals(transDate))) {
			String fileName = null;
			if(transOnDate) {
				transDate = currentTimestampStr.substring(0,10);
				fileName = this.TRANS_LOG_FILE_NAME+""+transDate.replace('-', '_')+".log";
			} else {
				fileName = this.TRANS_LOG_FILE_NAME+".log";
			}
			
			if(transWriter != null)
				transWriter.close();
			try {
				transWriter = new PrintWriter(new FileWriter(fileName, true));
			} catch(IOException ex) {
				transWriter = null;
			}
		}
	}
}
