/*
 * Formats trace lines and error records and hands each line, one call at a time, to the pool
 * returned by SSTraceWriter.getInstance(). The in, out and print calls shape a class name, a
 * method name and optional argument text into a line marked "+", "-" or ".", and pass it through
 * printTraceMessage to writeTraceMessage. writeErrorLog turns a Throwable into a labelled block of
 * lines: time, version, operator and task number, then fields chosen by the exception's type. It
 * then walks the chain of origins and next exceptions through the private overload. bDebug picks
 * the route in writeTraceMessage, and the shared date formatter is only used under its own lock.
 */
package com.privenex.common.exp;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p> 类名称：SSTrace </p>
 * <p> 类描述：系统调试跟踪输出类 </p>
 */
public class SSTrace implements Serializable {
	/** The error log file name. */
	public final static String errLogFileName = "c:\\temp\\logging1.txt";

	/** The b debug. */
	private static final boolean bDebug = false;

	/** The type in. */
	private final static int typeIn = 1;

	/** The type out. */
	private final static int typeOut = 2;

	/** The type trace. */
	private final static int typeTrace = 3;

	/** 系统行尾分隔符 */
	private static String strLineSeparator = null;

	/** 异常发生的系统时间格式 */
	private static SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS zzzz");

	/**
	 * Builds a trace line for the given type and writes it to the trace pool.
	 * 
	 * @param type
	 *            int
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 * @param strMessage
	 *            String
	 */
	private final static void printTraceMessage(int type, String strClass,
			String strMethod, String strMessage) {
		// strObj is assigned by every case below, including default, which handles typeTrace and
		// any other type value.
		String strObj = null;
		// The class text is cut before its first '@', so "Foo@1b6d" becomes "Foo"; with no '@' idx
		// is -1 and the text is used whole.
		int idx = strClass.indexOf('@');
		switch (type) {
		// Enter lines use "+" and ignore strMessage, because in() has already folded any argument
		// text into strMethod, giving for example "Foo+save(5)".
		case typeIn:
			if (idx < 0) {
				strObj = strClass + "+" + strMethod;
			} else
			{ 
				strObj =strClass.substring(0, idx) + "+"+ strMethod;
			}
			break;
		// Exit lines use "-" followed by a space and the message, so "Foo", "save" and "ok" give
		// "Foo-save ok".
		case typeOut:
			if (idx < 0) {
				strObj = strClass + "-" + strMethod + " " + strMessage;
			} else {
				strObj = strClass.substring(0, idx) + "-"
						+ strMethod + " " + strMessage;
			}
			break;
		// typeTrace and any unknown type use "." as separator, e.g. "Foo.load done"; print without
		// text yields "Foo.load " with a trailing space.
		default:
			if (idx < 0) {
				strObj = strClass + "." + strMethod + " " + strMessage;
			} else {
				strObj = strClass.substring(0, idx) + "."
						+ strMethod + " " + strMessage;
			}
			break;
		}
		// The finished line is routed only by bDebug.
		if (strObj != null)
			writeTraceMessage(bDebug, strObj);
	}

	/**
	 * Writes a trace message.
	 * 
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 * @param strMessage
	 *            String
	 */
	public final static void print(String strClass, String strMethod,
			String strMessage) {
		printTraceMessage(typeTrace, strClass, strMethod, strMessage);
	}

	/**
	 * Writes a trace message with an empty text.
	 * 
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 */
	public final static void print(String strClass, String strMethod) {
		// An empty message rather than null, so the line ends in a single space and not in the
		// text "null".
		print(strClass, strMethod, "");
	}

