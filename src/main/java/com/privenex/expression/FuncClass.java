/*
 * Holds one registered function class: its full class name and a Hashtable mapping method names to
 * Method objects. FunctionMap fills and reads the public fields directly.
 */
package com.privenex.expression;

import java.util.Hashtable;

public class FuncClass
{
    public String     ClassName;
    public Hashtable MethodSet;
    /**
     * 类变量说明
     * @param ClassName  当前类的全名称
     * @param MethodSet  包含当前类中方法的句柄，为对象Method的集合
     */
    public FuncClass()
    {
    }
    
    public FuncClass(String className, Hashtable methodSet)
    {
    	ClassName = className;
    	MethodSet = methodSet;
    }
    
    public String getClassName()
    {
    	return ClassName;
    }
    
    public Hashtable getMethodSet()
    {
    	return MethodSet;
    }
}
