/*
 * Keeps a static, ordered list of FuncClass entries that maps expression function names to Method
 * objects. The first lookup or registration loads the plugin classes named in the pluginclass
 * resource; each class is scanned once, its public methods checked against the allowed scalar and
 * String types, and the result placed in the list. Lookups scan the list in order and return the
 * first class holding the name, so list position decides which class wins when names repeat.
 */
package com.privenex.expression;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 目前做为辅助类来使用
 * 用于设置当前系统支持的函数对象
 * 初始化当前加入的用户函数类的映射
 */
public class FunctionMap {
	/**
	 * Position in this list is lookup priority; it stays null until initFunctionMap runs.
	 */
	private static ArrayList funcClass = null;   //为FuncClass对象的链表
	private static boolean init = false;
	
	/**
	 * 用于初始化当前加入的用户函数类的映射
	 *
	 */
	private static void initFunctionMap() throws Exception 
	{
		// The list is created before loading so that addFunctionClass, called from getFuncClasses,
		// finds it non-null and does not start a second initialisation.
		funcClass = new ArrayList();
		getFuncClasses();         //读取加入的函数类名称
		init = true;
	}
	
	/**
	 * 从配置文件中读取加入函数类名称
	 */
	private static void getFuncClasses() throws Exception
	{
		String classname = null;
		ArrayList      classlist = new ArrayList();
		ReadPluginClass pluginclass = new ReadPluginClass();
		
		
		// Keys are count_plugin_class and plugin_class.1, plugin_class.2 and so on; a missing
		// count yields null from getString, and parseInt then throws, failing the initialisation.
		int countClasses = Integer.parseInt(ReadPluginClass.getString("count_plugin_class"));
		for (int i=0;i<countClasses;i++)
		{
			classname = ReadPluginClass.getString("plugin_class"+"."+(i+1));
			// Passing i as index usually equals the current list size, so each class is appended,
			// or put before a trailing SystemFunction entry.
			addFunctionClass(i,classname);
		}		
	}
	
	/**
	 * 用于匹配函数名称对应的函数对象及其所在的类信息
	 * 并返回此函数对象在对应类对象中的内存地址
	 * @param funcName
	 * @return 函数对象在对应类对象中的内存地址
	 */
	public static Method getMethodByFuncName(String funcName) throws Exception
	{
		FuncClass  fclass = null;
		if (init==false)
			initFunctionMap();
		
		// The first class in list order that declares the name wins.
		for (int i=0;i<funcClass.size();i++)
		{
			fclass = (FuncClass)funcClass.get(i);
			Hashtable methodSet = fclass.MethodSet;
			if (methodSet.containsKey(funcName))
			{
				return (Method)methodSet.get(funcName);
			}
		}
		
		//不包含此函数
		throw new Exception("目前系统中不支持"+funcName+"()函数,请自行扩充");
	}
	