	/**
	 * Writes a trace enter message.
	 * 
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 * @param strMessage
	 *            String
	 */
	public final static void in(String strClass, String strMethod,
			String strMessage) {

		String strObj = strClass + "." + strMethod;
		// With argument text, the text replaces whatever sat inside the method's parentheses, and
		// the result always ends with ")".
		if (strMessage != null) {
			int idx = strMethod.indexOf('(');
			String strMeth = null;
			if (idx < 0) {
				// With no '(' the parentheses are added: "save" and "7" give "save(7)".
				strMeth = strMethod + "(" + strMessage + ")";
			} else {
				// Example: "save(int id)" with "7" gives idx 4 and substring(0, 5) "save(", so
				// "save(7)"; everything after the first '(' is dropped.
				strMeth = strMethod.substring(0, idx + 1) + strMessage + ")";
			}
			// The first 19 characters of Timestamp.toString() are the date and the time to the
			// second, joined to the class name with no space; they hold no '@', so the '@' cut in
			// printTraceMessage still applies to the class part.
			printTraceMessage(typeIn, (new Timestamp(System.currentTimeMillis()).toString()
					.substring(0, 19)+strClass), strMeth, null);
		} else
			printTraceMessage(typeIn, (new Timestamp(System.currentTimeMillis()).toString()
					.substring(0, 19)+strClass), strMethod, null);

	}

	/**
	 * Writes a trace enter message.
	 * 
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 */
	public final static void in(String strClass, String strMethod) {
		// null keeps the method name exactly as given, with no parentheses added.
		in(strClass, strMethod, null);
	}

	/**
	 * Writes a trace exit message.
	 * 
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 * @param strMessage
	 *            String
	 */
	public final static void out(String strClass, String strMethod,
			String strMessage) {
		// Builds the method text the same way as in(), but exit lines get no timestamp prefix.
		String strMeth = null;
		if (strMessage != null) {

			int idx = strMethod.indexOf('(');

			if (idx < 0) {
				strMeth = strMethod + "(" + strMessage + ")";
			} else {
				strMeth = strMethod.substring(0, idx + 1) + strMessage + ")";
			}
		} else
			strMeth = strMethod;
		// The message slot is null; argument text travels only inside strMeth.
		printTraceMessage(typeOut, strClass, strMeth, null);
	}

	/**
	 * Writes a trace exit message.
	 * 
	 * @param strClass
	 *            String
	 * @param strMethod
	 *            String
	 */
	public final static void out(String strClass, String strMethod) {
		out(strClass, strMethod, null);
	}

	/**
	 * Throws SSAsseException built from the class, method and message only when bAssertResult is
	 * false; a true result returns without writing anything.
	 */
	public static final void asserts(String strClass, String strMethod,
			boolean bAssertResult, String strMessage)
			throws SSAsseException
	{
		if (!bAssertResult)
		    throw new SSAsseException(strClass, strMethod, strMessage);
	}

	/**
	 * 检查是否处于调试环境中
	 * 
	 * @return boolean
	 */
	public static boolean isDebug() {

		// The same constant flag that selects the route in writeTraceMessage.
		return bDebug;

	}

	/**
	 * 检查是否处于发布环境中
	 * 
	 * @return boolean
	 */
	public static boolean isRelease() {

		// Fixed at false and independent of bDebug, so isDebug and isRelease can both report
		// false.
		return false;

	}

	/**
	 * Write trace message.
	 * 
	 * @param isDebug
	 *            boolean
	 * @param messageText
	 *            String
	 */
	private static final void writeTraceMessage(boolean isDebug,
			String messageText) {
		// Non-debug route: the line goes to the shared pool and the method returns at once.
		if (!isDebug) {

			SSTracePool writer = SSTraceWriter.getInstance();

			// The calling thread is passed with each line, so the pool receives the writer thread
			// along with the text.
			writer.write(Thread.currentThread(), messageText);

			return;
		}

		// The separator is read from the system properties once and cached in the static field.
		if (strLineSeparator == null) {
			strLineSeparator = System.getProperty("line.separator");
		}

		String szErrLogFilter = null;

		// Both branches choose errLogFileName, so the result does not depend on isDebug.
		if (isDebug) {

			szErrLogFilter = SSTrace.errLogFileName;

		} else {

			szErrLogFilter = SSTrace.errLogFileName;

		}

		// Console output with a second-precision timestamp prefix is chosen only when no log file
		// name is set.
		if (szErrLogFilter == null) {

			System.out.println((new Timestamp(System.currentTimeMillis())
					.toString().substring(0, 19))
					+ messageText);

		} else if (isDebug != true
				|| (isDebug == true && SSTrace.errLogFileName != null)
				|| (isDebug == true && SSTrace.errLogFileName == null && SSTrace.errLogFileName != null)) {

			// A debug call with a file name set meets the second clause and re-enters with isDebug
			// false, which lands in the pool branch above, so the recursion is one level deep; no
			// file is opened here.
			SSTrace.writeTraceMessage(false, messageText);

		}

	}

