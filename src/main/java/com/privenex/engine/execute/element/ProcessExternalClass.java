/*
 * Calls a method of an external class described by a step XML element. init reads packageclass,
 * functionname, returnname and argument (type, value) pairs, and must run before execute. execute
 * puts the data pool and context in static ThreadLocals and finds a declared method by name. It
 * creates the class through its no-arg constructor and builds each argument with the parameter
 * type's String constructor. It returns the result as a string, and failures surface as
 * exceptions.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.exception.ExternalClassException;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * 外部类处理
 */
public class ProcessExternalClass {
	/**
	 * execute sets both at its start, so the invoked method can reach the current pool and context
	 * from the same thread.
	 */
	public static final ThreadLocal threadLocal = new ThreadLocal();
	public static final ThreadLocal threadLocal_maincontext = new ThreadLocal();
	private Element ele;
	private String packageclass;
	private String functionname;
	private String returnvalue;
	private List arglist;
	private DataPool datapool;

	public ProcessExternalClass(Element ele, DataPool datapool) {
		this.ele = ele;
		this.datapool = datapool;

	}

	public void init() {
		this.packageclass = ele.getChildText("packageclass");
		this.functionname = ele.getChildText("functionname");
		this.returnvalue = ele.getChildText("returnname");
		// Without argumentlist, arglist stays null, and a method that takes parameters then fails
		// at arglist.size(); the generic catch wraps that as ExternalClassException.
		if (ele.getChild("argumentlist") == null) {
			return;
		}
		List elelist = ele.getChild("argumentlist").getChildren("argument");
		List list = new ArrayList();
		for (int i = 0; i < elelist.size(); i++) {
			// Each entry is {type tag, value}, in XML order, matched by position to the method's
			// parameters.
			String[] args = new String[2];
			Element arg = ( Element ) elelist.get(i);
			args[0] = arg.getChildText("argumenttype");
			args[1] = arg.getChildText("argumentvalue");
			list.add(args);
		}
		this.arglist = list;
	}

	public List getArglist() {
		return arglist;
	}

	public String getFunctionname() {
		return functionname;
	}

	public String getPackageclass() {
		return packageclass;
	}

	public String getReturnvalue() {
		return returnvalue;
	}

	public String execute(MainContext maincontext) {
		String value = "";
		try {
			threadLocal.set(datapool); // 当前线程的数据池
			threadLocal_maincontext.set(maincontext);

			Method m = null;
			Method[] ms;
			Class c = Class.forName(packageclass);
			ms = c.getDeclaredMethods();
			for (int i = 0; i < ms.length; i++) {
				// Matching is by name only, ignoring case, taking the first hit in
				// getDeclaredMethods order, which Java does not fix; overloads are not told apart
				// and inherited methods are not found.
				if (ms[i].getName().equalsIgnoreCase(functionname)) {
					m = ms[i];
					break;
				}
			}
			if (m == null) {
				throw new ExternalClassException("没有在包" + packageclass + "中找到方法"
						+ functionname);
			}
			Class[] types = m.getParameterTypes();
			Constructor constructor;

			// A method without parameters returns String.valueOf of its result, so null comes back
			// as "null", while the path below returns "" for null.
			if (types == null || types.length == 0) {
				Object o = null;
				try {
					Object[] p = null;
					o = m.invoke(c.newInstance(), p);
				} catch (InvocationTargetException e) {
					// If the cause has no message, the text ends in "null".
					e.printStackTrace();
					throw new ExternalClassException("外部类调用失败。详情为："
							+ e.getCause().getMessage());
				}
				value = String.valueOf(o);
				return value;

			}
			if (types.length != arglist.size()) {
				throw new ExternalClassException("参数数目不匹配.流程定义数目"
						+ arglist.size() + ",实际方法参数数目" + types.length);
			}

			Object[] args = new Object[types.length];

			for (int i = 0; i < types.length; i++) {
				try {
					// Each parameter type needs a public String constructor: an Integer parameter
					// with value "42" becomes new Integer("42"), while a primitive int has no such
					// constructor and is reported as a wrong parameter type.
					constructor = types[i].getConstructor(String.class);
					String arg = "";
					String[] values = ( String[] ) arglist.get(i);
					// The tag "variable_argument", in any case, means the value is an expression
					// evaluated against the data pool; any other tag passes the value as written.
					if ("variable_argument".equalsIgnoreCase(values[0])) {
						arg = ParseExpression.mathExp(datapool, values[1]);
						WorkflowLog.write(datapool, "从datapool中取得"
								+ values[1] + "的值为" + arg);
					} else {
						arg = values[1];
					}
					args[i] = constructor.newInstance(arg);
				} catch (NoSuchMethodException nsme) {
					throw new ExternalClassException("第" + (i + 1)
							+ "个方法参数类型不正确.", nsme);
				}
			}

			for (int k = 0; k < args.length; k++) {
				WorkflowLog.userWrite("para" + k + ":" + args[k]);
			}
			Object obj = null;
			try {
				obj = m.invoke(c.newInstance(), args);
			} catch (InvocationTargetException ie) {
				throw new ExternalClassException("外部类调用失败。详情为："
						+ ie.getCause().getMessage());
			}
			if (obj != null) {
				value = obj.toString();
				return value;
			}
			value = "";
			return value;
		} catch (EngineBaseRuntimeException e) {
			e.printStackTrace();
			WorkflowLog.userWrite(e);
			throw e;
		} catch (Exception e) { // all others
			e.printStackTrace();
			WorkflowLog.userWrite(e);

			throw new ExternalClassException("调用包名称为" + packageclass + ",流程方法名称为"
					+ functionname + "错误：", e);
		}
	}
}
