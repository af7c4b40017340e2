package com.privenex.ficos.sys.logs;

import com.privenex.common.util.Datelet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

/**
 * Login/logout journal. Every call appends one line to <dir>/<yyyy-MM-dd>.log (one file per
 * day, the folder is created when missing):
 * <pre>yyyy-MM-dd HH:mm:ss	LOGIN|LOGOUT	operID	remote address	context</pre>
 */
public class SysLogs {
	private static Logger logger = Logger.getLogger(SysLogs.class);

	/**
	 * @param operID the operator
	 * @param ip the remote address of the request
	 * @param dir the log folder (LoginAction/LogoutAction pass the webapp's /sysLogs)
	 * @param login true for a login, false for a logout
	 * @param context the name of the web application
	 */
	public static synchronized void writeLogin(String operID, String ip, String dir,
			boolean login, String context) throws Exception {
		String line = new StringBuilder(Datelet.getCurrentDateTime()).append("\t")
				.append(login ? "LOGIN" : "LOGOUT").append("\t").append(operID)
				.append("\t").append(ip).append("\t").append(context).toString();
		if (dir == null) {
			// getRealPath gives null when the webapp is not unpacked; keep the line in the log4j log.
			logger.warn("sysLogs folder unknown, " + line);
			return;
		}
		File folder = new File(dir);
		if (!folder.exists()) folder.mkdirs();
		File file = new File(folder, Datelet.getCurrentDateString() + ".log");
		Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try {
			out.write(line);
			out.write(System.getProperty("line.separator"));
		} finally {
			out.close();
		}
	}
}
