package com.privenex.common.exp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/** 表示软件系统内处理异常的类.
*/
public class SSException extends Exception {
	/** 错误类型 */
	private String strType = null;
	/** 错误代码 */
	private int nCode = 0;
	/** 代码是否已知 */
	private boolean bKnownCode;
	/** 错误消息 */
	private String strMsg = null;
	/** 错误详细 */
	private Vector vectorDetail = null;
	/** 类名 */
	private String strClass = null;
	/** 方法名 */
	private String strMethod = null;
	/** 调用栈 */
	private StringBuffer strCallStack = null;
	/** 捕获 */
	private SSThrowable origin = null;



	/** 构造函数 */
	public SSException(){
	}

	/** 构造函数.
		@param cause 捕获 
	*/
	public SSException(Throwable cause){
		// This constructor and the no-argument one leave bKnownCode false and strType, strMsg and
		// the code unset.
		super(cause);
	}

	/** 构造函数.
		@param type 异常类型 
		@param msg 错误消息 
	*/
	protected SSException(String type, String msg){
		// super() is called without a message, so the "[...]" part of getMessage() shows null.
		bKnownCode = true;
		strType = type;
		strMsg = msg;
	}

	/** 构造函数.
		@param type 异常类型 
		@param code 错误代码
		@param msg 错误消息
		@param className 类名
		@param methodName 方法名
	*/
	protected SSException(String type, int code, String msg, String className, String methodName){
		strType = type;
		nCode = code;
		bKnownCode = true;
		strMsg = msg;
		vectorDetail = null;
		strClass = className;
		strMethod = methodName;
	}

	/** 构造函数.
		@param type 异常类型 
		@param code 错误代码
		@param msg 错误消息
		@param className 类名
		@param methodName 方法名
		@param throwable 捕获
	*/
	protected SSException(String type, int code, String msg, String className, String methodName, Throwable throwable){
		this(type, code, msg, className, methodName);
		// The origin keeps both the throwable and its stack text as captured at this moment.
		origin = new SSThrowable(throwable);
	}

	/** 设置代码未知. */
	protected final void unknownCode(){
		// Subclasses call this after construction to mark a code they do not recognise.
		bKnownCode = false;
	}

	/** 设置异常详细信息.
		@param detail 异常详细信息
	*/
	final public void addDetail(String detail){
		// The list is created lazily, so getDetail() returns null until the first addDetail.
		if (vectorDetail == null){
			vectorDetail = new Vector();
		}
		vectorDetail.addElement(detail);
	}

	/** 栈信息.
		@param throwable 捕获
		@exception IOException
	*/
	final public void saveStackTrace(Throwable throwable) throws IOException {
		// strCallStack is created before printing, so hasStackTrace() turns true on the first
		// call.
		if (strCallStack == null){
			strCallStack = new StringBuffer();
		}

		// PrintWriter and toString both use the platform default charset, so the bytes round-trip.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();	
		PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);
		printWriter.print(' ');
		throwable.printStackTrace(printWriter); 
		printWriter.flush();
		printWriter.close();

		// Appends, so several saved traces are kept one after another.
		strCallStack.append(byteArrayOutputStream.toString());
		byteArrayOutputStream.close();
	}

	/** 存在栈信息.
		@return 存在true:不存在false
	*/
	final public boolean hasStackTrace(){
		if (strCallStack != null){
			return true;
		}
		return false;
	}

	/** 获得例外的完整信息.
		@return 错误信息
	*/
	public String getMessage(){
		// Null fields print as "null". For type "T", code 3, msg "m", class "C", method "x" and no
		// details this gives "T, 3, m, null, C, x,[null]".
		return strType + ", "
								  + nCode + ", "
								  + strMsg + ", "
								  + vectorDetail + ", "
								  + strClass + ", "
								  + strMethod + ",["
								  + super.getMessage() + "]";
	}

	/** 获取异常类型.
		@return 异常类型
	*/
	public String getType(){
		return strType;
	}

	/** 获取错误代码.
		@return 错误代码
	*/
	public int getCode(){
		return nCode;
	}

	/** 代码是否知道.
		@return 知道是true,不知道是false
	*/
	public boolean isKnownCode(){
		return bKnownCode;
	}

	/** 获得错误消息.
		@return 错误消息
	*/
	public String getExMessage(){
		return strMsg;
	}

	/** 详细错误信息.
		@return 详细错误信息
	*/
	public String getDetail(){
		if (vectorDetail == null){
			return null;
		}

		String detail = null;
		// Joins details with "; ", so ["a", "b"] becomes "a; b". A single detail is returned as
		// is.
		for (int i = 0; i < vectorDetail.size(); i++){
			if (detail == null){
				detail = (String)vectorDetail.elementAt(i);
			}
			else {
				detail = detail + "; " + (String)vectorDetail.elementAt(i);
			}
		}

		return detail;
	}

	/** 获取类名.
		@return 类名
	*/
	public String getClassName(){
		return strClass;
	}

	/** 获取方法名.
		@return 方法名
	*/
	public String getMethodName(){
		return strMethod;
	}

	/** 获得异常字符串.
		@param throwable 捕获
		@return 异常字符串
	*/
	public static String getStringFromStream(Throwable throwable){
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();	
		PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);
		// Unlike saveStackTrace, no leading space is written.
		throwable.printStackTrace(printWriter); 
		printWriter.flush();
		printWriter.close();

		return byteArrayOutputStream.toString();
	}

	/** 获取异常.
		@return 异常
	*/
	public SSThrowable getOrigin(){
		return origin;
	}
}
