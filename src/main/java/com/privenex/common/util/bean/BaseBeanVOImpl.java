/*
 * Reads values from a BaseBean by upper-cased property name for bean copying; writing always
 * throws UnsupportedOperationException.
 */
package com.privenex.common.util.bean;

import com.privenex.common.bean.BaseBean;

public class BaseBeanVOImpl implements ValOperate {

	public Object get(Object target, String pName) {
		BaseBean bb=(BaseBean)target;
		return bb.get(pName.toUpperCase());
	}

	public void set(Object target, String pName, Object val) {
		throw new UnsupportedOperationException();
	}

}