	//class.getName() : Return the Java language string representation of the type represented by the Class object
	/**
	 * 用于向当前的类映射中添加函数类，
	 * 其中需要注意的是：放在链表前面的函数类名其方法如果存在重名，调用的方法将为链表中较低位置出现的方法
	 * @param index     当前加入的函数类在链表中的位置
	 * @param className 当前加入的函数类名称
	 */
	public static int addFunctionClass(int index,String className) throws Exception
	{
		if ((className==null) || (className.length()<=0))
			 throw new Exception("传入的类名指针为空或类名为空");
		
		// The class must load before any map state is touched; otherwise ClassNotFoundException is
		// thrown.
		Class cls = Class.forName(className);
		FuncClass  funcCls = null;
		
		if (index < 0)
			index = 0;
		// Registering before any lookup first loads the configured plugin classes, so they sit
		// ahead of this class unless index places it earlier.
		if (funcClass == null)
			initFunctionMap();
		int site = funcClass.size();
		// A class already registered under the same name is taken out of the list and its scanned
		// entry reused, so adding it again only moves it to the new position.
		for (int i=0;i<site;i++)
		{
			funcCls = (FuncClass)funcClass.get(i);
			if (funcCls.ClassName.equals(className))
			{
				funcClass.remove(i);    //删除先前含有相同名字的类，保留其已扫描的方法
				break;
			}
			funcCls = null;
		}
		if (funcCls == null)
		{
			funcCls = new FuncClass();
			
			funcCls.ClassName  = className;
			//以下对类中的对象进行扫描并存入
			funcCls.MethodSet  = new Hashtable();
			// getMethods returns public methods including inherited ones, which is why the Object
			// methods are skipped by name below.
			Method[] methods = cls.getMethods();
			for (int i=0;i<methods.length;i++)
			{
				String funcName = methods[i].getName();
				if ((funcName.equals("equals"))
					||(funcName.equals("getClass"))
					||(funcName.equals("hashCode"))
					||(funcName.equals("notify"))
					||(funcName.equals("notifyAll"))
					||(funcName.equals("toString"))
					||(funcName.equals("wait")))
					continue;
				
				// Each name may occur once per class; overloads or a same-named inherited method
				// reject the whole class.
				if (funcCls.MethodSet.containsKey(funcName))
				{
					throw new Exception(methods[0].getDeclaringClass().getName()+"类中包含多个"+methods[i].getName()+"()函数，不支持多型性");
				}
				else if (externDataType(methods[i].getReturnType().getName())!=true)
				{
					throw new Exception(methods[0].getDeclaringClass().getName()+"类中的"+methods[i].getName()+"()函数的返回值类型"+methods[i].getReturnType().getName()+"不满足调用函数扩充规范");
				}
				else//验证传入参数是否符合要求
				{
					Class[] paraTypes = methods[i].getParameterTypes();
					int paraLen  = paraTypes.length;
					for (int j=0;j<paraLen;j++)
					{
						if (externDataType(paraTypes[j].getName())!=true)
						{
							throw new Exception(methods[0].getDeclaringClass().getName()+"类中的"+methods[i].getName()+"()函数的第"+j+"个参数类型"+paraTypes[j].getName()+"不满足调用函数扩充规范");
						}
					}
				}
				
				funcCls.MethodSet.put                                           
					 (methods[i].getName(), methods[i]);
			}
		}
		
		// An index inside the list inserts there; otherwise the class goes at the end, except that
		// a last SystemFunction entry is kept last by inserting just before it.
		if (index < funcClass.size())
			funcClass.add(index,funcCls);
		else if ((site=funcClass.size())>0)
		{
			FuncClass tFC = (FuncClass)funcClass.get(site-1);
			if (tFC.ClassName.equals("com.privenex.expression.SystemFunction"))
				funcClass.add(site-1,funcCls);
			else funcClass.add(funcCls);
		}
		else
		{
			funcClass.add(funcCls);
		}
		// Setting init here means a later lookup does not reload the configured classes once any
		// registration has succeeded.
		init = true;
		
		return 0;
	}
	
	/**
	 * Accepts byte, short, int, long, float, double, boolean, their wrappers, String, void and
	 * Void; other names, such as char or array types, are rejected.
	 */
	private static boolean externDataType(String Type)
	{
		if (Type.equals("void")||Type.equals("java.lang.Void"))
			return true;
		else if ((Type.equals("byte"))||(Type.equals("java.lang.Byte")))
			return true;
		else if ((Type.equals("short"))||(Type.equals("java.lang.Short")))
			return true;
		else if ((Type.equals("int"))||(Type.equals("java.lang.Integer")))
			return true;
		else if ((Type.equals("long"))||(Type.equals("java.lang.Long")))
			return true;
		else if ((Type.equals("float"))||(Type.equals("java.lang.Float")))
			return true;
		else if ((Type.equals("double"))||(Type.equals("java.lang.Double")))
			return true;
		else if ((Type.equals("boolean"))||(Type.equals("java.lang.Boolean")))
			return true;
		else if (Type.equals("java.lang.String"))
			return true;
		
		return false;
	}
	
	/**
	 * 用于返回函数原型中参数的对象类型Class, 如int->java.lang.Integer
	 * @param varType
	 * @return 参数对象类型（java对应数据类型对象Class的映射）
	 */
	public static Class getObjectClass(String varType) throws Exception
	{
		if ((varType == null) || (varType.length() <= 0))
			 throw new Exception("函数的参数类型为空指针或为空");
		
        // Primitive names map to wrapper classes so exeFuncCall can use their String constructors;
        // other names are loaded as given, e.g. java.lang.Integer stays itself.
        if (varType.equals("double"))
        	return Class.forName("java.lang.Double");
        else if (varType.equals("int"))
        	return Class.forName("java.lang.Integer");
        else if (varType.equals("java.lang.String"))
        	return Class.forName(varType);
        else if (varType.equals("boolean"))
        	return Class.forName("java.lang.Boolean");
        else if (varType.equals("byte"))
        	return Class.forName("java.lang.Byte");
        else if (varType.equals("short"))
        	return Class.forName("java.lang.Short");
        else if (varType.equals("long"))
        	return Class.forName("java.lang.Long");
        else if (varType.equals("float"))
        	return Class.forName("java.lang.Float");
        
        return Class.forName(varType);
	}
}
