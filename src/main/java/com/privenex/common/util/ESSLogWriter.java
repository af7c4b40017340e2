/*
 * Formats each log entry as the caller's class name, a timestamp and a severity label. It then
 * sends the entry to the console, an appended text file and the ERRLOG table through ErrLog, or to
 * just one of these as chosen by setOutTo. A message is dropped when a non-negative level is set
 * and its severity number is higher than that level. The file writer is opened on the first file
 * write and kept for later calls.
 */
package com.privenex.common.util;

import com.privenex.common.bo.ESSObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

public class ESSLogWriter extends ESSObject{
	
	public static final int NONE = 0;
	
	public static final int ERROR = 1;
	
	public static final int INFO = 2;
	
	public static final int DEBUG = 3;
	
	public static final int OUT_ALL = 0;
	
	public static final int OUT_STD = 1;
	
	public static final int OUT_FILE = 2;
	
	public static final int OUT_DB = 3;
	
	/**
	 * At -1 the check in log is skipped, so every severity is written until setLogLevel is called;
	 * with INFO (2) set, DEBUG (3) entries return early.
	 */
	private int logLevel = -1;

	private int outTo = OUT_ALL;
	
	private PrintWriter pw = null;

	private String logFile = "log.txt";

	public ESSLogWriter() {
	}
	
	public void setOutTo(int outTo) {
		this.outTo = outTo;
	}
	
	public void setLogLevel(int logLevel){
		this.logLevel = logLevel;
	}
	
	public int getLogLevel(){
		return logLevel;
	}
	
	/**
	 * Any value other than ERROR, INFO or DEBUG, including NONE, is labelled INFO.
	 */
	private String getSeverityLevelString(int severityLevel){
		if (severityLevel == ERROR) return "ERROR";
		else if (severityLevel == INFO) return "INFO";
		else if (severityLevel == DEBUG) return "DEBUG";
		else return "INFO";
	}
	
	public void log(Object owner, String msg){
		log(owner, null, msg, INFO);
	}

	public void log(Object owner, String msg, int severityLevel){
		log(owner, null, msg, severityLevel);
	}
	
	public void log(Object owner, Throwable exp, String msg){
		log(owner, exp, msg, ERROR);
	}
	
	public void log(Object owner, Throwable exp, String msg, int severityLevel){
		if (logLevel >= NONE && severityLevel > logLevel) return;
		Timestamp t = new Timestamp(System.currentTimeMillis());
		String time = t.toString();
		String owners = "["
			+ owner.getClass().getName()
			+ ", " + time + ", "
			+ getSeverityLevelString(severityLevel)
			+ "]";
		if (outTo == OUT_ALL || outTo == OUT_STD) writeToConsole(owners, exp, msg);
		if (outTo == OUT_ALL || outTo == OUT_FILE) writeToFile(owners, exp, msg);
		if (outTo == OUT_ALL || outTo == OUT_DB) writeToDB(owners, exp, msg, getSeverityLevelString(severityLevel));
	}
	
	private void writeToConsole(String owner, Throwable exp, String msg){
		System.out.println(owner);
		System.out.println(msg);
		if(exp!=null) exp.printStackTrace(System.out);
	}
	
	private void writeToFile(String owner, Throwable exp, String msg){
		 // Opens in append mode once and reuses pw after that, so setLogFile only has an effect
		 // before the first file write; if opening fails, pw stays null and the next call tries
		 // again.
		 if (pw == null && logFile != null) {
			try {
				File logfile = new File(logFile);
				if (!logfile.exists()) logfile.createNewFile();
				pw = new PrintWriter(new FileWriter(logFile, true));
			} catch (IOException ex) {
				System.out.println("写文件日志时错误，无法创建文件！");
			}
		}
    	if (pw != null) {
    		pw.println(owner);
    		pw.println(msg);
    		if (exp != null) exp.printStackTrace(pw);
    		pw.flush(); 
    	} 	
	}
	
	private void writeToDB(String owner, Throwable exp, String msg, String level){
		// Any Throwable, including one rethrown by ErrLog.add, is caught and dropped, so a
		// database failure never reaches the caller of log.
		try {
			StringWriter exmsg = new StringWriter();
			PrintWriter pw = new PrintWriter(exmsg);
			if (exp != null )
				exp.printStackTrace(pw);
			
			ErrLog elog = new ErrLog();
			ErrForm bean = new ErrForm();
			bean.setOwner(owner);
			bean.setLevel(level);
			bean.setMessage(msg);
			// The stack trace text is empty when exp is null, and it is passed through
			// SQLFormat.truncate with 2045 before being stored.
			bean.setExp(SQLFormat.truncate(exmsg.toString(), 2045));
			elog.setBean(bean);
			elog.add();
			pw.close();
		} catch (Throwable e) {
			
		}
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}
}
