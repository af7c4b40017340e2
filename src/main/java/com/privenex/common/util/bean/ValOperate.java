/*
 * Reads or writes a named value on a target; beanCopy reads through it.
 */
package com.privenex.common.util.bean;

public interface ValOperate {

	public Object get(Object target,String pName);
	
	public void set(Object target,String pName,Object val);
	
}
