/*
 * Wraps one reflective call to a registered expression function for the parser. setFuncName looks
 * up the Method through FunctionMap and resets the collected arguments, addFuncPara appends string
 * arguments up to the method's parameter count, and exeFuncCall converts them, invokes the method
 * and stores its result as a string. Methods report failure by returning -1 and leaving the
 * message in errMsg rather than throwing.
 */
package com.privenex.expression;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 概述: 解析器内部用函数调用模块,设置函数步骤为:
 *       1、setFuncName()，用于设置被调函数名称
 *       2、addFuncPara() ，用于向当前调用函数中添加参数信息
 *       3、exeFuncCall() ，对当前项设置的函数进行调用，并返回调用函数的结果给当前解析器
 *       其中步骤2和步骤3可进行多次重复
 * 
 */
public class Function {
	private String              funcName;   //存放被调函数名称
	private Method              funcMethod; //存放被调函数的对象Method
	private int                 defParaNum; //存放被调函数的参数个数
	/**
	 * Counts arguments added since the last successful setFuncName; it moves in step with
	 * funcPara.size().
	 */
	private int                 runParaNum; //当前已适当前函数加入参数条目
	private ArrayList           funcPara = new ArrayList(); //存放被调函数的参数
	private String              funcResult; //存放被调函数的执行结果数值 
	/**
	 * Each failure clears this buffer first, so it holds only the latest error.
	 */
	private StringBuffer        errMsg   = new StringBuffer();    //用于保存错误信息 
	
	/**
	 * 用于设置被调用函数名称
	 * @param funcName 函数名称
	 */
	public int  setFuncName(String funcName)
	{
		try
		{
			if ((funcName==null)||(funcName.length()<=0))
			{
				throw new Exception("调用函数空指针或函数名为空！");
			}
			//读取指定函数名的对象Method
			funcMethod = FunctionMap.getMethodByFuncName(funcName);	
			defParaNum = funcMethod.getParameterTypes().length;
			this.funcName = funcName;
			funcPara.clear();
			runParaNum = 0;
			
			return 0;
		}
		catch (Exception ex)
		{
			errMsg.delete(0,errMsg.length());
			errMsg.append(ex.getMessage());
			ex.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * 用于向当前调用函数添加函数参数
	 * 适当前设置的函数加入参数条目
	 * @param Para
	 * @return 成功后返回0，失败返回-1
	 */
	public int  addFuncPara(String Para)
	{
		if (funcMethod == null)
		{
			errMsg.delete(0,errMsg.length());
			errMsg.append("请先执行函数名的设置调用方法SetFuncName()");
			return -1;
		}
		// Parameters beyond the prototype's count are rejected. setFuncName clears
		// parameters added earlier, so they do not carry over to a new function name.
		if (defParaNum <= runParaNum)
		{
			errMsg.delete(0,errMsg.length());
			if (defParaNum <= 0)
				errMsg.append("函数"+funcName+"()原型不需要任何参数");
			else
				errMsg.append("函数"+funcName+"()原型只有"+defParaNum+"个参数项");
			return -1;
		}
		funcPara.add(Para);
		runParaNum++;
		
		return 0;
	}
	
	/**
	 * 用于执行对函数的调用
	 * @return 执行成功后返回0，失败返回-1
	 */	
	public int exeFuncCall()
	{
		try
		{
			if (funcMethod == null)
			{
				throw new Exception("在执行函数调用前请确定调用函数名称和准备调用函数的参数");
			}
			
			Object[] funcParam     = new Object[funcPara.size()];
			Object o               = null;  //存放对象实例
			Class[]  paramTypes    = funcMethod.getParameterTypes();
			if (funcParam.length != paramTypes.length)
			{
				throw new Exception("实际调用"+funcName+"()函数时传入"+funcParam.length+"个参数，但函数原型却为"+paramTypes.length+"个参数");
			}
			//设置传入参数信息
			for (int i=0;i<paramTypes.length;i++)
			{

				if (paramTypes[i].getName().equals("boolean"))
				{
					// Boolean parameters are true only for the exact string "1"; any other text
					// gives false.
					if (funcPara.get(i).equals("1"))
						 funcParam[i] = new Boolean(true);
					else funcParam[i] = new Boolean(false);
				}
				else
				{
					
					// Other types are mapped to wrapper classes and built with their String
					// constructor, e.g. an int parameter given "12" becomes new Integer("12"); a
					// type without such a constructor fails here.
					paramTypes[i] = FunctionMap.getObjectClass(paramTypes[i].getName());
					Class[] constrParamTypes   = {Class.forName("java.lang.String")};
					Constructor constructor    = paramTypes[i].getConstructor(constrParamTypes);
					String[] constrParams      = { funcPara.get(i).toString() };
					funcParam[i] = constructor.newInstance(constrParams);
				}
			}
			
			
			// A new instance of the declaring class is created for every call, so the class needs
			// an accessible no-argument constructor even when the method is static.
			o = funcMethod.invoke(funcMethod.getDeclaringClass().newInstance(), funcParam);
			// A void method yields null from invoke and therefore ends here as an error.
			if (o == null)
			{
				throw new Exception("执行函数"+funcName+"()调用返回空值错");
			}
			// Boolean results are stored as "1" or "0", matching the encoding used for boolean
			// arguments.
			if (o instanceof Boolean)
			{
				if (((Boolean)o).booleanValue())
				     funcResult = "1";
				else funcResult = "0";
			}
			else 
				funcResult = o.toString();
			
			return 0;
		}
		catch (Exception ex)
		{
			errMsg.delete(0,errMsg.length());
			// Exceptions without a message leave only the function name in errMsg.
			if ((ex.getMessage() == null) || (ex.getMessage().length() == 0))
			     errMsg.append("执行函数"+funcName+"()");
			else errMsg.append(ex.getMessage());
			
			ex.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * 用于返回调用函数的名称
	 * @return 调用函数的名称
	 */
	public String getFuncName()
	{
		return funcName;
	}
	
	/**
	 * 用于返回被调函数的执行结果
	 * @return 被调函数的执行结果
	 */
	public String getFuncResult()
	{
		return funcResult.toString();
	}
	
	/**
	 * 用于返回执行被调函数的错误信息
	 * @return 错误信息
	 */
	public String getErrMsg()
	{
		return errMsg.toString();
	}
}