	/**
	 * <p>
	 * 名称：writeErrorLog
	 * </p>
	 * <p>
	 * 功能描述：将错误信息写入日志文件中
	 * 
	 * </p>
	 * 
	 * @param ex
	 *            Throwable
	 * @param teller
	 *            String
	 * @param serviceCode
	 *            String
	 */
	public static final void writeErrorLog(Throwable ex, String teller,
			String serviceCode) {
		// The time is taken once on entry, so the record shows a single moment.
		Calendar objLog = Calendar.getInstance();
		writeTraceMessage(bDebug, "-出现错误!");
		String strTime;
		// SimpleDateFormat keeps internal state and is not thread-safe, and df is shared by every
		// caller, so formatting happens under its lock.
		synchronized (df) {
			strTime = df.format(objLog.getTime());
		}
		writeTraceMessage(bDebug, " 出错时间: "
				+ strTime);
		writeTraceMessage(bDebug, " 平台版本: V1.0.00");
		// Operator and task lines appear only for non-null values.
		if (teller != null)
		{
			writeTraceMessage(bDebug, " 操 作 员: " + teller);
		}
		if (serviceCode != null)
		{
			writeTraceMessage(bDebug, " 任 务 号: " + serviceCode);
		}
		// Order matters: SQLException is tested before Exception, or the generic branch would take
		// it and drop SQLState and the error code. A null ex matches no test and reaches the last
		// branch, where getMessage throws NullPointerException, so ex must be non-null.
		if (ex instanceof SSBusiException) {
			SSBusiException e = (SSBusiException) ex;
			writeTraceMessage(bDebug, " 错误类型: 违反业务规则");
			writeTraceMessage(bDebug, " 错 误 码: " + e.getCode());
			writeTraceMessage(bDebug, " 错误信息: " + e.getExMessage());
			if (e.getDetail() != null)
			{
				writeTraceMessage(bDebug, " 详细信息: " + e.getDetail());
			}
			writeTraceMessage(bDebug, " 类    名: " + e.getClassName());
			writeTraceMessage(bDebug, " 方    法: " + e.getMethodName());
			// The stack text comes from getStringFromStream on e itself; a second stack line from
			// getStackTrace follows only when hasStackTrace is true.
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			if (e.hasStackTrace())
			{
				writeTraceMessage(bDebug, " 源调用栈: " + e.getStackTrace());
			}
			// A recorded origin hands its thrown exception and saved stack text to the private
			// overload, which writes a lead-in line and follows the chain further.
			if (e.getOrigin() != null)
			{
				writeErrorLog(e.getOrigin().getThrown(), e.getOrigin().getStack());
			}
		} else if (ex instanceof SSLogiException) {
			SSLogiException e = (SSLogiException) ex;
			writeTraceMessage(bDebug, " 错误类型: 程序逻辑错误");
			writeTraceMessage(bDebug, " 错 误 码: " + e.getCode());
			writeTraceMessage(bDebug, " 错误信息: " + e.getExMessage());
			if (e.getDetail() != null)
			{
				writeTraceMessage(bDebug, " 详细信息: " + e.getDetail());
			}
			writeTraceMessage(bDebug, " 类    名: " + e.getClassName());
			writeTraceMessage(bDebug, " 方    法: " + e.getMethodName());
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			if (e.hasStackTrace())
			{
				writeTraceMessage(bDebug, " 源调用栈: " + e.getStackTrace());
			}
			// Same origin hand-off as for the business rule case above.
			if (e.getOrigin() != null)
			{
				writeErrorLog(e.getOrigin().getThrown(), e.getOrigin().getStack());
			}
		} else if (ex instanceof SSAsseException) {
			SSAsseException e = (SSAsseException) ex;
			writeTraceMessage(bDebug, " 错误类型: 断言不符");
			writeTraceMessage(bDebug, " 错 误 码: " + e.getCode());
			writeTraceMessage(bDebug, " 错误信息: " + e.getExMessage());
			if (e.getDetail() != null)
			{
				writeTraceMessage(bDebug, " 详细信息: " + e.getDetail());
			}
			writeTraceMessage(bDebug, " 类    名: " + e.getClassName());
			writeTraceMessage(bDebug, " 方    法: " + e.getMethodName());
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			if (e.hasStackTrace())
			{
				writeTraceMessage(bDebug, " 源调用栈: " + e.getStackTrace());
			}
			if (e.getOrigin() != null)
			{
				writeErrorLog(e.getOrigin().getThrown(), e.getOrigin().getStack());
			}
		} else if (ex instanceof java.sql.SQLException) {
			java.sql.SQLException sqlE = (java.sql.SQLException) ex;
			writeTraceMessage(bDebug, " 错误类型: SQL异常");
			writeTraceMessage(bDebug, " SQLState: " + sqlE.getSQLState());
			writeTraceMessage(bDebug, " SQLErrorCode: " + sqlE.getErrorCode());
			writeTraceMessage(bDebug, " " + sqlE.getMessage());
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(sqlE));
			// Linked SQL exceptions are logged through the private overload with a null stack
			// string, so each link's own stack is computed.
			if (sqlE.getNextException() != null)
			{
				writeErrorLog(sqlE.getNextException(), null);
			}
		} else if (ex instanceof Exception) {
			// Plain exceptions and errors get only a message and a stack, with no code, class or
			// method lines.
			Exception e = (Exception) ex;
			writeTraceMessage(bDebug, " 错误类型: 异常");
			writeTraceMessage(bDebug, " " + e.getMessage());
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
		} else if (ex instanceof Error) {
			Error e = (Error) ex;
			writeTraceMessage(bDebug, " 错误类型: 错误");
			writeTraceMessage(bDebug, " " + e.getMessage());
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
		} else {
			// Reached by a Throwable that is neither an Exception nor an Error.
			writeTraceMessage(bDebug, " 错误类型: 未知");
			writeTraceMessage(bDebug, " " + ex.getMessage());
			writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(ex));
		}
	}

	/**
	 * Logs a cause in the same layout as the public writeErrorLog, but without the time, version,
	 * operator and task lines. A non-null strServiceException replaces the computed stack in the
	 * stack line, so stack text saved when the origin was recorded is preferred; null falls back
	 * to getStringFromStream. Each level of getOrigin or getNextException calls this method again
	 * and repeats the lead-in, so a chain of three causes writes three blocks.
	 */
	private static final void writeErrorLog(Throwable origin,
			String strServiceException) {
		writeTraceMessage(bDebug, " 导致上述异常的原始异常信息如下:");
		if (origin instanceof SSBusiException) {
			SSBusiException e = (SSBusiException) origin;
			writeTraceMessage(bDebug, " 错误类型: 违反业务规则");
			writeTraceMessage(bDebug, " 错 误 码: " + e.getCode());

			writeTraceMessage(bDebug, " 错误信息: " + e.getExMessage());
			if (e.getDetail() != null)
			{
				writeTraceMessage(bDebug, " 详细信息: " + e.getDetail());
			}
			writeTraceMessage(bDebug, " 类    名: " + e.getClassName());
			writeTraceMessage(bDebug, " 方    法: " + e.getMethodName());
			// Saved stack text wins over the stack computed from e.
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			}
			if (e.hasStackTrace())
			{
				writeTraceMessage(bDebug, " 源调用栈: " + e.getStackTrace());
			}
			if (e.getOrigin() != null)
			{
				writeErrorLog(e.getOrigin().getThrown(), e.getOrigin().getStack());
			}
		} else if (origin instanceof SSLogiException) {
			SSLogiException e = (SSLogiException) origin;
			writeTraceMessage(bDebug, " 错误类型: 程序逻辑错误");
			writeTraceMessage(bDebug, " 错 误 码: " + e.getCode());

			writeTraceMessage(bDebug, " 错误信息: " + e.getExMessage());
			if (e.getDetail() != null)
			{
				writeTraceMessage(bDebug, " 详细信息: " + e.getDetail());
			}
			writeTraceMessage(bDebug, " 类    名: " + e.getClassName());
			writeTraceMessage(bDebug, " 方    法: " + e.getMethodName());
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			}
			if (e.hasStackTrace())
			{
				writeTraceMessage(bDebug, " 源调用栈: " + e.getStackTrace());
			}
			if (e.getOrigin() != null)
			{
				writeErrorLog(e.getOrigin().getThrown(), e.getOrigin().getStack());
			}
		} else if (origin instanceof SSAsseException) {
			SSAsseException e = (SSAsseException) origin;

			writeTraceMessage(bDebug, " 错误类型: 断言不符");
			writeTraceMessage(bDebug, " 错 误 码: " + e.getCode());

			writeTraceMessage(bDebug, " 错误信息: " + e.getExMessage());
			if (e.getDetail() != null)
			{
				writeTraceMessage(bDebug, " 详细信息: " + e.getDetail());
			}
			writeTraceMessage(bDebug, " 类    名: " + e.getClassName());
			writeTraceMessage(bDebug, " 方    法: " + e.getMethodName());
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			}
			if (e.hasStackTrace())
			{
				writeTraceMessage(bDebug, " 源调用栈: " + e.getStackTrace());
			}
			if (e.getOrigin() != null)
			{
				writeErrorLog(e.getOrigin().getThrown(), e.getOrigin().getStack());
			}
		} else if (origin instanceof java.sql.SQLException) {
			java.sql.SQLException sqlE = (java.sql.SQLException) origin;
			writeTraceMessage(bDebug, " 错误类型: SQL异常");
			writeTraceMessage(bDebug, " SQLState: " + sqlE.getSQLState());
			writeTraceMessage(bDebug, " SQLErrorCode: " + sqlE.getErrorCode());
			writeTraceMessage(bDebug, " " + sqlE.getMessage());
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(sqlE));
			}
			// The next link is passed with a null stack string, so its own stack is computed.
			if (sqlE.getNextException() != null)
			{
				writeErrorLog(sqlE.getNextException(), null);
			}
		} else if (origin instanceof Exception) {
			Exception e = (Exception) origin;
			writeTraceMessage(bDebug, " 错误类型: 异常");
			writeTraceMessage(bDebug, " " + e.getMessage());
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			}
		} else if (origin instanceof Error) {
			Error e = (Error) origin;
			writeTraceMessage(bDebug, " 错误类型: 错误");
			writeTraceMessage(bDebug, " " + e.getMessage());
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(e));
			}
		} else {
			writeTraceMessage(bDebug, " 错误类型: 未知");
			// origin must be non-null: null matches none of the tests above and fails here on
			// getMessage.
			writeTraceMessage(bDebug, " " + origin.getMessage());
			if (strServiceException != null)
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + strServiceException);
			} else
			{
				writeTraceMessage(bDebug, " 调 用 栈: " + SSException.getStringFromStream(origin));
			}
		}
	}
}
