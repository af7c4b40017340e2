/*
 * Trims strings; any other value, including null, passes through unchanged.
 */
package com.privenex.common.util.collections;

public class TrimPreOperateImpl implements PreOperate {

	public Object doOperate(Object o) {
		if(o!=null && o instanceof String) return ((String)o).trim();
		return o;
	}

}
